/*
 * Assigns Prefs to the fragment's field, which must stay non-private to compile.
 */
package com.mibetro.getcrupros.ui.dialog;

import com.mibetro.data.local.Prefs;

public final class AudienceHintDialogFragment_MembersInjector {
  public static void injectPrefs(AudienceHintDialogFragment instance, Prefs prefs) {
    instance.prefs = prefs;
  }
}
