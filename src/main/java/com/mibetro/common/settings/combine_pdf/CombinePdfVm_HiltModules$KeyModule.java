/*
 * A static method that returns a constant; CombinePdfVm_HiltModules_KeyModule_ProvideFactory calls
 * it and null-checks the result.
 */
package com.mibetro.common.settings.combine_pdf;

/**
 * Gives the string key that CombinePdfVm is filed under, which is its fully qualified class name.
 */
public final class CombinePdfVm_HiltModules$KeyModule {
  public static String provide() {
    return "com.mibetro.common.settings.combine_pdf.CombinePdfVm";
  }
}
