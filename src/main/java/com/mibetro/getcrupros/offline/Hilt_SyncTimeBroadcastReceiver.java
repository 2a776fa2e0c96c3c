/*
 * A broadcast receiver has no attach step, so injection happens inside onReceive, using the
 * application component reached from the context passed in.
 */
package com.mibetro.getcrupros.offline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injects SyncTimeBroadcastReceiver from the application component on each onReceive until it has run
 * once; subclasses call super.onReceive first.
 */
public abstract class Hilt_SyncTimeBroadcastReceiver extends BroadcastReceiver {
  /**
   * Volatile so the unlocked first check sees an injection completed on another thread.
   */
  private volatile boolean injected = false;

  private final Object injectedLock = new Object();

  @Override
  public void onReceive(Context context, Intent intent) {
    inject(context);
  }

  protected void inject(Context context) {
    if (!injected) {
      synchronized (injectedLock) {
        if (!injected) {
          ((SyncTimeBroadcastReceiver_GeneratedInjector) BroadcastReceiverComponentManager.generatedComponent(context)).injectSyncTimeBroadcastReceiver(UnsafeCasts.<SyncTimeBroadcastReceiver>unsafeCast(this));
          // Set only after the injector returns, so a failed injection is tried again on the next
          // broadcast.
          injected = true;
        }
      }
    }
  }
}
