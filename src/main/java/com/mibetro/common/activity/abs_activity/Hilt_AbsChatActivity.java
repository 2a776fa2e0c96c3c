/*
 * Injects dependencies into an AbsChatActivity once the activity's context becomes available: the
 * constructor registers a listener, and that listener calls inject(), which gets the injector from
 * this activity's component and passes it this instance.
 */
package com.mibetro.common.activity.abs_activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

@SuppressWarnings("DaggerGeneratedCode")
abstract class Hilt_AbsChatActivity extends AbsMessagesActivity {
  private boolean injected = false;

  Hilt_AbsChatActivity() {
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
    // The flag makes injection happen at most once per instance. It is set before the injector
    // runs, so an exception there is not retried on a later call.
    if (!injected) {
      injected = true;
      ((AbsChatActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectAbsChatActivity(
      UnsafeCasts.<AbsChatActivity>unsafeCast(this));
    }
  }
}
