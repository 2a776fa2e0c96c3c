/*
 * Declares the one hook through which a TimeBroadcastReceiver receives its dependencies.
 */
package com.mibetro.common.util.network;

public interface TimeBroadcastReceiver_GeneratedInjector {
  void injectTimeBroadcastReceiver(TimeBroadcastReceiver timeBroadcastReceiver);
}
