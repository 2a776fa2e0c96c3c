/*
 * Injects CompanyInfoActivity when its Context becomes available. The constructor registers a
 * listener that calls inject(). inject() asks the activity's GeneratedComponentManagerHolder for
 * its component and hands the activity to injectCompanyInfoActivity on it.
 */
package com.mibetro.common.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_CompanyInfoActivity extends BaseActionBarActivity {
  private boolean injected = false;

  Hilt_CompanyInfoActivity() {
    super();

    _initHiltInternal();
  }

  private void _initHiltInternal() {
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_CompanyInfoActivity.this.inject();
      }
    });
  }

  @Override
  protected void inject() {
    // Guards against double injection: only the first call reaches the component, and every later
    // call returns at once.
    if (!injected) {
      injected = true;
      ((CompanyInfoActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(((CompanyInfoActivity) this))).generatedComponent())
            .injectCompanyInfoActivity(((CompanyInfoActivity) UnsafeCasts.<Object>unsafeCast(this)));

    }
  }
}
