/*
 * Returns SettingsVm's package-qualified class name as a constant string key.
 */
package com.mibetro.getcrupros.ui.settings;

public final class SettingsVm_HiltModules$KeyModule {
  public static String provide() {
    return "com.mibetro.getcrupros.ui.settings.SettingsVm";
  }
}
