/*
 * Static setters that assign ChangeServerDialog's @Inject fields directly. This works because the
 * fields are protected and this class is in the same package.
 */
package com.mibetro.common.ui.dialog;

import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.data.local.Prefs;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ChangeServerDialog_MembersInjector {
  public static void injectPrefs(ChangeServerDialog instance, Prefs prefs) {
    instance.prefs = prefs;
  }

  public static void injectDataStoreManager(ChangeServerDialog instance,
      DataStoreManager dataStoreManager) {
    instance.dataStoreManager = dataStoreManager;
  }
}
