/*
 * Static setters that each assign one dependency straight into a BaseParticipantsActivity field,
 * one for a NetworkStateProvider and one for a DataStoreManager. The two writes are independent,
 * so the setters can be called in either order.
 */
package com.mibetro.getcrupros.ui.participants;

import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.domain.platform.network.state.NetworkStateProvider;

public final class BaseParticipantsActivity_MembersInjector {
  public static void injectNetworkUtil(BaseParticipantsActivity instance,
      NetworkStateProvider networkUtil) {
    instance.networkUtil = networkUtil;
  }

  public static void injectDataStoreManager(BaseParticipantsActivity instance,
      DataStoreManager dataStoreManager) {
    instance.dataStoreManager = dataStoreManager;
  }
}
