/*
 * Runs Hilt field injection for ParticipantsActivity when a context becomes available. The
 * constructor's listener calls inject, which casts the component to
 * ParticipantsActivity_GeneratedInjector and injects this instance.
 */
package com.mibetro.getcrupros.ui.participants;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ParticipantsActivity extends BaseParticipantsActivity {
  private boolean injected = false;

  Hilt_ParticipantsActivity() {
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
    // The flag keeps this to a single injection per instance.
    if (!injected) {
      injected = true;
      ((ParticipantsActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectParticipantsActivity(((ParticipantsActivity) UnsafeCasts.unsafeCast(this)));
    }
  }
}
