/*
 * Declares the single method that injects dependencies into a NearbyGeofenceActivity.
 */
package com.mibetro.getcrupros.geofencing;

public interface NearbyGeofenceActivity_GeneratedInjector {
  void injectNearbyGeofenceActivity(NearbyGeofenceActivity nearbyGeofenceActivity);
}
