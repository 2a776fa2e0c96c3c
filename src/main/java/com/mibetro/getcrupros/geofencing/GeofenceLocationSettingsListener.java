/*
 * Turns the result of a location settings check into GeoConditionsHelper callbacks. Success
 * reports that conditions are OK, a resolvable settings problem is handed on together with the
 * ALWAYS request code, and any other failure reports GEOFENCE_NOT_AVAILABLE. A static flag, reset
 * by success or by a plain failure, decides whether a resolvable error is still offered.
 */
package com.mibetro.getcrupros.geofencing;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import timber.log.Timber;

public class GeofenceLocationSettingsListener implements OnCompleteListener<LocationSettingsResponse> {

    /**
     * Static, so the state carries over between the new listener instances that
     * GeoConditionsHelper creates for each check.
     */
    private static volatile boolean isFirstError = true;

    private final GeoConditionsHelper.Callback callback;

    public GeofenceLocationSettingsListener(GeoConditionsHelper.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete(Task<LocationSettingsResponse> task) {
        try {
            // Rethrows a failure of type ApiException as a checked exception; other failures
            // propagate as runtime exceptions.
            task.getResult(ApiException.class);

            Timber.d("OnLocationSettingsCallback, onComplete: everything is OK");
            isFirstError = true;
            onConditionsOk();

        } catch (ApiException ae) {
            Timber.e("OnLocationSettingsCallback, onComplete: error: %s", ae.getStatusCode());

            switch (ae.getStatusCode()) {
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                    // Only the first resolvable error is offered for resolution; a repeated one falls through
                    if (isFirstError) {
                        ResolvableApiException resolvable = (ResolvableApiException) ae;
                        callback.onResolvableGpsException(resolvable, GeoConditionsHelper.GEO_ENABLE_REQUEST_ALWAYS_CODE);
                        isFirstError = false;
                        break;
                    }

                // Also reached by fall-through from a repeated resolvable error and resets the
                // flag; for example, three resolvable errors in a row are offered, reported as an
                // error, then offered again.
                default:
                    onError();
                    isFirstError = true;
                    break;
            }
        }
    }

    public void onConditionsOk() {
        callback.onConditionsOk();
    }

    public void onError() {
        callback.onError(GeoScheduler.Error.GEOFENCE_NOT_AVAILABLE);
    }
}
