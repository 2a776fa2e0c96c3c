/*
 * Declares one operation that receives a SubsTabFragment to inject into.
 */
package com.mibetro.getcrupros.ui.contacts.tab.subs;

public interface SubsTabFragment_GeneratedInjector {
  void injectSubsTabFragment(SubsTabFragment subsTabFragment);
}
