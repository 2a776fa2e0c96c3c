/*
 * Writes the injected LocaleManager into a BaseActivity's field.
 */
package com.mibetro.common.base;

import com.mibetro.domain.platform.locale.LocaleManager;

public final class BaseActivity_MembersInjector {
  public static void injectLocaleManager(BaseActivity instance, LocaleManager localeManager) {
    instance.localeManager = localeManager;
  }
}
