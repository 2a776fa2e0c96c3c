/*
 * Sets up dependency injection for BaseActionBarActivity. The constructor registers a listener
 * that calls inject() once the activity has a Context. inject() casts the activity to
 * GeneratedComponentManagerHolder, takes its component as a
 * BaseActionBarActivity_GeneratedInjector, and passes the activity to it.
 */
package com.mibetro.common.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_BaseActionBarActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_BaseActionBarActivity() {
    super();

    _initHiltInternal();
  }

  private void _initHiltInternal() {
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_BaseActionBarActivity.this.inject();
      }
    });
  }

  @Override
  protected void inject() {
    // The injected flag makes any later call a no-op, so members are set at most once per
    // instance.
    if (!injected) {
      injected = true;
      ((BaseActionBarActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(((BaseActionBarActivity) this))).generatedComponent())
            .injectBaseActionBarActivity(((BaseActionBarActivity) UnsafeCasts.<Object>unsafeCast(this)));

    }
  }
}
