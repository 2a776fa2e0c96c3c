/*
 * Declares the one method that injects dependencies into a DashboardWOsFragment.
 */
package com.mibetro.getcrupros.ui.dashboard.wos;

public interface DashboardWOsFragment_GeneratedInjector {
  void injectDashboardWOsFragment(DashboardWOsFragment dashboardWOsFragment);
}
