/*
 * Prepares IntroductionActivity for injection. The constructor adds a listener that calls inject()
 * when a Context arrives. inject() casts the activity to GeneratedComponentManagerHolder, treats
 * its component as IntroductionActivity_GeneratedInjector, and injects the activity through it.
 */
package com.mibetro.common.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_IntroductionActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_IntroductionActivity() {
    super();

    _initHiltInternal();
  }

  private void _initHiltInternal() {
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_IntroductionActivity.this.inject();
      }
    });
  }

  @Override
  protected void inject() {
    // Only the first call injects, because the flag is set before the component is used.
    if (!injected) {
      injected = true;
      ((IntroductionActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(((IntroductionActivity) this))).generatedComponent())
            .injectIntroductionActivity(((IntroductionActivity) UnsafeCasts.<Object>unsafeCast(this)));

    }
  }
}
