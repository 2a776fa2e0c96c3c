package com.mibetro.common.notification;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import timber.log.Timber;

/**
 * used in activities to receive and process push notifications
 */

public class ActivityBroadcastReceiver extends BroadcastReceiver implements DefaultLifecycleObserver {
    private final Callback mCallback;
    private IntentFilter mIntentFilter;

    public void setIntentFilter(IntentFilter intentFilter) {
        mIntentFilter = intentFilter;
    }

    public ActivityBroadcastReceiver(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.e("onReceive(): intent: %s", intent);

        // Returning true stops the ordered broadcast here, so later receivers such as the
        // notification receiver do not get it.
        if (mCallback.onNewIntent(intent)) {
            abortBroadcast();
        }
    }

    /**
     * Registered only while resumed and unregistered in onPause, so the pair stays balanced.
     * setIntentFilter must be called before the first resume.
     */
    @Override
    public void onResume(LifecycleOwner owner) {
        ContextCompat.registerReceiver((Activity)owner, this, mIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        ((Activity)owner).unregisterReceiver(this);
    }

    public interface Callback {
        /**
         * handle new activity push broadcast intent
         * @param intent - intent to handle
         * @return true if intent is handled and the broadcast should be aborted
         */
        boolean onNewIntent(Intent intent);
    }
}
