/*
 * Returns the same constant string on every call;
 * SaveToGalleryVm_HiltModules_KeyModule_ProvideFactory reads it through provide().
 */
package com.mibetro.common.settings.save_to_gallery;

/**
 * Gives the string key that SaveToGalleryVm is filed under, which is its fully qualified class name.
 */
public final class SaveToGalleryVm_HiltModules$KeyModule {
  public static String provide() {
    return "com.mibetro.common.settings.save_to_gallery.SaveToGalleryVm";
  }
}
