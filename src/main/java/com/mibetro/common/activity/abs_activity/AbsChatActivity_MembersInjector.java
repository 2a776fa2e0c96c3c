/*
 * Holds static setters that write each dependency straight into the matching field of an
 * AbsChatActivity, one setter per injected field. Because the setters assign the fields directly
 * from outside the class, those fields cannot be private and must stay visible to this package.
 */
package com.mibetro.common.activity.abs_activity;

import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.common.managers.FileNameValidator;
import com.mibetro.domain.usecase.DialUseCase;
import com.mibetro.media.util.MediaStoreManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AbsChatActivity_MembersInjector {
  // Each setter only assigns; there is no null check, so whatever the component supplies lands in
  // the field unchanged.
  public static void injectDialUseCase(AbsChatActivity instance, DialUseCase dialUseCase) {
    instance.dialUseCase = dialUseCase;
  }

  public static void injectDataStoreManager(AbsChatActivity instance,
      DataStoreManager dataStoreManager) {
    instance.dataStoreManager = dataStoreManager;
  }

  public static void injectMediaStoreManager(AbsChatActivity instance,
      MediaStoreManager mediaStoreManager) {
    instance.mediaStoreManager = mediaStoreManager;
  }

  public static void injectFileNameValidator(AbsChatActivity instance,
      FileNameValidator fileNameValidator) {
    instance.fileNameValidator = fileNameValidator;
  }
}
