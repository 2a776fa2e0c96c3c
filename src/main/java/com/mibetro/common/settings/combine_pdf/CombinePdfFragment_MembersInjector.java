/*
 * Static helper that sets CombinePdfFragment's combineToPdfModeManager by plain assignment, with
 * no null check, overwriting whatever the field held before.
 */
package com.mibetro.common.settings.combine_pdf;

import com.mibetro.common.managers.CombineToPdfModeManager;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CombinePdfFragment_MembersInjector {
  // Direct field write, so combineToPdfModeManager must not be private.
  public static void injectCombineToPdfModeManager(CombinePdfFragment instance, CombineToPdfModeManager combineToPdfModeManager) {
    instance.combineToPdfModeManager = combineToPdfModeManager;
  }
}
