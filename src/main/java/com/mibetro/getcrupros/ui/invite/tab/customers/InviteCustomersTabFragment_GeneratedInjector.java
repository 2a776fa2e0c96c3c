/*
 * A Hilt component implements this single method to inject InviteCustomersTabFragment's fields.
 */
package com.mibetro.getcrupros.ui.invite.tab.customers;

public interface InviteCustomersTabFragment_GeneratedInjector {
  void injectInviteCustomersTabFragment(InviteCustomersTabFragment inviteCustomersTabFragment);
}
