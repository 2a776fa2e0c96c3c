/*
 * Writes the DataStoreManager dependency straight into UrlSyncActivity's protected field, which is
 * the only field it sets.
 */
package com.mibetro.common.ui.urlsync;

import com.mibetro.common.managers.DataStoreManager;

public final class UrlSyncActivity_MembersInjector {
  public static void injectDataStoreManager(UrlSyncActivity instance, DataStoreManager dataStoreManager) {
    instance.dataStoreManager = dataStoreManager;
  }
}
