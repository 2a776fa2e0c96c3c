/*
 * A Provider whose get delegates to the static provide, which returns SettingsVm's key string once
 * Dagger's non-null check has passed.
 */
package com.mibetro.getcrupros.ui.settings;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsVm_HiltModules_KeyModule_ProvideFactory implements Provider<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(SettingsVm_HiltModules$KeyModule.provide());
  }
}
