/*
 * A Provider whose get delegates to the static provide, which returns InvitePartnerVm's key string
 * once Dagger's non-null check has passed.
 */
package com.mibetro.getcrupros.ui.invite_partner;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InvitePartnerVm_HiltModules_KeyModule_ProvideFactory implements Provider<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(InvitePartnerVm_HiltModules$KeyModule.provide());
  }
}
