/*
 * Declares the Hilt entry point that injects an InvitePartnerFragment's fields.
 */
package com.mibetro.getcrupros.invite.search;

public interface InvitePartnerFragment_GeneratedInjector {
  void injectInvitePartnerFragment(InvitePartnerFragment invitePartnerFragment);
}
