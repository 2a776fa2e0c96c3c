/*
 * One static method returns a constant string; the provide factory in this package wraps it.
 */
package com.mibetro.common.settings.change_name;

/**
 * Gives the string key that ChangeNameVm is filed under, which is its fully qualified class name.
 */
public final class ChangeNameVm_HiltModules$KeyModule {
  public static String provide() {
    return "com.mibetro.common.settings.change_name.ChangeNameVm";
  }
}
