/*
 * Declares the one method that injects dependencies into a SelectProviderActivity.
 */
package com.mibetro.getcrupros.ui.dashboard.select_provider;

public interface SelectProviderActivity_GeneratedInjector {
  void injectSelectProviderActivity(SelectProviderActivity selectProviderActivity);
}
