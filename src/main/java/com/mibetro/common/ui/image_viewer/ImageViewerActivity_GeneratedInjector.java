/*
 * Declares the injection entry point a Hilt component implements for ImageViewerActivity.
 */
package com.mibetro.common.ui.image_viewer;

public interface ImageViewerActivity_GeneratedInjector {
  void injectImageViewerActivity(ImageViewerActivity imageViewerActivity);
}
