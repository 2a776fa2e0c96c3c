/*
 * Declares a single method that receives a FilterCruChatsFragment for injection.
 */
package com.mibetro.getcrupros.ui.cruchats.filter;

@SuppressWarnings({"ALL", "UnnecessaryInterfaceModifier"})
public interface FilterCruChatsFragment_GeneratedInjector {
     void injectFilterCruChatsFragment(FilterCruChatsFragment filterCruChatsFragment);
}
