/*
 * Declares one operation that receives a CruChatsFragment to inject into.
 */
package com.mibetro.getcrupros.ui.cruchats;

public interface CruChatsFragment_GeneratedInjector {
  void injectCruChatsFragment(CruChatsFragment cruChatsFragment);
}
