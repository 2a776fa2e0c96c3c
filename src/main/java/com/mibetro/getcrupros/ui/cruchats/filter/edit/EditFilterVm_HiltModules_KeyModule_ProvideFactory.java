/*
 * Supplies the EditFilterVm key string as a Dagger provider; get and provide both return the key
 * module's value and reject null.
 */
package com.mibetro.getcrupros.ui.cruchats.filter.edit;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EditFilterVm_HiltModules_KeyModule_ProvideFactory implements Provider {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(EditFilterVm_HiltModules$KeyModule.provide());
  }
}
