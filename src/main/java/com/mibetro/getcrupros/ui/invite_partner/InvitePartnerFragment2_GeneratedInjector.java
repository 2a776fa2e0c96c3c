/*
 * A Hilt component implements this single method to inject InvitePartnerFragment2's fields.
 */
package com.mibetro.getcrupros.ui.invite_partner;

public interface InvitePartnerFragment2_GeneratedInjector {
  void injectInvitePartnerFragment2(InvitePartnerFragment2 invitePartnerFragment2);
}
