/*
 * Assigns the given PhoneTextFormatter to the fragment's phoneTextFormatter field, and the class
 * keeps no state of its own.
 */
package com.mibetro.getcrupros.ui.contacts.tab.cru;

import com.mibetro.domain.phone.PhoneTextFormatter;

public final class CruTabFragment_MembersInjector {
  public static void injectPhoneTextFormatter(CruTabFragment instance,
      PhoneTextFormatter phoneTextFormatter) {
    instance.phoneTextFormatter = phoneTextFormatter;
  }
}
