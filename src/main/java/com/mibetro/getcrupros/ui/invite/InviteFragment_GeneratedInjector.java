/*
 * A Hilt component implements this single method to inject InviteFragment's fields.
 */
package com.mibetro.getcrupros.ui.invite;

public interface InviteFragment_GeneratedInjector {
  void injectInviteFragment(InviteFragment inviteFragment);
}
