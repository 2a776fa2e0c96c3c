/*
 * Base activity that injects its dependencies once, as soon as a Context becomes available. The
 * constructor registers a context-available listener that calls inject. The injected flag turns
 * every later call into a no-op, whether it comes from that listener or from any other caller.
 */
package com.mibetro.common.ui.select_phone_country;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.mibetro.common.activity.BaseActionBarActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_SelectPhoneCountryActivity extends BaseActionBarActivity {
  private boolean injected = false;

  Hilt_SelectPhoneCountryActivity() {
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
      // The flag is set before the component call, so a re-entrant call returns early. The casts
      // require this object to be a GeneratedComponentManagerHolder whose component implements
      // SelectPhoneCountryActivity_GeneratedInjector.
      injected = true;
      ((SelectPhoneCountryActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectSelectPhoneCountryActivity(UnsafeCasts.<SelectPhoneCountryActivity>unsafeCast(this));
    }
  }
}
