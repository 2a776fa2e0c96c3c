package com.mibetro.getcrupros.ui.settings.geofencing;

/**
 * The module that declares what should be the key used for the specific {@link GeofencingSettingsVm}.
 */
public final class GeofencingSettingsVm_HiltModules$KeyModule {
  /**
   * This key string is the fully qualified class name of GeofencingSettingsVm, so renaming or
   * moving that class must change it too.
   */
  public static String provide() {
    return "com.mibetro.getcrupros.ui.settings.geofencing.GeofencingSettingsVm";
  }
}
