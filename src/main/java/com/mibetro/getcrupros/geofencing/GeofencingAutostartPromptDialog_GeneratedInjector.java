/*
 * Declares the method through which Hilt injects a GeofencingAutostartPromptDialog instance.
 */
package com.mibetro.getcrupros.geofencing;

public interface GeofencingAutostartPromptDialog_GeneratedInjector {
  void injectGeofencingAutostartPromptDialog(GeofencingAutostartPromptDialog geofencingAutostartPromptDialog);
}
