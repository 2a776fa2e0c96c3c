/*
 * Supplies, as a javax.inject Provider, the fixed key string from the notification key module, and
 * fails if it is null.
 */
package com.mibetro.getcrupros.ui.settings.notification;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NotificationVm_HiltModules_KeyModule_ProvideFactory implements Provider<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(NotificationVm_HiltModules$KeyModule.provide());
  }
}
