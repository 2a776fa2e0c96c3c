/*
 * Injects HelpActivity's members, such as its DialUseCase, once a Context is available. The
 * constructor registers the listener that triggers inject(). inject() resolves the activity's
 * component through GeneratedComponentManagerHolder and calls injectHelpActivity on it.
 */
package com.mibetro.common.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_HelpActivity extends BaseActionBarActivity {
  private boolean injected = false;

  Hilt_HelpActivity() {
    super();

    _initHiltInternal();
  }

  private void _initHiltInternal() {
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_HelpActivity.this.inject();
      }
    });
  }

  @Override
  protected void inject() {
    // Later calls are ignored, so fields are not replaced after the first injection.
    if (!injected) {
      injected = true;
      ((HelpActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(((HelpActivity) this))).generatedComponent())
            .injectHelpActivity(((HelpActivity) UnsafeCasts.<Object>unsafeCast(this)));

    }
  }
}
