/*
 * Field setters for OfflineModeBanner's two injected dependencies. Each assigns the given instance
 * directly to the matching field, which is why those fields are protected rather than private.
 */
package com.mibetro.common.ui;

import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.domain.platform.network.state.NetworkStateProvider;

public final class OfflineModeBanner_MembersInjector {
  public static void injectNetworkUtil(OfflineModeBanner instance,
      NetworkStateProvider networkUtil) {
    instance.networkUtil = networkUtil;
  }

  public static void injectDataStoreManager(OfflineModeBanner instance,
      DataStoreManager dataStoreManager) {
    instance.dataStoreManager = dataStoreManager;
  }
}
