/*
 * ChangeLanguageVm_HiltModules_KeyModule_ProvideFactory calls this and rejects a null result
 * before handing the key on.
 */
package com.mibetro.common.settings.change_language;

/**
 * Gives the string key that ChangeLanguageVm is filed under, which is its fully qualified class name.
 */
public final class ChangeLanguageVm_HiltModules$KeyModule {
  public static String provide() {
    return "com.mibetro.common.settings.change_language.ChangeLanguageVm";
  }
}
