/*
 * Static setters that each assign one dependency (network state provider, data store manager,
 * media store manager, file name validator) to the matching field of an EditDocumentActivity
 * instance. Each one writes straight to the field, so it must run before the activity reads that
 * field, and none of them checks for null.
 */
package com.mibetro.getcrupros.documents;

import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.common.managers.FileNameValidator;
import com.mibetro.domain.platform.network.state.NetworkStateProvider;
import com.mibetro.media.util.MediaStoreManager;

public final class EditDocumentActivity_MembersInjector {
  public static void injectNetworkUtil(EditDocumentActivity instance,
      NetworkStateProvider networkUtil) {
    instance.networkUtil = networkUtil;
  }

  public static void injectDataStoreManager(EditDocumentActivity instance,
      DataStoreManager dataStoreManager) {
    instance.dataStoreManager = dataStoreManager;
  }

  public static void injectMediaStoreUtils(EditDocumentActivity instance,
      MediaStoreManager mediaStoreUtils) {
    instance.mediaStoreUtils = mediaStoreUtils;
  }

  public static void injectFileNameValidator(EditDocumentActivity instance,
      FileNameValidator fileNameValidator) {
    instance.fileNameValidator = fileNameValidator;
  }
}
