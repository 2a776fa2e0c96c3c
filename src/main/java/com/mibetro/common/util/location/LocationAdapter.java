/*
 * Defines the location-source contract: a filtered one-shot lookup with a timeout, plus starting
 * and stopping continuous tracking. Creator.create chooses the implementation. It returns a no-op
 * adapter when the system location mode is off, a fused Play Services one when Play Services are
 * available, and a LocationManager one otherwise. The static helpers read the location setting and
 * prompt the user to open location settings.
 */
package com.mibetro.common.util.location;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.provider.Settings;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import com.mibetro.common.R;
import com.mibetro.common.notification.GCMUtil;
import com.mibetro.common.ui.dialog.AlertDialogFactory;
import com.mibetro.common.ui.dialog.AlertDialogFragment;

public abstract class LocationAdapter {
    public abstract Location getCurrentLocation(LocationFilter locationFilter, int timeoutSeconds);

    public abstract void startTracking();

    public abstract void stopTracking();

    /**
     * In LocationAdapterImpl, startTracking does nothing while already tracking, so stopping first
     * is what lets it pick the best provider again.
     */
    void restartTracking() {
        stopTracking();
        startTracking();
    }

    public static boolean isLocationServiceEnabled(Context c) {
        try {
            // Any mode other than off counts as enabled; a missing setting is treated as disabled.
            int mode = Settings.Secure.getInt(c.getContentResolver(), Settings.Secure.LOCATION_MODE);
            return mode != Settings.Secure.LOCATION_MODE_OFF;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }

    public static void showTurnOnLocationPrompt(final FragmentActivity a, @StringRes final int title, @StringRes int message, final int requestCode, final Runnable negativeCallback) {
        AlertDialogFactory.createCustomAlertDialog(a, new AlertDialogFragment.Callback() {
            @Override
            public void onPositiveButtonClick() {
                Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // The result arrives in the activity's onActivityResult under requestCode.
                a.startActivityForResult(callGPSSettingIntent, requestCode);
            }

            @Override
            public void onNegativeButtonClick() {
                if (negativeCallback != null) {
                    negativeCallback.run();
                }
            }
        }, title, R.string.settings_bar_text, R.string.common_btn_cancel, message).show(a.getSupportFragmentManager());
    }

    public static class Creator {

        public LocationAdapter create(Context context) {
            // Decided once at creation, so a LocationAdapterNull stays a no-op even if location is
            // turned on later.
            if (isLocationServiceEnabled(context)) {
                if (GCMUtil.isPlayServicesAvailable(context)) {
                    return new LocationAdapterImplPlayServices(context);
                } else {
                    return new LocationAdapterImpl(context);
                }
            } else {
                return new LocationAdapterNull();
            }


        }
    }

}
