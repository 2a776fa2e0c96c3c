/*
 * Injects a CustomerInfoActivity's dependencies once, as soon as the activity's context becomes
 * available. The constructor registers a context listener that calls inject(). The injected flag
 * turns every later call into a no-op. The casts need the runtime object to be a
 * GeneratedComponentManagerHolder whose component is a CustomerInfoActivity_GeneratedInjector, or
 * they throw ClassCastException.
 */
package com.mibetro.getcrupros.ui.customer_info;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.mibetro.common.ui.BaseDrawerActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_CustomerInfoActivity extends BaseDrawerActivity {
  private boolean injected = false;

  Hilt_CustomerInfoActivity() {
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
    // The flag is set before injecting, so a call that re-enters during injection also returns
    // early.
    if (!injected) {
      injected = true;
      ((CustomerInfoActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectCustomerInfoActivity(UnsafeCasts.<CustomerInfoActivity>unsafeCast(this));
    }
  }
}
