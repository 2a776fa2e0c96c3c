/*
 * Adds dependency injection on top of AbsLocalHtmlActivity for LocalEmbeddedHtmlActivity. The
 * constructor registers a listener that calls inject() once a Context is available. inject() takes
 * the component from the activity, cast as GeneratedComponentManagerHolder, and calls
 * injectLocalEmbeddedHtmlActivity on it.
 */
package com.mibetro.common.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.mibetro.common.activity.abs_activity.AbsLocalHtmlActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_LocalEmbeddedHtmlActivity extends AbsLocalHtmlActivity {
  private boolean injected = false;

  Hilt_LocalEmbeddedHtmlActivity() {
    super();

    _initHiltInternal();
  }

  private void _initHiltInternal() {
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_LocalEmbeddedHtmlActivity.this.inject();
      }
    });
  }

  @Override
  protected void inject() {
    // The flag is set before injecting, so a repeated call skips the component entirely.
    if (!injected) {
      injected = true;
      ((LocalEmbeddedHtmlActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(((LocalEmbeddedHtmlActivity) this))).generatedComponent())
            .injectLocalEmbeddedHtmlActivity(((LocalEmbeddedHtmlActivity) UnsafeCasts.<Object>unsafeCast(this)));

    }
  }
}
