/*
 * Assigns BaseActivity's three injected fields. Each static method writes one field directly, so
 * these fields must stay non-private and reachable from this package.
 */
package com.mibetro.common.activity;

import com.mibetro.data.local.Prefs;
import com.mibetro.domain.analytics.Analytics;
import com.mibetro.domain.platform.locale.LocaleManager;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseActivity_MembersInjector {
  public static void injectAnalytics(BaseActivity instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectPrefs(BaseActivity instance, Prefs prefs) {
    instance.prefs = prefs;
  }

  public static void injectLocaleManager(BaseActivity instance, LocaleManager localeManager) {
    instance.localeManager = localeManager;
  }
}
