/*
 * Schedules a sync on each broadcast it receives, but only when the stored preference asks for a
 * sync after the time is set.
 */
package com.mibetro.getcrupros.offline;

import android.content.Context;
import android.content.Intent;

import com.mibetro.data.local.Prefs;
import com.mibetro.getcrupros.work.SyncServiceWorker;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import timber.log.Timber;

@AndroidEntryPoint
public class SyncTimeBroadcastReceiver extends Hilt_SyncTimeBroadcastReceiver {

    @Inject
    protected Prefs prefs;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs first so that prefs is injected before it is read.
        super.onReceive(context, intent);
        Timber.i("onReceive: ");
        if(prefs.getAppShouldSyncAfterTimeSet())
            SyncServiceWorker.scheduleSync(context);
    }
}
