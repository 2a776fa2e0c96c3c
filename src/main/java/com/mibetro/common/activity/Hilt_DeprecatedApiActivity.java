/*
 * Wires dependencies into DeprecatedApiActivity as soon as the activity receives a Context. The
 * constructor registers a listener for that moment, and the listener calls inject(). inject()
 * fetches the component through GeneratedComponentManagerHolder and calls
 * injectDeprecatedApiActivity with this activity.
 */
package com.mibetro.common.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_DeprecatedApiActivity extends BaseActionBarActivity {
  private boolean injected = false;

  Hilt_DeprecatedApiActivity() {
    super();

    _initHiltInternal();
  }

  private void _initHiltInternal() {
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_DeprecatedApiActivity.this.inject();
      }
    });
  }

  @Override
  protected void inject() {
    // Injection runs once per instance, because the flag stays true after the first pass.
    if (!injected) {
      injected = true;
      ((DeprecatedApiActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(((DeprecatedApiActivity) this))).generatedComponent())
            .injectDeprecatedApiActivity(((DeprecatedApiActivity) UnsafeCasts.<Object>unsafeCast(this)));

    }
  }
}
