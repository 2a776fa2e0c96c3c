package com.mibetro.common.ui;

/**
 * Injection entry point for LocationMapFragment.
 */
public interface LocationMapFragment_GeneratedInjector {
  /**
   * Inject dependencies for LocationMapFragment.
   *
   * @param locationMapFragment to inject dependencies into.
   */
  void injectLocationMapFragment(LocationMapFragment locationMapFragment);
}
