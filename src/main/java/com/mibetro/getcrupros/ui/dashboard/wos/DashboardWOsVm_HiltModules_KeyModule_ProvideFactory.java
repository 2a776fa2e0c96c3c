/*
 * Provider of the DashboardWOsVm key string. get() delegates to the static provide(), which passes
 * the key module's constant through checkNotNullFromProvides.
 */
package com.mibetro.getcrupros.ui.dashboard.wos;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DashboardWOsVm_HiltModules_KeyModule_ProvideFactory implements Provider<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(DashboardWOsVm_HiltModules$KeyModule.provide());
  }
}
