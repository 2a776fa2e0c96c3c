/*
 * Hilt entry point installed in the activity component; its single method fills the @Inject fields
 * of a SignatureContactConfirmationActivity, here networkUtil.
 */
package com.mibetro.getcrupros.signature;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SignatureContactConfirmationActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SignatureContactConfirmationActivity_GeneratedInjector {
  void injectSignatureContactConfirmationActivity(SignatureContactConfirmationActivity signatureContactConfirmationActivity);
}
