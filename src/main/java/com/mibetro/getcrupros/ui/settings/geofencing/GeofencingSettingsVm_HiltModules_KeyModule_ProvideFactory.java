/*
 * Supplies, as a javax.inject Provider, the fixed key string from the geofencing key module, and
 * fails with an exception if it is null.
 */
package com.mibetro.getcrupros.ui.settings.geofencing;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GeofencingSettingsVm_HiltModules_KeyModule_ProvideFactory implements Provider<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(GeofencingSettingsVm_HiltModules$KeyModule.provide());
  }
}
