/*
 * Injects dependencies into SearchPartnersActivity through its Hilt component as soon as the
 * activity has a context. The constructor registers a context-available listener that calls
 * inject(). The injected flag turns any later inject() call into a no-op, so the component lookup
 * and the field injection happen at most once per instance.
 */
package com.mibetro.getcrupros.invite.search;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.mibetro.common.activity.BaseActionBarActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_SearchPartnersActivity extends BaseActionBarActivity {
  private boolean injected = false;

  Hilt_SearchPartnersActivity() {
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
      // The flag is set before the cast and injection, so a repeated call cannot re-enter this
      // block.
      injected = true;
      ((SearchPartnersActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectSearchPartnersActivity(UnsafeCasts.<SearchPartnersActivity>unsafeCast(this));
    }
  }
}
