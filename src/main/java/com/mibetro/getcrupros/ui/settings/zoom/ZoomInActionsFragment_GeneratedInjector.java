/*
 * Declares a single method that receives a ZoomInActionsFragment for member injection.
 */
package com.mibetro.getcrupros.ui.settings.zoom;

public interface ZoomInActionsFragment_GeneratedInjector {
  void injectZoomInActionsFragment(ZoomInActionsFragment zoomInActionsFragment);
}
