/*
 * Terms screen that, when geofence updates are scheduled, cancels them and stops tracking on a
 * separate thread, then resets the stored geofence status.
 */
package com.mibetro.getcrupros;

import android.os.Bundle;

import com.mibetro.common.GeofenceStatus;
import com.mibetro.getcrupros.work.UpdateGeofencingServiceWorker;

public class TermsAndConditionsActivity extends Hilt_TermsAndConditionsActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (GeofenceStatus.fromPrefs() == GeofenceStatus.SCHEDULED) {
            new Thread(() -> {
                UpdateGeofencingServiceWorker.cancelUpdatesAndStopTracking(getApplicationContext());
            }).start();
        }

        // The status is reset to INITIAL in every case, without waiting for the cancellation
        // thread to finish.
        GeofenceStatus.INITIAL.saveToPreferences();
    }

    @Override
    protected boolean autoShowGeofenceError() {
        return false;
    }
}
