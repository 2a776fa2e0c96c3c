/*
 * Supplies FeedbacksActivity's dependencies: the constructor registers a context listener, the
 * listener calls inject(), and inject() reads the component from this activity as a
 * GeneratedComponentManagerHolder and passes the activity to its
 * FeedbacksActivity_GeneratedInjector.
 */
package com.mibetro.getcrupros.scoring.feedbacks;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.NonNull;

import com.mibetro.common.activity.BaseActionBarActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Performs Hilt injection once, when the context becomes available during construction.
 */
abstract class Hilt_FeedbacksActivity extends BaseActionBarActivity {
    private boolean injected = false;

    Hilt_FeedbacksActivity() {
        super();
        // Registered in the constructor so the listener exists before the activity's creation
        // dispatches the context, and fields are filled by the time onCreate code after super
        // runs.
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
        // The flag keeps repeated context callbacks or explicit calls from injecting twice.
        if (!injected) {
            injected = true;
            ((FeedbacksActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<FeedbacksActivity>unsafeCast(this)).generatedComponent()).injectFeedbacksActivity(UnsafeCasts.<FeedbacksActivity>unsafeCast(this));
        }
    }
}
