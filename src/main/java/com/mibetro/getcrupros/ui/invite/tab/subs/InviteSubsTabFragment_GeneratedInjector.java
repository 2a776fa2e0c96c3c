/*
 * A Hilt component implements this single method to inject InviteSubsTabFragment's fields.
 */
package com.mibetro.getcrupros.ui.invite.tab.subs;

public interface InviteSubsTabFragment_GeneratedInjector {
  void injectInviteSubsTabFragment(InviteSubsTabFragment inviteSubsTabFragment);
}
