/*
 * Returns InviteVm's package-qualified class name as a constant string key.
 */
package com.mibetro.getcrupros.ui.invite;

public final class InviteVm_HiltModules$KeyModule {
  public static String provide() {
    return "com.mibetro.getcrupros.ui.invite.InviteVm";
  }
}
