package com.mibetro.common.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import timber.log.Timber;

/**
 * receives push broadcasts that were not consumed by activity receivers
 * and shows a notification for the ones that are not silent
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.d("::intent=%s", intent);

        if (intent != null) {
            boolean isSilent = intent.getBooleanExtra("PNSilent", false);
            if (!isSilent) {
                Timber.d("::received push is not silent, proceeding...");

                NotificationHelper.sendNotification(context, intent);
            }
        }
    }
}
