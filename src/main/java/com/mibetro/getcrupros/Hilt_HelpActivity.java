/*
 * Fills HelpActivity's @Inject members through a listener added in the constructor, which calls
 * inject(). inject() takes the component from the ancestor implementing
 * GeneratedComponentManagerHolder and passes this activity to HelpActivity_GeneratedInjector.
 */
package com.mibetro.getcrupros;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injects HelpActivity once its context becomes available; the component is the one of the
 * Hilt root above it.
 */
public abstract class Hilt_HelpActivity extends com.mibetro.common.activity.HelpActivity {
  private boolean injected = false;

  Hilt_HelpActivity() {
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
    // The flag keeps injection to one run although both this and the root register a listener.
    if (!injected) {
      injected = true;
      ((HelpActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectHelpActivity(UnsafeCasts.<HelpActivity>unsafeCast(this));
    }
  }
}
