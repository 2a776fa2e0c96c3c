/*
 * Declares the one method that injects dependencies into a DashboardSelectProviderFragment.
 */
package com.mibetro.getcrupros.ui.dashboard.selected_provider;

public interface DashboardSelectProviderFragment_GeneratedInjector {
  void injectDashboardSelectProviderFragment(
      DashboardSelectProviderFragment dashboardSelectProviderFragment);
}
