/*
 * A Hilt component implements this single method to inject SettingsFragment's fields.
 */
package com.mibetro.getcrupros.ui.settings;

public interface SettingsFragment_GeneratedInjector {
  void injectSettingsFragment(SettingsFragment settingsFragment);
}
