/*
 * Receives a broadcast without reading the intent and, only when the geofence status saved in
 * preferences is on, schedules a one-off UpdateGeofencingServiceWorker run; otherwise it just
 * logs.
 */
package com.mibetro.getcrupros.geofencing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mibetro.common.GeofenceStatus;
import com.mibetro.getcrupros.work.UpdateGeofencingServiceWorker;

import timber.log.Timber;

public class ActiveWoMayBeChangedBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.i("onReceive: got intent");
        if (GeofenceStatus.fromPrefs().isOn()) {
            Timber.i("onReceive: Geofence is ON, so schedule one-time operation");
            UpdateGeofencingServiceWorker.scheduleOneOffTask(context.getApplicationContext(), true);
        }
    }
}
