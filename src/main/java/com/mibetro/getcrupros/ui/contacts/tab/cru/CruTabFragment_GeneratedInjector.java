/*
 * Declares one operation that receives a CruTabFragment to inject into.
 */
package com.mibetro.getcrupros.ui.contacts.tab.cru;

public interface CruTabFragment_GeneratedInjector {
  void injectCruTabFragment(CruTabFragment cruTabFragment);
}
