/*
 * Hilt entry point in the activity component; Hilt_ImageCaptureActivity casts its generated
 * component to this interface and calls injectImageCaptureActivity to fill the activity's injected
 * fields.
 */
package com.mibetro.common.photo;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = ImageCaptureActivity.class
)
public interface ImageCaptureActivity_GeneratedInjector {
  void injectImageCaptureActivity(ImageCaptureActivity imageCaptureActivity);
}
