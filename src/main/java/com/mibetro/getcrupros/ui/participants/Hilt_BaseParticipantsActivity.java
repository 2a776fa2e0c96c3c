/*
 * Base for BaseParticipantsActivity that runs Hilt field injection once a context becomes
 * available. The constructor registers a context-available listener, and that listener calls
 * inject. inject takes the activity's component, casts it to
 * BaseParticipantsActivity_GeneratedInjector and passes this instance as the target.
 */
package com.mibetro.getcrupros.ui.participants;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.mibetro.common.activity.BaseActionBarActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_BaseParticipantsActivity extends BaseActionBarActivity {
  private boolean injected = false;

  Hilt_BaseParticipantsActivity() {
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
    // The flag limits injection to one run per instance, so any later call to inject does nothing.
    if (!injected) {
      injected = true;
      ((BaseParticipantsActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectBaseParticipantsActivity(((BaseParticipantsActivity) UnsafeCasts.unsafeCast(this)));
    }
  }
}
