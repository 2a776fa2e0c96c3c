/*
 * Provider of the DashboardSelectedProviderVm key string. Both get() and the static provide()
 * delegate to the key module, and checkNotNullFromProvides rejects a null result.
 */
package com.mibetro.getcrupros.ui.dashboard.selected_provider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DashboardSelectedProviderVm_HiltModules_KeyModule_ProvideFactory implements Provider<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(DashboardSelectedProviderVm_HiltModules$KeyModule.provide());
  }
}
