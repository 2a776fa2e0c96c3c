/*
 * Sets the @Inject members of CustomersActivity during the framework's onCreate. A listener added
 * by the constructor calls inject(), and inject() passes this activity to
 * CustomersActivity_GeneratedInjector, taken from the component of whichever ancestor implements
 * GeneratedComponentManagerHolder.
 */
package com.mibetro.getcrupros;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.mibetro.common.activity.BaseActionBarActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injects CustomersActivity once its context becomes available; the component is the one of the
 * Hilt root above it.
 */
public abstract class Hilt_CustomersActivity extends BaseActionBarActivity {
  private boolean injected = false;

  Hilt_CustomersActivity() {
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
      // Set before the injector call, so a nested or repeated inject() returns at once; if no
      // ancestor implements GeneratedComponentManagerHolder, the cast below throws
      // ClassCastException.
      injected = true;
      ((CustomersActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectCustomersActivity(UnsafeCasts.<CustomersActivity>unsafeCast(this));
    }
  }
}
