/*
 * Injects LocalRawHtmlActivity, built on AbsLocalHtmlActivity, once its Context is available. The
 * constructor adds a listener that runs inject(). inject() gets the component through
 * GeneratedComponentManagerHolder and passes the activity to injectLocalRawHtmlActivity.
 */
package com.mibetro.common.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.mibetro.common.activity.abs_activity.AbsLocalHtmlActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_LocalRawHtmlActivity extends AbsLocalHtmlActivity {
  private boolean injected = false;

  Hilt_LocalRawHtmlActivity() {
    super();

    _initHiltInternal();
  }

  private void _initHiltInternal() {
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_LocalRawHtmlActivity.this.inject();
      }
    });
  }

  @Override
  protected void inject() {
    // Only the first call injects, and each later call finds the flag set and returns.
    if (!injected) {
      injected = true;
      ((LocalRawHtmlActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(((LocalRawHtmlActivity) this))).generatedComponent())
            .injectLocalRawHtmlActivity(((LocalRawHtmlActivity) UnsafeCasts.<Object>unsafeCast(this)));

    }
  }
}
