package com.mibetro.getcrupros.ui.settings.zoom;

/**
 * The module that declares what should be the key used for the specific {@link ZoomInActionsVm}.
 */
public final class ZoomInActionsVm_HiltModules$KeyModule {
  /**
   * This key is the fully qualified class name of ZoomInActionsVm and must follow any rename.
   */
  public static String provide() {
    return "com.mibetro.getcrupros.ui.settings.zoom.ZoomInActionsVm";
  }
}
