/*
 * A Provider whose get delegates to the static provide, which returns InviteVm's key string after
 * Dagger's non-null check.
 */
package com.mibetro.getcrupros.ui.invite;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InviteVm_HiltModules_KeyModule_ProvideFactory implements Provider<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(InviteVm_HiltModules$KeyModule.provide());
  }
}
