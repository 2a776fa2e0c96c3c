/*
 * Exposes the key module as a javax.inject.Provider. get() and the static provide() both return
 * the class-name string, checked for null.
 */
package com.mibetro.common.settings.change_country;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChangeCountryVm_HiltModules_KeyModule_ProvideFactory implements Provider<String> {
  @Override
  public String get() {
    return provide();
  }

  /**
   * Fails at once if the key module returns null, so callers never receive a null key.
   */
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ChangeCountryVm_HiltModules$KeyModule.provide());
  }
}
