package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Stand-in for Firebase Crashlytics, a crash-reporting service of Google's servers that this machine can't reach
 * (the real library would send reports and fetch settings from outside hosts). It keeps the members the app calls
 * and writes what would be reported to the log.
 */
public class FirebaseCrashlytics {

    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    /**
     * This starts false, so nothing is logged until the app enables collection. Crashlytics itself
     * collects by default unless its manifest setting turns that off.
     */
    private boolean collectionEnabled;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void recordException(Throwable throwable) {
        if (collectionEnabled) Log.w(TAG, "non-fatal", throwable);
    }

    public void log(String message) {
        if (collectionEnabled) Log.i(TAG, message);
    }

    public void setCustomKey(String key, int value) {
        if (collectionEnabled) Log.i(TAG, key + " = " + value);
    }

    public void setCustomKey(String key, boolean value) {
        if (collectionEnabled) Log.i(TAG, key + " = " + value);
    }

    public void setCustomKey(String key, String value) {
        if (collectionEnabled) Log.i(TAG, key + " = " + value);
    }
}
