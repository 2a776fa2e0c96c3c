/*
 * Supplies that key string on demand; get and provide return the same value, checked to be
 * non-null before it is handed out.
 */
package com.mibetro.common.ui.image_viewer;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ImageViewerVm_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ImageViewerVm_HiltModules$KeyModule.provide());
  }
}
