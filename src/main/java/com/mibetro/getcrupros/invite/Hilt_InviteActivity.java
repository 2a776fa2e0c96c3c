/*
 * Hilt base for InviteActivity: the constructor registers a context-available listener that calls
 * inject(). The injected flag ensures members are injected only once, even if inject() is also
 * called elsewhere.
 */
package com.mibetro.getcrupros.invite;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.mibetro.common.activity.BaseActionBarActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_InviteActivity extends BaseActionBarActivity {
  private boolean injected = false;

  Hilt_InviteActivity() {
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
    // The flag is set before injecting, so any repeated call returns without injecting again.
    if (!injected) {
      injected = true;
      ((InviteActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<InviteActivity>unsafeCast(this)).generatedComponent()).injectInviteActivity(UnsafeCasts.<InviteActivity>unsafeCast(this));
    }
  }
}
