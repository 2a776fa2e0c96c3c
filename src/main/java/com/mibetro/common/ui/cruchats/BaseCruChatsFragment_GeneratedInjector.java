/*
 * Declares the injection method that supplies the dependencies of a BaseCruChatsFragment.
 */
package com.mibetro.common.ui.cruchats;

public interface BaseCruChatsFragment_GeneratedInjector {
  void injectBaseCruChatsFragment(BaseCruChatsFragment baseCruChatsFragment);
}
