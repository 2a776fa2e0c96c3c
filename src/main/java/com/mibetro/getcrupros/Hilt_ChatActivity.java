/*
 * Injects ChatActivity's fields once, as soon as the chat base class gains a context, through the
 * ChatActivity injector of the activity's component.
 */
package com.mibetro.getcrupros;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.mibetro.common.activity.abs_activity.AbsChatActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_ChatActivity extends AbsChatActivity {
  private boolean injected = false;

  Hilt_ChatActivity() {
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
    // Injects only on the first call. The component is read from this activity as a
    // GeneratedComponentManagerHolder, and the activity is passed as ChatActivity because that is
    // the injector method's parameter type.
    if (!injected) {
      injected = true;
      ((ChatActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Hilt_ChatActivity>unsafeCast(this)).generatedComponent()).injectChatActivity(UnsafeCasts.<ChatActivity>unsafeCast(this));
    }
  }
}
