/*
 * Sets the injected PhoneTextFormatter on an AddPartnerFragment's protected field, which must stay
 * non-private.
 */
package com.mibetro.getcrupros.invite;

import com.mibetro.domain.phone.PhoneTextFormatter;

public final class AddPartnerFragment_MembersInjector {
  public static void injectPhoneTextFormatter(AddPartnerFragment instance,
      PhoneTextFormatter phoneTextFormatter) {
    instance.phoneTextFormatter = phoneTextFormatter;
  }
}
