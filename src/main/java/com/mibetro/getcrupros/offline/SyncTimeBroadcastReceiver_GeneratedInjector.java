/*
 * Entry point installed in the singleton component, offering a method that injects a
 * SyncTimeBroadcastReceiver's fields.
 */
package com.mibetro.getcrupros.offline;

import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface SyncTimeBroadcastReceiver_GeneratedInjector {
  void injectSyncTimeBroadcastReceiver(SyncTimeBroadcastReceiver syncTimeBroadcastReceiver);
}
