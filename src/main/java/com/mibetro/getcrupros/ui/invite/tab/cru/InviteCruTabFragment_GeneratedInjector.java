/*
 * A Hilt component implements this single method to inject InviteCruTabFragment's fields.
 */
package com.mibetro.getcrupros.ui.invite.tab.cru;

public interface InviteCruTabFragment_GeneratedInjector {
  void injectInviteCruTabFragment(InviteCruTabFragment inviteCruTabFragment);
}
