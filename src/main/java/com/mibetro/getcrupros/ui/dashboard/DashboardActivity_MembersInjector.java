/*
 * Static setters that write each dependency straight into a field of a DashboardActivity instance.
 * Those fields must be reachable from this package. Each call replaces the field's previous value,
 * and the order of the three calls does not matter.
 */
package com.mibetro.getcrupros.ui.dashboard;

import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.domain.platform.network.state.NetworkStateProvider;
import com.mibetro.domain.usecase.DialUseCase;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DashboardActivity_MembersInjector {
  public static void injectNetworkUtil(DashboardActivity instance,
      NetworkStateProvider networkUtil) {
    instance.networkUtil = networkUtil;
  }

  public static void injectDialUseCase(DashboardActivity instance, DialUseCase dialUseCase) {
    instance.dialUseCase = dialUseCase;
  }

  public static void injectDataStoreManager(DashboardActivity instance,
      DataStoreManager dataStoreManager) {
    instance.dataStoreManager = dataStoreManager;
  }
}
