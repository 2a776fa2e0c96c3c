/*
 * Assigns the activity's two injected dependencies straight into its protected fields, one static
 * setter per field, and both must run before onCreate uses them.
 */
package com.mibetro.getcrupros;

import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.domain.platform.network.state.NetworkStateProvider;

public final class InternalNotesActivity_MembersInjector {
  public static void injectNetworkUtil(InternalNotesActivity instance,
      NetworkStateProvider networkUtil) {
    instance.networkUtil = networkUtil;
  }

  public static void injectDataStoreManager(InternalNotesActivity instance,
      DataStoreManager dataStoreManager) {
    instance.dataStoreManager = dataStoreManager;
  }
}
