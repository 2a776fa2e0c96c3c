/*
 * Supplies one-shot locations through the fused location API, and uses LocationManager only for
 * the last known fix. Each lookup that misses the cache builds its own GoogleApiClient and
 * connects with a one-second blocking timeout. It then registers a high-accuracy listener on the
 * main looper and waits on a latch until a suitable fix arrives or the timeout ends, then
 * disconnects. Continuous tracking calls do nothing here.
 */
package com.mibetro.common.util.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.AnyThread;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Description:
 * http://developer.android.com/training/location/retrieve-current.html
 */

class LocationAdapterImplPlayServices extends LocationAdapter {
    private final Object lock = new Object();
    private final LocationManager mLocationManager;
    private Location mCurrentLocation;
    private String mCurrentLocationProvider;
    /**
     * The application context is used so that clients built per lookup do not hold an activity.
     */
    private Context appContext;

    LocationAdapterImplPlayServices(Context context) {
        appContext = context.getApplicationContext();
        Criteria criteria = new Criteria();
        criteria.setPowerRequirement(Criteria.POWER_MEDIUM);
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Used only for getLastKnownLocation; if it is null, no last known fix is read.
        mCurrentLocationProvider = mLocationManager.getBestProvider(criteria, true);
    }

    @AnyThread
    @SuppressLint("MissingPermission")
    public Location getCurrentLocation() {
        synchronized (lock) {
            // Consults the last known fix only when nothing is cached. A suitable fused fix stays
            // cached for later lookups.
            if (mCurrentLocation == null && mCurrentLocationProvider != null) {
                mCurrentLocation = mLocationManager.getLastKnownLocation(mCurrentLocationProvider);
            }
            Timber.e("current location: " + mCurrentLocation + " Age(ms) " + getLocationAgeMS(mCurrentLocation));
            return mCurrentLocation;
        }
    }

    /**
     * Official documentation: http://developer.android.com/training/location/retrieve-current.html
     */
    @Override
    @SuppressLint("MissingPermission")
    public Location getCurrentLocation(LocationFilter locationFilter, int timeoutSeconds) {
        if (locationFilter.isSuitableLocation(getCurrentLocation())) {   // 1. return last known location
            Timber.i("getCurrentLocation: use last known, Age(ms): %s", getLocationAgeMS(mCurrentLocation));
            return mCurrentLocation;
        } else {  // 2. start to wait new location from location manager
            final GoogleApiClient client = new GoogleApiClient.Builder(appContext).addApi(LocationServices.API).build();
            long timeStarted = System.currentTimeMillis();
            // Blocks the calling thread for up to one second. A failed or timed-out connection
            // returns null immediately.
            ConnectionResult result = client.blockingConnect(1, TimeUnit.SECONDS);

            final long timeToConnect = System.currentTimeMillis() - timeStarted;
            if (!result.isSuccess()) {
                Timber.i("getCurrentLocation: can't connect to GoogleServices");
                return null;
            } else {
                Timber.i("getCurrentLocation: Time to connect to GoogleServices: %s", timeToConnect);
            }

            final CountDownLatch countDownLatch = new CountDownLatch(1);
            final LocationRequest request = LocationRequest.create()
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                    .setInterval(TimeUnit.SECONDS.toMillis(3));

            LocationListener listener = new LocationListener() {
                public void onLocationChanged(Location location) {
                    Timber.i("onLocationChanged: " + location + "Age(ms): " + getLocationAgeMS(location));
                    // Only fixes the filter accepts are cached, so a rejected fix never replaces
                    // mCurrentLocation.
                    if (locationFilter.isSuitableLocation(location)) {
                        Timber.d("onLocationChanged, this location is suitable!!");
                        mCurrentLocation = location;
                        countDownLatch.countDown();
                    }
                }
            };
            try {
                // Callbacks run on the main looper, so a wait on the main thread cannot be
                // released by this listener.
                LocationServices.FusedLocationApi.requestLocationUpdates(client, request, listener, Looper.getMainLooper());
            } catch (SecurityException ex) {
                Timber.i("getCurrentLocation: no permissions, so return null location");
                client.disconnect();
                return null;
            }
            try {
                // A timeout of zero or less waits with no limit until a suitable fix arrives or
                // the thread is interrupted; a timeout of 10 waits at most 10 s.
                if (timeoutSeconds > 0) {
                    countDownLatch.await(timeoutSeconds, TimeUnit.SECONDS); // wait until totalTimeout elapsed
                } else {
                    countDownLatch.await();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            long elapsed = System.currentTimeMillis() - timeStarted;
            Timber.i("getCurrentLocation: TOTAL time: %s", elapsed);
            client.disconnect();
            // After a timeout, mCurrentLocation may still hold the earlier rejected fix, which
            // yields null here.
            return locationFilter.isSuitableLocation(mCurrentLocation) ? mCurrentLocation : null;
        }
    }

    /**
     * No added features, everything automatically handled by Google api.
     */
    @Override
    public void startTracking() {
    }

    /**
     * No added features, everything automatically handled by Google api.
     */
    @Override
    public void stopTracking() {
    }

    private long getLocationAgeMS(Location l) {
        if (l == null) {
            return -1;
        }
        return (SystemClock.elapsedRealtimeNanos() - l.getElapsedRealtimeNanos()) / 1000000;
    }

}
