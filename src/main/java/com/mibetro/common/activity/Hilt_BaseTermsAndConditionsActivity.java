/*
 * Gives BaseTermsAndConditionsActivity its dependencies once a Context exists. The constructor
 * adds a context-available listener that calls inject(). inject() gets the component from the
 * activity, cast as a GeneratedComponentManagerHolder, and calls
 * injectBaseTermsAndConditionsActivity on it.
 */
package com.mibetro.common.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_BaseTermsAndConditionsActivity extends BaseActionBarActivity {
  private boolean injected = false;

  Hilt_BaseTermsAndConditionsActivity() {
    super();

    _initHiltInternal();
  }

  private void _initHiltInternal() {
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_BaseTermsAndConditionsActivity.this.inject();
      }
    });
  }

  @Override
  protected void inject() {
    // The flag is set before injecting, so a second context callback or a repeated call injects
    // nothing more.
    if (!injected) {
      injected = true;
      ((BaseTermsAndConditionsActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(((BaseTermsAndConditionsActivity) this))).generatedComponent())
            .injectBaseTermsAndConditionsActivity(((BaseTermsAndConditionsActivity) UnsafeCasts.<Object>unsafeCast(this)));

    }
  }
}
