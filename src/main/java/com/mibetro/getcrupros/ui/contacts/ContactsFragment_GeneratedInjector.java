/*
 * Declares one operation that receives a ContactsFragment to inject into.
 */
package com.mibetro.getcrupros.ui.contacts;

public interface ContactsFragment_GeneratedInjector {
  void injectContactsFragment(ContactsFragment contactsFragment);
}
