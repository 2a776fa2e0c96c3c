/*
 * Injects AvailableActionsActivity's fields once, on top of the messages-activity base class,
 * using the activity's own Hilt component.
 */
package com.mibetro.getcrupros;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.mibetro.common.activity.abs_activity.AbsMessagesActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_AvailableActionsActivity extends AbsMessagesActivity {
  private boolean injected = false;

  Hilt_AvailableActionsActivity() {
    _initHiltInternal();
  }

  /**
   * Registered in the constructor because ComponentActivity dispatches context-available listeners
   * inside its onCreate, so the fields are already set by the time super.onCreate() returns in the
   * subclass.
   */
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
      ((AvailableActionsActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Hilt_AvailableActionsActivity>unsafeCast(this)).generatedComponent()).injectAvailableActionsActivity(UnsafeCasts.<AvailableActionsActivity>unsafeCast(this));
    }
  }
}
