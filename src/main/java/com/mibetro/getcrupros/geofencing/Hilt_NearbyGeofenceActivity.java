/*
 * Injects the dependencies of NearbyGeofenceActivity through Hilt when the activity's context
 * becomes available, by casting itself to a component holder and calling its injector.
 */
package com.mibetro.getcrupros.geofencing;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.mibetro.common.activity.BaseActionBarActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_NearbyGeofenceActivity extends BaseActionBarActivity {
    /**
     * Set before injecting, so repeated calls to inject() from the listener or from subclasses do
     * nothing.
     */
    private boolean injected = false;

    Hilt_NearbyGeofenceActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // Added in the constructor, so the hook is in place before any lifecycle callback
        // dispatches context availability.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((NearbyGeofenceActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectNearbyGeofenceActivity(UnsafeCasts.unsafeCast(this));
        }
    }
}
