/*
 * Static setter that assigns the injected LocaleManager directly to DatePickerDialogFragment's
 * protected field, which this same-package class can reach.
 */
package com.mibetro.common.ui.dialog;

import com.mibetro.domain.platform.locale.LocaleManager;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DatePickerDialogFragment_MembersInjector {
  public static void injectLocaleManager(DatePickerDialogFragment instance,
      LocaleManager localeManager) {
    instance.localeManager = localeManager;
  }
}
