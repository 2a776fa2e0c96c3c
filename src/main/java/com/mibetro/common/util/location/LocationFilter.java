/*
 * Accepts a location only when it is non-null, its accuracy radius in meters is within a limit and
 * its age is within a time-to-live.
 */
package com.mibetro.common.util.location;

import android.location.Location;
import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

/**
 * Decides whether a location is suitable; a null location is never suitable.
 */
public abstract class LocationFilter {

    public static LocationFilter buildFilter(final long TTL_MS, final float ACCURACY) {
        return new LocationFilter() {
            private boolean isLocationFreshEnough(Location location) {
                // The bound is inclusive; with TTL_MS 30000, a fix 29 s old passes and one 31 s
                // old fails.
                return (SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos() <= TimeUnit.MILLISECONDS.toNanos(TTL_MS));
            }

            @Override
            boolean isSuitableLocation(Location location) {
                // The null check comes first so the freshness test never dereferences null.
                return location != null && location.getAccuracy() <= ACCURACY && isLocationFreshEnough(location);
            }
        };
    }

    abstract boolean isSuitableLocation(Location location);

}
