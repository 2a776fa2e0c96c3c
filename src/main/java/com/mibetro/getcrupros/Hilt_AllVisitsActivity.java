/*
 * Injects the fields of AllVisitsActivity at most once, as soon as the activity's context becomes
 * available, by looking up the activity's Hilt component and calling its AllVisitsActivity
 * injector.
 */
package com.mibetro.getcrupros;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.mibetro.common.activity.BaseActionBarActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_AllVisitsActivity extends BaseActionBarActivity {
  /**
   * Set before the injector runs, so any later inject() call returns without injecting again.
   */
  private boolean injected = false;

  Hilt_AllVisitsActivity() {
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
      injected = true;
      ((AllVisitsActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Hilt_AllVisitsActivity>unsafeCast(this)).generatedComponent()).injectAllVisitsActivity(UnsafeCasts.<AllVisitsActivity>unsafeCast(this));
    }
  }
}
