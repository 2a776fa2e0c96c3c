/*
 * Declares a single method that receives a GeofencingSettingsFragment for member injection.
 */
package com.mibetro.getcrupros.ui.settings.geofencing;

public interface GeofencingSettingsFragment_GeneratedInjector {
  void injectGeofencingSettingsFragment(GeofencingSettingsFragment geofencingSettingsFragment);
}
