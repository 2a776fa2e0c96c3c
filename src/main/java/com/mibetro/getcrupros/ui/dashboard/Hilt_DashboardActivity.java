/*
 * Injects a DashboardActivity's dependencies once, when the activity's context becomes available.
 * The constructor registers a listener that calls inject(), and the injected flag makes any
 * further call do nothing. The casts require the runtime object to hold a component that
 * implements DashboardActivity_GeneratedInjector, otherwise a ClassCastException is thrown.
 */
package com.mibetro.getcrupros.ui.dashboard;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.mibetro.common.ui.BaseDrawerActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_DashboardActivity extends BaseDrawerActivity {
  private boolean injected = false;

  Hilt_DashboardActivity() {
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
    // Setting the flag first means a nested call made during injection is ignored too.
    if (!injected) {
      injected = true;
      ((DashboardActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectDashboardActivity(UnsafeCasts.<DashboardActivity>unsafeCast(this));
    }
  }
}
