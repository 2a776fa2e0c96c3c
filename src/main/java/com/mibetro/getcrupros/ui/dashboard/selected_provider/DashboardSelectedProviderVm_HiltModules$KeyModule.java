/*
 * Supplies DashboardSelectedProviderVm's fully qualified class name as a constant string key.
 */
package com.mibetro.getcrupros.ui.dashboard.selected_provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DashboardSelectedProviderVm_HiltModules$KeyModule {
  public static String provide() {
    return "com.mibetro.getcrupros.ui.dashboard.selected_provider.DashboardSelectedProviderVm";
  }
}
