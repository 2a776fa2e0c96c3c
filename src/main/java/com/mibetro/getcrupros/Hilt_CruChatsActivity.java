/*
 * Fills the @Inject members of CruChatsActivity: the constructor adds a context-available
 * listener, and that listener calls inject(), which takes the component from an ancestor
 * implementing GeneratedComponentManagerHolder and hands this activity to
 * CruChatsActivity_GeneratedInjector.
 */
package com.mibetro.getcrupros;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.mibetro.common.activity.abs_activity.AbsCruChatsActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injects CruChatsActivity once its context becomes available; the component is the one of the Hilt root above
 * it.
 */
public abstract class Hilt_CruChatsActivity extends AbsCruChatsActivity {
  private boolean injected = false;

  Hilt_CruChatsActivity() {
    super();
    // Registered during construction, so the listener is in place when ComponentActivity.onCreate
    // announces the context, before a subclass's onCreate continues past super.onCreate.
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
      ((CruChatsActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectCruChatsActivity(UnsafeCasts.<CruChatsActivity>unsafeCast(this));
    }
  }
}
