/*
 * Returns DashboardWOsVm's fully qualified class name as a constant string key.
 */
package com.mibetro.getcrupros.ui.dashboard.wos;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DashboardWOsVm_HiltModules$KeyModule {
  public static String provide() {
    return "com.mibetro.getcrupros.ui.dashboard.wos.DashboardWOsVm";
  }
}
