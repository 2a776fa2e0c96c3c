/*
 * Declares the injection entry point a Hilt component implements for GalleryActivity.
 */
package com.mibetro.common.ui.gallery;

public interface GalleryActivity_GeneratedInjector {
  void injectGalleryActivity(GalleryActivity galleryActivity);
}
