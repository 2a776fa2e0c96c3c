/*
 * Static setters, one per dependency, each of which writes the given object straight into the
 * fragment's field. There is no check for null and no guard against being called twice, so a later
 * call replaces the earlier value.
 */
package com.mibetro.common.settings.change_language;

import com.mibetro.data.local.Prefs;
import com.mibetro.domain.analytics.Analytics;
import com.mibetro.domain.platform.locale.LocaleManager;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ChangeLanguageFragment_MembersInjector {
  // Direct field write, so analytics must not be private.
  public static void injectAnalytics(ChangeLanguageFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  // Direct field write, so localeManager must not be private.
  public static void injectLocaleManager(ChangeLanguageFragment instance, LocaleManager localeManager) {
    instance.localeManager = localeManager;
  }

  // Direct field write, so prefs must not be private.
  public static void injectPrefs(ChangeLanguageFragment instance, Prefs prefs) {
    instance.prefs = prefs;
  }
}
