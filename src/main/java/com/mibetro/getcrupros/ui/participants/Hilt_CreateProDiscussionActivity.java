/*
 * Runs Hilt field injection for CreateProDiscussionActivity from the activity's context-available
 * callback. The constructor registers a listener that calls inject. inject casts the component to
 * CreateProDiscussionActivity_GeneratedInjector and injects this instance.
 */
package com.mibetro.getcrupros.ui.participants;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_CreateProDiscussionActivity extends BaseParticipantsActivity {
  private boolean injected = false;

  Hilt_CreateProDiscussionActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    // Because of this flag, repeated calls do nothing, so the fields are set at most once per
    // instance.
    if (!injected) {
      injected = true;
      ((CreateProDiscussionActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectCreateProDiscussionActivity(((CreateProDiscussionActivity) UnsafeCasts.unsafeCast(this)));
    }
  }
}
