package com.mibetro.common.ui;

/**
 * Injection entry point for OfflineModeBanner.
 */
public interface OfflineModeBanner_GeneratedInjector {
  /**
   * Inject dependencies for OfflineModeBanner.
   *
   * @param offlineModeBanner to inject dependencies into.
   */
  void injectOfflineModeBanner(OfflineModeBanner offlineModeBanner);
}
