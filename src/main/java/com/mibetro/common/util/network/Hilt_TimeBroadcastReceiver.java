/*
 * Gets the component from the context's application and injects the receiver once. A volatile flag
 * and a lock guard this one-time step.
 */
package com.mibetro.common.util.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injects TimeBroadcastReceiver from the application component on each onReceive until it has run
 * once; subclasses call super.onReceive first.
 */
public abstract class Hilt_TimeBroadcastReceiver extends BroadcastReceiver {
  /**
   * Volatile, so a thread that reads true also sees the fields the injection set.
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
        // Checked again under the lock so that racing calls inject only once. The flag is set
        // after injecting, so a failed injection is tried again on the next onReceive.
        if (!injected) {
          ((TimeBroadcastReceiver_GeneratedInjector) BroadcastReceiverComponentManager.generatedComponent(context)).injectTimeBroadcastReceiver(UnsafeCasts.<TimeBroadcastReceiver>unsafeCast(this));
          injected = true;
        }
      }
    }
  }
}
