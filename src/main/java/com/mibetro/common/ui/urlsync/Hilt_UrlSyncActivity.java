/*
 * Injects UrlSyncActivity's fields once a Context becomes available. The constructor registers a
 * listener that calls inject(). inject() casts this activity to the generated component holder and
 * passes it to UrlSyncActivity_GeneratedInjector. The injected flag makes any later inject() call
 * do nothing.
 */
package com.mibetro.common.ui.urlsync;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.mibetro.common.activity.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_UrlSyncActivity extends BaseActivity  {
  private boolean injected = false;

  Hilt_UrlSyncActivity() {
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
      ((UrlSyncActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectUrlSyncActivity(UnsafeCasts.<UrlSyncActivity>unsafeCast(this));
    }
  }

}
