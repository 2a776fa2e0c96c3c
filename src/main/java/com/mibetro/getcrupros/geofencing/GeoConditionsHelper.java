/*
 * Guides the user through the preconditions for geofencing: background location permission first,
 * then the device's location settings. startChecks either runs the GPS settings check, whose
 * outcome reaches the Callback through GeofenceLocationSettingsListener, or asks for permission,
 * through a settings dialog on Android 11 and later or a runtime request on Android 6 to 10. The
 * host must forward its permission and activity results to consumeOnRequestPermissionsResult and
 * consumeOnActivityResult. These recognise their own request codes, resume the checks or report an
 * error, and return true only when they handled the result.
 */
package com.mibetro.getcrupros.geofencing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.mibetro.common.GeofenceStatus;
import com.mibetro.common.permission.LocationPermissionManager;
import com.mibetro.common.util.permissions.PermissionHandler;
import com.mibetro.getcrupros.R;
import com.mibetro.getcrupros.utils.GPSLocationUtil;
import com.google.android.gms.common.api.ResolvableApiException;

import timber.log.Timber;

public class GeoConditionsHelper {
    /**
     * Request code for the runtime permission request on Android 6 to 10, answered in
     * consumeOnRequestPermissionsResult.
     */
    public static final int GEO_ENABLE_REQUEST_WHILE_USE_CODE = 12;
    /**
     * Request code for the settings screens opened on Android 11 and later, answered in
     * consumeOnActivityResult; GeofenceLocationSettingsListener also passes it along with a
     * resolvable GPS error.
     */
    public static final int GEO_ENABLE_REQUEST_ALWAYS_CODE = 1001;
    /**
     * Used to re-check permission after results arrive and to run the GPS check.
     */
    private final Context mAppContext;
    private final Callback mCallback;

    public GeoConditionsHelper(Context appContext, Callback callback) {
        this.mAppContext = appContext;
        this.mCallback = callback;
    }

    @Deprecated
    @SuppressLint("NewApi")
    public void startChecks(@NonNull final AppCompatActivity activity) {
        if (LocationPermissionManager.areBackgroundLocationPermissionsGranted(activity)) {
            GPSLocationUtil.gpsCheck(mAppContext, new GeofenceLocationSettingsListener(mCallback));
        } else {
            requestPermission(activity);
        }
    }

    @SuppressLint("NewApi")
    public void startChecks(final Fragment fragment) {
        if (LocationPermissionManager.areBackgroundLocationPermissionsGranted(fragment.getContext())) {
            GPSLocationUtil.gpsCheck(mAppContext, new GeofenceLocationSettingsListener(mCallback));
        } else {
            requestPermission(fragment);
        }
    }

    public boolean consumeOnRequestPermissionsResult(int requestCode) {
        if (requestCode == GEO_ENABLE_REQUEST_WHILE_USE_CODE) {
            // The granted-results array is not read; the permission state is queried again
            // instead.
            if (LocationPermissionManager.areBackgroundLocationPermissionsGranted(mAppContext)) {
                GPSLocationUtil.gpsCheck(mAppContext, new GeofenceLocationSettingsListener(mCallback));
            } else {
                mCallback.onError(GeoScheduler.Error.GEOFENCE_NO_PERMISSION);
            }
            // True for this request code whether or not permission was granted; false tells the
            // caller the result was not for this helper.
            return true;
        }
        return false;
    }

    public boolean consumeOnActivityResult(AppCompatActivity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == GEO_ENABLE_REQUEST_ALWAYS_CODE) {
            Timber.i("onActivityResult: resultCode: %s", resultCode);
            // Either an OK result or a permission found granted resumes the checks; only when both
            // fail is GEOFENCE_NOT_AVAILABLE reported.
            if (resultCode == Activity.RESULT_OK ||
                    LocationPermissionManager.areBackgroundLocationPermissionsGranted(activity)) {
                // Goes through the activity overload, which checks permission again and prompts
                // once more if it is still missing after RESULT_OK.
                startChecks(activity);
            } else {
                mCallback.onError(GeoScheduler.Error.GEOFENCE_NOT_AVAILABLE);
            }
            return true;
        }
        return false;
    }

    @Deprecated
    public void requestPermission(AppCompatActivity activity) {
        // Android 11 and later: opens the location settings dialog with the ALWAYS code, falling
        // back to the general settings dialog when no activity can handle the first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                PermissionHandler.buildLocationSettingsDialogWithCode(R.string.geofencing_prompt_no_permission, activity,
                        GEO_ENABLE_REQUEST_ALWAYS_CODE, this::onGoToSettingsCancelClick);
            } catch (ActivityNotFoundException e) {
                PermissionHandler.buildSettingsDialogWithCode(R.string.geofencing_prompt_no_permission, activity,
                        GEO_ENABLE_REQUEST_ALWAYS_CODE, this::onGoToSettingsCancelClick);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android 6 to 10: a runtime request for the background permission set, answered with
            // the WHILE_USE code.
            activity.requestPermissions(LocationPermissionManager.getBackgroundPermissions(),
                    GEO_ENABLE_REQUEST_WHILE_USE_CODE);
        }
    }

    public void requestPermission(Fragment fragment) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                PermissionHandler.buildLocationSettingsDialogWithCode(R.string.geofencing_prompt_no_permission, fragment.requireActivity(),
                        GEO_ENABLE_REQUEST_ALWAYS_CODE, this::onGoToSettingsCancelClick);
            } catch (ActivityNotFoundException e) {
                PermissionHandler.buildSettingsDialogWithCode(R.string.geofencing_prompt_no_permission, fragment.requireActivity(),
                        GEO_ENABLE_REQUEST_ALWAYS_CODE, this::onGoToSettingsCancelClick);
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fragment.requestPermissions(LocationPermissionManager.getBackgroundPermissions(),
                    GEO_ENABLE_REQUEST_WHILE_USE_CODE);
        }
    }

    /**
     * Turns geofencing off in preferences before telling the callback, so later
     * initGeofencingIfPossible calls will not restart the checks.
     */
    public void onGoToSettingsCancelClick() {
        GeofenceStatus.OFF.saveToPreferences();
        mCallback.onEnableRequestCanceled();
    }

    /**
     * Starts the checks only when permission is already granted and geofencing is on in
     * preferences; otherwise it does nothing and never prompts.
     */
    public void initGeofencingIfPossible(Context context, Fragment fragment) {
        if (LocationPermissionManager.areBackgroundLocationPermissionsGranted(context)) {
            if (GeofenceStatus.fromPrefs().isOn()) {
                startChecks(fragment);
            }
        }
    }

    /**
     * onConditionsOk and onResolvableGpsException come from GeofenceLocationSettingsListener;
     * onError comes from both that listener and this helper; onEnableRequestCanceled comes from
     * the settings dialog's cancel action.
     */
    public interface Callback {
        void onConditionsOk();

        void onError(GeoScheduler.Error error);

        void onResolvableGpsException(ResolvableApiException resolvableException, int requestCode);

        void onEnableRequestCanceled();
    }
}
