/*
 * Returns the fully qualified TmpContactsVm class name as a constant string key.
 */
package com.mibetro.getcrupros.ui.contacts;

public final class TmpContactsVm_HiltModules$KeyModule {
  public static String provide() {
    return "com.mibetro.getcrupros.ui.contacts.TmpContactsVm";
  }
}
