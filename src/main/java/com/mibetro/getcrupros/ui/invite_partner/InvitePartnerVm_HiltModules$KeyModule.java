/*
 * Returns InvitePartnerVm's package-qualified class name as a constant string key.
 */
package com.mibetro.getcrupros.ui.invite_partner;

public final class InvitePartnerVm_HiltModules$KeyModule {
  public static String provide() {
    return "com.mibetro.getcrupros.ui.invite_partner.InvitePartnerVm";
  }
}
