package com.mibetro.getcrupros.utils;

import android.content.IntentSender;

import androidx.appcompat.app.AppCompatActivity;

import com.mibetro.common.notification.GCMUtil;
import com.mibetro.common.util.location.LocationAdapter;
import com.mibetro.getcrupros.R;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import timber.log.Timber;

/**
 * Callback class, contains logic of checking gps turned on or off.
 */
public abstract class AbsOnLocationSettingsCallback implements OnCompleteListener<LocationSettingsResponse> {
    private final AppCompatActivity mActivity;
    protected final boolean isForOfflineAction;

    /**
     * The flag picks the request code, 1002 for offline actions and 1000 otherwise;
     * onActivityResult must use the same pair to tell the two apart.
     */
    protected AbsOnLocationSettingsCallback(AppCompatActivity mActivity, boolean isForOfflineAction) {
        this.mActivity = mActivity;
        this.isForOfflineAction = isForOfflineAction;
    }

    protected abstract void onConditionsOk();

    protected abstract void onConditionsError();

    @Override
    public void onComplete(Task<LocationSettingsResponse> task) {
        final int REQUEST_CHECK_SETTINGS = isForOfflineAction ? 1002 : 1000;
        try {
            // Throws ApiException when settings are not met; a success result goes straight to
            // onConditionsOk.
            task.getResult(ApiException.class);
            Timber.d("onComplete: everything is OK");
            // All location settings are satisfied. The client can initialize location
            // requests here.
            onConditionsOk();
        } catch (ApiException exception) {
            Timber.d("onComplete: error: %s", exception.getStatusCode());
            switch (exception.getStatusCode()) {
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    // Location settings are not satisfied. But could be fixed by showing the
                    // user a dialog.
                    try {
                        // Cast to a resolvable exception.
                        ResolvableApiException resolvable = (ResolvableApiException) exception;
                        // Show the dialog by calling startResolutionForResult(),
                        // and check the result in onActivityResult().
                        resolvable.startResolutionForResult(mActivity, REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                        onConditionsError();
                    }
                    break;
                default:
                    // Only when Play Services are missing and location is off does the prompt
                    // appear; otherwise the failure is reported as an error.
                    if (GCMUtil.isPlayServicesAvailable(mActivity) || LocationAdapter.isLocationServiceEnabled(mActivity)) {
                        // Settings can't be resolved here, so report the error.
                        onConditionsError();
                    } else {
                        // Play Services are unavailable and LocationServices aren't enabled.
                        // Show prompt.
                        showLocationPrompt();
                    }
                    break;
            }
        }

    }

    public void showLocationPrompt() {
        Timber.d("onComplete: Play Services are unavailable and LocationServices aren't enabled, so show the prompt dialog");
        int requestCode = isForOfflineAction ? 1002 : 1000;
        // The prompt's cancel action reports through onConditionsError.
        LocationAdapter.showTurnOnLocationPrompt(mActivity, 0, R.string.settings_alert_enable_location, requestCode, this::onConditionsError);
    }
}
