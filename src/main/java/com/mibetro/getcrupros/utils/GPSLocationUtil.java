/*
 * Checks whether location settings allow high-accuracy location and reports the outcome to a
 * listener. With Play Services available, it asks the SettingsClient and attaches the listener to
 * the returned Task. Without them, it only checks whether the location service is on and calls the
 * listener's own methods, which works for the two listener types tested below; any other listener
 * throws IllegalArgumentException.
 */
package com.mibetro.getcrupros.utils;

import android.content.Context;

import com.mibetro.common.notification.GCMUtil;
import com.mibetro.common.util.location.LocationAdapter;
import com.mibetro.getcrupros.geofencing.GeofenceLocationSettingsListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class GPSLocationUtil {
    public static void gpsCheck(Context context, OnCompleteListener<LocationSettingsResponse> onCompleteListener) {
        if (GCMUtil.isPlayServicesAvailable(context)) {
            // if Google Services are presented on the device
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);
            builder.setAlwaysShow(true);

            // The application context is given to the settings client so it does not hold the
            // caller's context.
            Task<LocationSettingsResponse> task =
                    LocationServices.getSettingsClient(context.getApplicationContext())
                            .checkLocationSettings(builder.build());

            task.addOnCompleteListener(onCompleteListener);
        } else if (onCompleteListener instanceof AbsOnLocationSettingsCallback) {
            AbsOnLocationSettingsCallback callback = (AbsOnLocationSettingsCallback) onCompleteListener;
            if (LocationAdapter.isLocationServiceEnabled(context)) {
                callback.onConditionsOk();
            } else {
                callback.showLocationPrompt();
            }
        } else if (onCompleteListener instanceof GeofenceLocationSettingsListener) {
            GeofenceLocationSettingsListener listener = (GeofenceLocationSettingsListener) onCompleteListener;
            if (LocationAdapter.isLocationServiceEnabled(context)) {
                listener.onConditionsOk();
            } else {
                // The geofence listener gets an error instead of a prompt when location is off.
                listener.onError();
            }
        } else {
            throw new IllegalArgumentException("Wrong onCompleteListener=" + onCompleteListener.getClass().getSimpleName());
        }
    }
}
