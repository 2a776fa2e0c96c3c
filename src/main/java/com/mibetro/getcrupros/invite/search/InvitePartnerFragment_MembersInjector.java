/*
 * Assigns the PhoneTextFormatter to the fragment's injected field, which setupInviteButton needs
 * to validate phone numbers.
 */
package com.mibetro.getcrupros.invite.search;

import com.mibetro.domain.phone.PhoneTextFormatter;

public final class InvitePartnerFragment_MembersInjector {
  public static void injectPhoneTextFormatter(InvitePartnerFragment instance,
      PhoneTextFormatter phoneTextFormatter) {
    instance.phoneTextFormatter = phoneTextFormatter;
  }
}
