/*
 * Injects InvalidStorageActivity when the activity gains a Context. The constructor registers a
 * listener, and that listener calls inject(). inject() reaches the component through the
 * activity's GeneratedComponentManagerHolder and calls injectInvalidStorageActivity with the
 * activity.
 */
package com.mibetro.common.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_InvalidStorageActivity extends BaseActionBarActivity {
  private boolean injected = false;

  Hilt_InvalidStorageActivity() {
    super();

    _initHiltInternal();
  }

  private void _initHiltInternal() {
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_InvalidStorageActivity.this.inject();
      }
    });
  }

  @Override
  protected void inject() {
    // The injected flag limits injection to a single pass per activity instance.
    if (!injected) {
      injected = true;
      ((InvalidStorageActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(((InvalidStorageActivity) this))).generatedComponent())
            .injectInvalidStorageActivity(((InvalidStorageActivity) UnsafeCasts.<Object>unsafeCast(this)));

    }
  }
}
