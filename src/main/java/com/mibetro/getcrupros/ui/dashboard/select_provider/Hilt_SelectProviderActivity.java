/*
 * Injects a SelectProviderActivity's dependencies once, triggered by a context-available listener
 * added in the constructor. This class extends BaseActionBarActivity rather than the drawer base
 * used by the dashboard screens. The injected flag keeps repeated inject() calls from injecting
 * again. The casts fail with ClassCastException unless the object's component implements
 * SelectProviderActivity_GeneratedInjector.
 */
package com.mibetro.getcrupros.ui.dashboard.select_provider;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.mibetro.common.activity.BaseActionBarActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SelectProviderActivity extends BaseActionBarActivity {
  private boolean injected = false;

  Hilt_SelectProviderActivity() {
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
    // The flag is flipped before the injector runs, so re-entrant calls return immediately.
    if (!injected) {
      injected = true;
      ((SelectProviderActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectSelectProviderActivity(UnsafeCasts.<SelectProviderActivity>unsafeCast(this));
    }
  }
}
