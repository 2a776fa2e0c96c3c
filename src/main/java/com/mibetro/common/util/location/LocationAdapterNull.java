/*
 * Used when location services are off: lookups return null immediately and tracking calls do
 * nothing.
 */
package com.mibetro.common.util.location;

import android.location.Location;

/**
 * Do nothing, no exceptions.
 */
public class LocationAdapterNull extends LocationAdapter {


    @Override
    public Location getCurrentLocation(LocationFilter locationFilter, int totalTimeoutSeconds) {
        return null;
    }

    @Override
    public void startTracking() {
    }

    @Override
    public void stopTracking() {
    }

}
