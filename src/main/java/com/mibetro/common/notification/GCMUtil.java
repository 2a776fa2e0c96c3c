/*
 * Manages the push registration token. It fetches the Firebase instance token and stores it in
 * preferences alongside the app's versionCode, then hands it back only while that versionCode
 * still matches. It also checks for Google Play Services and shows the platform's resolution
 * dialog when the user can fix the problem.
 */
package com.mibetro.common.notification;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.mibetro.common.base.BaseApplication;
import com.mibetro.data.local.Prefs;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import timber.log.Timber;

public class GCMUtil {

    public static String getGCMRegistrationId(Context context) {
        Timber.e("getGCMRegistrationId()");

        Prefs preferences = BaseApplication.getPreferences();
        String regId = preferences.getClientPaToken(null);
        // Returns "" rather than null when no token is stored, so callers can treat both cases
        // alike.
        if (regId == null || regId.isEmpty()) {
            return "";
        }

        int registeredVersion = preferences.getAppVersion(Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        Timber.e("current version: " + currentVersion + "; reg. version: " + registeredVersion);
        // A token saved under a different versionCode is treated as absent. When no version is
        // stored, the lookup falls back to Integer.MIN_VALUE.
        if (registeredVersion != currentVersion) {
            return "";
        }

        return regId;
    }

    /**
     * retrieves the Firebase instance token on a background thread, stores it and passes it to the callback
     * if Google Play Services are not available, the callback receives null
     */
    public static void registerWichGCM(AppCompatActivity activity, GCMRegistrationCallback callback) {
        if (isPlayServicesAvailable(activity)) {
            Timber.e("registerWithGCM(" + activity + ")");
            // Tasks.await blocks, so the lookup runs on a new thread. The callback is then invoked
            // on that thread, not on the UI thread.
            new Thread(() ->
            {
                String result = "";
                try {
                    Task<InstanceIdResult> instanceIdResultTask = FirebaseInstanceId.getInstance().getInstanceId();
                    Tasks.await(instanceIdResultTask);
                    InstanceIdResult instanceIdResult = instanceIdResultTask.getResult();
                    if (instanceIdResult != null && !TextUtils.isEmpty(instanceIdResult.getToken())) {
                        result = instanceIdResult.getToken();
                        storeRegistrationId(activity, result);
                    }
                    // An empty or missing token passes "" to the callback, and an exception also
                    // reports "".
                    callback.onRegistrationFinished(result);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    callback.onRegistrationFinished(result);
                }
            }).start();
        } else {
            callback.onRegistrationFinished(null);
        }
    }

    @SuppressLint("CommitPrefEdits")
    static void storeRegistrationId(Context context, String regId) {
        Prefs preferences = BaseApplication.getPreferences();
        preferences.setClientPaToken(regId);
        // Recording the current versionCode with the token is what lets getGCMRegistrationId()
        // discard the token after an app update.
        int appVersion = getAppVersion(context);
        preferences.setAppVersion(appVersion);
    }

    public static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 if the package cannot be found; that 0 is then stored and compared like
            // any other version.
            return 0;
        }
    }

    /**
     * Check the device to make sure it has the Google Play Services APK available.
     */
    public static boolean isPlayServicesAvailable(Context context) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        return apiAvailability.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    public static void showPlayServicesErrorDialog(Activity activity) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(activity);
        // Only errors the user can resolve, or a Play Services update in progress, show a dialog;
        // other results show nothing.
        if (googleAPI.isUserResolvableError(result) || result == ConnectionResult.SERVICE_UPDATING) {
            googleAPI.showErrorDialogFragment(activity, result, 116);
        }
    }

    public interface GCMRegistrationCallback {
        void onRegistrationFinished(String result);
    }
}
