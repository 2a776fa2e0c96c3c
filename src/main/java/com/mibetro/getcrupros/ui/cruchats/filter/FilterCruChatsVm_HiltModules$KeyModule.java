/*
 * Supplies the fully qualified FilterCruChatsVm class name as a constant string.
 */
package com.mibetro.getcrupros.ui.cruchats.filter;

public final class FilterCruChatsVm_HiltModules$KeyModule {
     public static String provide() {
          return "com.mibetro.getcrupros.ui.cruchats.filter.FilterCruChatsVm";
     }
}
