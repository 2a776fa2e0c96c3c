/*
 * ChangeCountryVm_HiltModules_KeyModule_ProvideFactory calls this and rejects a null result before
 * handing the key on.
 */
package com.mibetro.common.settings.change_country;

/**
 * Gives the string key that ChangeCountryVm is filed under, which is its fully qualified class name.
 */
public final class ChangeCountryVm_HiltModules$KeyModule {
  public static String provide() {
    return "com.mibetro.common.settings.change_country.ChangeCountryVm";
  }
}
