/*
 * Declares the one method that injects dependencies into a DashboardActivity.
 */
package com.mibetro.getcrupros.ui.dashboard;

public interface DashboardActivity_GeneratedInjector {
  void injectDashboardActivity(DashboardActivity dashboardActivity);
}
