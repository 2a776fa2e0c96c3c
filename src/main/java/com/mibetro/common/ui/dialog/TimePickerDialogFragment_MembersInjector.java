/*
 * Writes a LocaleManager straight into a TimePickerDialogFragment's field, which works because
 * that field is not private.
 */
package com.mibetro.common.ui.dialog;

import com.mibetro.domain.platform.locale.LocaleManager;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TimePickerDialogFragment_MembersInjector {
  public static void injectLocaleManager(TimePickerDialogFragment instance,
      LocaleManager localeManager) {
    instance.localeManager = localeManager;
  }
}
