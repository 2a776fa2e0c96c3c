/*
 * Returns the fully qualified CruChatsVm class name as a plain string.
 */
package com.mibetro.common.ui.cruchats;

public final class CruChatsVm_HiltModules$KeyModule {
  public static String provide() {
    return "com.mibetro.common.ui.cruchats.CruChatsVm";
  }
}
