/*
 * Returns a constant string naming the MainVm class; it takes no input and holds no state.
 */
package com.mibetro.common.ui.main;

public final class MainVm_HiltModules$KeyModule {
  public static String provide() {
    return "com.mibetro.common.ui.main.MainVm";
  }
}
