/*
 * Static setters that fill the service's localeManager, dataStoreManager and prefs fields on a
 * given instance; each writes one field without checks, and all three must run before onHandleWork
 * uses them.
 */
package com.mibetro.getcrupros.geofencing;

import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.data.local.Prefs;
import com.mibetro.domain.platform.locale.LocaleManager;

public final class TransitionsJobIntentService_MembersInjector {
  public static void injectLocaleManager(TransitionsJobIntentService instance, LocaleManager localeManager) {
    instance.localeManager = localeManager;
  }

  public static void injectDataStoreManager(TransitionsJobIntentService instance, DataStoreManager dataStoreManager) {
    instance.dataStoreManager = dataStoreManager;
  }

  public static void injectPrefs(TransitionsJobIntentService instance, Prefs prefs) {
    instance.prefs = prefs;
  }
}
