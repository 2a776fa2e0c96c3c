/*
 * Two static setters each store one injected manager in the matching field of an
 * ImageCaptureActivity instance, writing it straight onto the field with no checks.
 */
package com.mibetro.common.photo;

import com.mibetro.common.managers.CombineToPdfModeManager;
import com.mibetro.common.managers.FileNameValidator;

public final class ImageCaptureActivity_MembersInjector {
  public static void injectFileNameValidator(ImageCaptureActivity instance,
      FileNameValidator fileNameValidator) {
    instance.fileNameValidator = fileNameValidator;
  }

  public static void injectCombineToPdfModeManager(ImageCaptureActivity instance,
      CombineToPdfModeManager combineToPdfModeManager) {
    instance.combineToPdfModeManager = combineToPdfModeManager;
  }
}
