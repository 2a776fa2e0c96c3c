/*
 * Exposes the TmpContactsVm key through Provider and a static method, and get simply delegates to
 * provide.
 */
package com.mibetro.getcrupros.ui.contacts;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TmpContactsVm_HiltModules_KeyModule_ProvideFactory implements Provider<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // Dagger's check throws if the key comes back null.
    return Preconditions.checkNotNullFromProvides(TmpContactsVm_HiltModules$KeyModule.provide());
  }
}
