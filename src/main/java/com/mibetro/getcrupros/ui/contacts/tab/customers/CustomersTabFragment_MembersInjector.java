/*
 * Assigns the given PhoneTextFormatter to the fragment's package-visible phoneTextFormatter field,
 * and the class keeps no state of its own.
 */
package com.mibetro.getcrupros.ui.contacts.tab.customers;

import com.mibetro.domain.phone.PhoneTextFormatter;

public final class CustomersTabFragment_MembersInjector {
  public static void injectPhoneTextFormatter(CustomersTabFragment instance,
      PhoneTextFormatter phoneTextFormatter) {
    instance.phoneTextFormatter = phoneTextFormatter;
  }
}
