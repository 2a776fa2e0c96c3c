/*
 * Writes DownloadFileDialog's injected dataStoreManager field directly, so that field must not be
 * private.
 */
package com.mibetro.common.ui.dialog;

import com.mibetro.common.managers.DataStoreManager;

public final class DownloadFileDialog_MembersInjector {
  public static void injectDataStoreManager(DownloadFileDialog instance,
      DataStoreManager dataStoreManager) {
    instance.dataStoreManager = dataStoreManager;
  }
}
