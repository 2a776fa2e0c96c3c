/*
 * Declares one operation that receives a MainContactsActivity to inject into.
 */
package com.mibetro.getcrupros.ui.contacts;

public interface MainContactsActivity_GeneratedInjector {
  void injectMainContactsActivity(MainContactsActivity mainContactsActivity);
}
