/*
 * Provides static helpers that assign a NetworkStateProvider and a DataStoreManager into the
 * activity's protected networkUtil and dataStoreManager fields, one helper per field.
 */
package com.mibetro.getcrupros;

import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.domain.platform.network.state.NetworkStateProvider;

public final class VisitScheduleActivity_MembersInjector {
  public static void injectNetworkUtil(VisitScheduleActivity instance,
      NetworkStateProvider networkUtil) {
    instance.networkUtil = networkUtil;
  }

  public static void injectDataStoreManager(VisitScheduleActivity instance,
      DataStoreManager dataStoreManager) {
    instance.dataStoreManager = dataStoreManager;
  }
}
