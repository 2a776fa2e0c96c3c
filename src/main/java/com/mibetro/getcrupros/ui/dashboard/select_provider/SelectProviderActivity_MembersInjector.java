/*
 * Static setters that assign each dependency directly to a SelectProviderActivity field. The
 * fields must be reachable from this package. Each setter overwrites the earlier value, and none
 * depends on another having run first.
 */
package com.mibetro.getcrupros.ui.dashboard.select_provider;

import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.domain.platform.network.state.NetworkStateProvider;
import com.mibetro.domain.usecase.DialUseCase;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SelectProviderActivity_MembersInjector {
  public static void injectNetworkUtil(SelectProviderActivity instance,
      NetworkStateProvider networkUtil) {
    instance.networkUtil = networkUtil;
  }

  public static void injectDialUseCase(SelectProviderActivity instance, DialUseCase dialUseCase) {
    instance.dialUseCase = dialUseCase;
  }

  public static void injectDataStoreManager(SelectProviderActivity instance,
      DataStoreManager dataStoreManager) {
    instance.dataStoreManager = dataStoreManager;
  }
}
