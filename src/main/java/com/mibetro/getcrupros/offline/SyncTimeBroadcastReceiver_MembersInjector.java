/*
 * Sets a receiver's Prefs dependency by assigning its prefs field directly, so that field cannot
 * be private.
 */
package com.mibetro.getcrupros.offline;

import com.mibetro.data.local.Prefs;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SyncTimeBroadcastReceiver_MembersInjector {
  public static void injectPrefs(SyncTimeBroadcastReceiver instance, Prefs prefs) {
    instance.prefs = prefs;
  }
}
