/*
 * Supplies locations from the platform LocationManager, using the best enabled provider for medium
 * power. A one-shot lookup first tries the cached or last known fix. If the filter rejects that
 * fix, the lookup starts updates and blocks on a latch until a suitable fix arrives or the timeout
 * ends. Continuous tracking shares the same listener and cached fix, with start and stop guarded
 * by lock and mIsTracking.
 */
package com.mibetro.common.util.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.AnyThread;

import com.mibetro.common.util.DateTimeUtil;

import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * The location listener works until removeUpdates is called (so it works in background).
 */

class LocationAdapterImpl extends LocationAdapter {
    private final Object lock = new Object();
    private final Criteria mLocationProviderCriteria = new Criteria();
    private final LocationManager mLocationManager;
    private final LocationListener mLocationListener;
    /**
     * Written both by the listener and by the last-known-fix fallback, and read by every lookup.
     */
    private Location mCurrentLocation;
    private String mCurrentLocationProvider;
    private boolean mIsTracking;
    /**
     * Gates the restart in onStatusChanged. It is true from construction and set false once a
     * one-shot lookup starts waiting.
     */
    private boolean mMayRestartTracking;

    /**
     * Needed only for {@link #getCurrentLocation(LocationFilter, int)}
     */
    private CountDownLatch mCountDownLatch;
    /**
     * Needed only for {@link #getCurrentLocation(LocationFilter, int)}
     */
    private LocationFilter mLocationFilter;


    LocationAdapterImpl(Context context) {
        mLocationProviderCriteria.setPowerRequirement(Criteria.POWER_MEDIUM);
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        mMayRestartTracking = true;
        mLocationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                Timber.e("time received: %s", DateTimeUtil.formatTimeShort(new Date()));
                // Every fix is cached, suitable or not. The latch is counted down only when a
                // lookup is waiting and its filter accepts the fix.
                mCurrentLocation = location;
                if (mCountDownLatch != null && mLocationFilter != null) {
                    if (mLocationFilter.isSuitableLocation(mCurrentLocation)) {
                        mCountDownLatch.countDown();
                    }
                }
            }

            /**
             * Restarts tracking when the current provider is no longer available.
             */
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                // Compares against the provider picked at the last startTracking. Any status other
                // than AVAILABLE triggers a stop and start, which picks the best provider again.
                if (mCurrentLocationProvider.equals(provider) && status != android.location.LocationProvider.AVAILABLE
                        && mMayRestartTracking) {
                    restartTracking();
                }
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        // Picked here so the last known fix can be read before tracking ever starts; the value is
        // null if no provider is enabled.
        mCurrentLocationProvider = mLocationManager.getBestProvider(mLocationProviderCriteria, true);
    }

    @AnyThread
    @SuppressLint("MissingPermission")
    public Location getCurrentLocation() {
        synchronized (lock) {
            // Falls back to the last known fix only when nothing is cached. A stale cached fix is
            // returned as is and judged by the caller's filter.
            if (mCurrentLocation == null && mCurrentLocationProvider != null) {
                mCurrentLocation = mLocationManager.getLastKnownLocation(mCurrentLocationProvider);
            }
            Timber.e("current location: " + mCurrentLocation + " Age(ms) " + getLocationAgeMS(mCurrentLocation));
            return mCurrentLocation;
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    public Location getCurrentLocation(LocationFilter locationFilter, int timeoutSeconds) {
        if (locationFilter.isSuitableLocation(getCurrentLocation())) {   // 1. return last known location
            Timber.i("getCurrentLocation: use last known, Age(ms): %s", getLocationAgeMS(mCurrentLocation));
            return mCurrentLocation;
        } else {  // 2. start to wait new location from location manager
            long timeStarted = System.currentTimeMillis();
            // A fresh latch of count 1 for each call, so the first suitable fix releases the wait.
            mCountDownLatch = new CountDownLatch(1);
            mLocationFilter = locationFilter;
            mMayRestartTracking = false;  // cancel restart logic based on listener "onStatusChanged"
            boolean wasTracking = mIsTracking;
            startTracking();
            try {
                // A timeout and an interrupt are both ignored, and the cached fix is judged below
                // either way.
                mCountDownLatch.await(timeoutSeconds, TimeUnit.SECONDS); // wait until totalTimeout elapsed or we got suitable location
            } catch (InterruptedException ignored) {
            }
            // Updates stop only if tracking was not active before this call.
            if (!wasTracking) {
                stopTracking();
            }
            long elapsed = System.currentTimeMillis() - timeStarted;
            Timber.i("getCurrentLocation: TOTAL time: %s", elapsed);
            // With a 5 s timeout and no accepted fix, the method returns null after about 5 s.
            return locationFilter.isSuitableLocation(mCurrentLocation) ? mCurrentLocation : null;
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    public void startTracking() {
        synchronized (lock) {
            if (!mIsTracking) {
                Timber.e("time started tracking: %s", DateTimeUtil.formatTimeShort(new Date()));
                mCurrentLocationProvider = mLocationManager.getBestProvider(mLocationProviderCriteria, true);
                if (mCurrentLocationProvider != null) {
                    // Zero minimum time and distance request every fix. Callbacks run on the main
                    // looper, so calling the filtered lookup on the main thread blocks the
                    // listener until the timeout.
                    mLocationManager.requestLocationUpdates(mCurrentLocationProvider, 0, 0, mLocationListener, Looper.getMainLooper());
                    mIsTracking = true;
                } else {
                    // Staying false lets a later startTracking retry the provider lookup.
                    mIsTracking = false;
                }
            }
        }
    }

    @Override
    public void stopTracking() {
        synchronized (lock) {
            if (mIsTracking) {
                mLocationManager.removeUpdates(mLocationListener);
                mIsTracking = false;
            }
        }
    }

    private long getLocationAgeMS(Location l) {
        if (l == null) {
            return -1;
        }
        // Uses elapsed realtime, so wall-clock changes don't affect the age; a difference of
        // 3,000,000,000 ns gives 3000 ms.
        return (SystemClock.elapsedRealtimeNanos() - l.getElapsedRealtimeNanos()) / 1000000;
    }

}
