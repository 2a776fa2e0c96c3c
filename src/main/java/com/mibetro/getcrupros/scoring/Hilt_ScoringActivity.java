/*
 * Base for ScoringActivity that injects its dependencies once, as soon as the activity's context
 * becomes available. The constructor registers the listener. inject casts the activity to a
 * component holder, and its component to ScoringActivity_GeneratedInjector, to fill the fields.
 */
package com.mibetro.getcrupros.scoring;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.NonNull;

import com.mibetro.common.activity.BaseActionBarActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_ScoringActivity extends BaseActionBarActivity {
    private boolean injected = false;

    Hilt_ScoringActivity() {
        super();
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(@NonNull Context context) {
                inject();
            }
        });
    }

    @Override
    protected void inject() {
        // The flag makes repeat calls, whether from the listener or from subclasses, do nothing.
        if (!injected) {
            injected = true;
            ((ScoringActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<ScoringActivity>unsafeCast(this)).generatedComponent()).injectScoringActivity(UnsafeCasts.<ScoringActivity>unsafeCast(this));
        }
    }
}
