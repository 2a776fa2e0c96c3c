/*
 * Provides the fully qualified ImageViewerVm class name as a string key.
 */
package com.mibetro.common.ui.image_viewer;

public final class ImageViewerVm_HiltModules$KeyModule {
  public static String provide() {
    return "com.mibetro.common.ui.image_viewer.ImageViewerVm";
  }
}
