/*
 * Injects dependencies into an AbsLocalHtmlActivity once its context becomes available: the
 * constructor registers a context listener, and the listener calls inject(), which gets the
 * injector from this activity's component and hands it this instance.
 */
package com.mibetro.common.activity.abs_activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.mibetro.common.activity.BaseActionBarActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

@SuppressWarnings("DaggerGeneratedCode")
abstract class Hilt_AbsLocalHtmlActivity extends BaseActionBarActivity {
  private boolean injected = false;

  Hilt_AbsLocalHtmlActivity() {
    super();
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
    // Later calls do nothing, so injection runs at most once. The flag is set before the cast and
    // injection, so if either throws, injection is not attempted again.
    if (!injected) {
      injected = true;
      ((AbsLocalHtmlActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectAbsLocalHtmlActivity(
      UnsafeCasts.<AbsLocalHtmlActivity>unsafeCast(this));
    }
  }
}
