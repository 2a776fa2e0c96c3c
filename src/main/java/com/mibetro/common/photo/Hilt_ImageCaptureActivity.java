/*
 * Injects dependencies into ImageCaptureActivity: the constructor registers a listener that calls
 * inject once a context is available. The injected flag turns any later call into a no-op, so the
 * fields are filled a single time.
 */
package com.mibetro.common.photo;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.mibetro.common.activity.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_ImageCaptureActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_ImageCaptureActivity() {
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
    if (!injected) {
      // The flag is set before the injector runs, so a repeated call does nothing.
      injected = true;
      ((ImageCaptureActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectImageCaptureActivity(UnsafeCasts.<ImageCaptureActivity>unsafeCast(this));
    }
  }
}
