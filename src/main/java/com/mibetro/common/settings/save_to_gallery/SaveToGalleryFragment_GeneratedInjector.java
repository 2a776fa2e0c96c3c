/*
 * Fragment-component entry point with one method that fills SaveToGalleryFragment's injected
 * fields; Hilt_SaveToGalleryFragment.inject() reaches it by casting its component to this type.
 */
package com.mibetro.common.settings.save_to_gallery;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SaveToGalleryFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SaveToGalleryFragment_GeneratedInjector {
  void injectSaveToGalleryFragment(SaveToGalleryFragment saveToGalleryFragment);
}
