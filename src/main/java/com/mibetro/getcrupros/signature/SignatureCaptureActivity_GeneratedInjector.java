/*
 * Hilt entry point in the activity component; calling its one method fills the @Inject fields of
 * the given SignatureCaptureActivity.
 */
package com.mibetro.getcrupros.signature;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SignatureCaptureActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SignatureCaptureActivity_GeneratedInjector {
  void injectSignatureCaptureActivity(SignatureCaptureActivity signatureCaptureActivity);
}
