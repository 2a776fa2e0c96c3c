/*
 * Passes each received intent, unread, into TransitionsJobIntentService's work queue using the
 * receiver's context.
 */
package com.mibetro.getcrupros.geofencing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * We delegate work to {@link TransitionsJobIntentService} JobIntentService
 */
public class GeofenceBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        TransitionsJobIntentService.enqueueWork(context, intent);
    }
}
