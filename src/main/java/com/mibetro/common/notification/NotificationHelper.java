/*
 * Builds and posts the app's push and geofence notifications and keeps their ids within fixed
 * slots. Push notifications rotate through ids 1 to 4 with a group summary at 5; geofence ones
 * rotate through 6 to 15 with a summary at 16. The next id is cached in static fields and saved in
 * preferences, so rotation continues across restarts. Geofence notifications are tagged by
 * geofence and transition, so repeats within five minutes are dropped and at most ten stay
 * visible.
 */
package com.mibetro.common.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.mibetro.common.R;
import com.mibetro.common.base.BaseApplication;
import com.mibetro.data.local.Prefs;
import com.mibetro.domain.platform.MibetroApplication;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class NotificationHelper {

    /**
     * Next id to hand out; null until first read from preferences.
     */
    private static Integer REMOTE_NOTIFICATION_ID = null;
    private static Integer GEOFENCE_NOTIFICATION_ID = null;

    public static void clearRemoteNotifications(Context context, Intent intent) {
        // The extra is removed so that a later call with the same intent does not clear again.
        boolean isAfterNotification = intent.getBooleanExtra("AfterNotification", false);
        if (isAfterNotification) {
            Timber.d("open from push, so remove all local notifications");
            intent.removeExtra("AfterNotification");

            NotificationManager manager = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
            if (manager == null) return;
            // Cancels push ids 1 to 4 and their summary at 5, leaving geofence ids 6 to 16
            // untouched.
            for (int i = 0; i < 4; i++) {
                manager.cancel(i + 1);
            }
            manager.cancel(5);
        }
    }

    public static void clearGeofenceNotificationsGroup(Context context) {
        // Group summaries are posted only from API 24 (N), so before that there is nothing to
        // remove.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return;

        NotificationManager manager = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        if (manager == null) return;

        int geofenceNotificationsCount = 0;
        StatusBarNotification[] notifications = manager.getActiveNotifications();
        for(StatusBarNotification notification : notifications) {
            if (notification.getId() >= 6 && notification.getId() <= 15) geofenceNotificationsCount++;
        }

        // The summary at id 16 is removed only once no geofence id from 6 to 15 is still showing,
        // so it does not linger alone.
        if (geofenceNotificationsCount == 0) {
            Timber.i("clearGeofenceNotificationsGroup: no geofence notifications left, so remove the group");
            manager.cancel(16);
        }
        else Timber.i("clearGeofenceNotificationsGroup: still has " + geofenceNotificationsCount + " visible geofence notifications");
    }

    public static void sendNotification(Context context, Intent intent) {
        sendNotification(context, intent, false, null);
    }

    public static void sendGeogenceNotification(Context context, Intent intent, Bitmap geofenceMapBitmap) {
        sendNotification(context, intent, true, geofenceMapBitmap);
    }

    private static void sendNotification(Context context, Intent intent, boolean isGeofence, Bitmap geofenceMapBitmap) {
        NotificationManager manager = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        if (manager == null) return;

        String geofenceNotificationTag = null;
        // getActiveNotifications() exists only from API 23 (M), so older devices skip
        // deduplication and post with a null tag. Example tag: geofence "A" with transition 2
        // gives "A_2".
        if (isGeofence && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            geofenceNotificationTag = intent.getStringExtra("GeofenceID") + "_" + intent.getIntExtra("GeofenceTransitionType", 0);
            if (shouldSkipGeofenceNotification(manager, geofenceNotificationTag)) return;
        }

        String notificationChannelId = "channel_0";
        // From API 26 (O) a channel is required. Creating one with an existing id does not
        // duplicate it, so repeating the call each time adds no channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = context.getString(R.string.app_name_specific);
            NotificationChannel channel = new NotificationChannel(notificationChannelId,
                    channelName,
                    NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, notificationChannelId)
                .setAutoCancel(true)
                .setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.bleep))
                .setContentTitle(context.getString(R.string.app_name_specific))
                .setContentText(intent.getStringExtra("PNMessage"))
                .setSmallIcon(R.drawable.icon_notification_small)
                .setColor(context.getResources().getColor(R.color.colorNotification));

        String groupKey = null;
        NotificationCompat.Builder groupBuilder = null;
        // Bundling is enabled from API 24 (N): each notification joins a group, and a summary with
        // the latest message is posted alongside it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            groupKey = isGeofence ? "geofence_notifications_group" : "remote_notifications_group";
            builder.setGroup(groupKey);
            builder.setGroupSummary(false);

            groupBuilder = new NotificationCompat.Builder(context, notificationChannelId)
                    .setGroup(groupKey)
                    .setGroupSummary(true)
                    .setContentTitle(context.getString(R.string.app_name_specific))
                    .setColor(context.getResources().getColor(R.color.colorNotification, null))
                    .setContentText(intent.getStringExtra("PNMessage"))
                    .setSmallIcon(R.drawable.icon_notification_small);
        }

        RemoteViews collapsedView = null;
        if (isGeofence) {
            int arrowIcon = intent.getIntExtra("GeofenceNotificationIcon", 0);
            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            collapsedView = new RemoteViews(context.getPackageName(),
                    R.layout.collapsed_notification);
            setArrowIcon(collapsedView, R.id.notificationArrow, arrowIcon);
            collapsedView.setTextViewText(R.id.notificationContent, intent.getStringExtra("PNMessage"));
            builder.setCustomContentView(collapsedView);

            if (geofenceMapBitmap != null) {
                // Crops a centered square twice the dimension size when the bitmap exceeds it on
                // both sides. For example, 400x300 with miniMapSize 200 starts the crop at (100,
                // 50). Otherwise the bitmap is used whole.
                int miniMapSize = context.getResources().getDimensionPixelSize(R.dimen.notif_small_map_size) * 2;
                Bitmap smallMapBitmap = geofenceMapBitmap;
                if (geofenceMapBitmap.getWidth() > miniMapSize && geofenceMapBitmap.getHeight() > miniMapSize) {
                    smallMapBitmap = Bitmap.createBitmap(geofenceMapBitmap,
                            (geofenceMapBitmap.getWidth() - miniMapSize) / 2,
                            (geofenceMapBitmap.getHeight() - miniMapSize) / 2,
                            miniMapSize,
                            miniMapSize);
                }

                RemoteViews expandedView = new RemoteViews(context.getPackageName(),
                        R.layout.expanded_notification);
                setArrowIcon(expandedView, R.id.notificationArrow, arrowIcon);
                expandedView.setImageViewBitmap(R.id.expandedBitmap, smallMapBitmap);
                expandedView.setTextViewText(R.id.notificationContent1, intent.getStringExtra("PNMessage"));
                builder.setCustomBigContentView(expandedView);

                // Before API 24, the collapsed view hides its map and the cropped bitmap becomes
                // the large icon instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    collapsedView.setImageViewBitmap(R.id.smallMap, smallMapBitmap);
                }
                else {
                    collapsedView.setViewVisibility(R.id.smallMap, View.GONE);
                    builder.setLargeIcon(smallMapBitmap);
                }
            }
            else {
                collapsedView.setViewVisibility(R.id.smallMap, View.GONE);
            }
        }
        else {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(intent.getStringExtra("PNMessage")));
        }

        // Taken before the pending intent is made, because the id is also its request code.
        int notificationId = getNotificationId(context, isGeofence);

        // The broadcast intent is reused as the tap action and retargeted to the activity class in
        // the "TargetClass" extra. Without that extra, the missing class is reported to
        // Crashlytics and the intent is still used.
        Class notificationTarget = (Class) intent.getSerializableExtra("TargetClass");
        if (notificationTarget != null) {
            intent.setClass(context, notificationTarget);
        }
        else {
            FirebaseCrashlytics.getInstance().recordException(new Exception("Notification action class is null"));
        }
        // Replaces all flags with the requested ones, or clears them when the extra is missing.
        intent.setFlags(intent.getIntExtra("DesiredIntentFlags", 0));
        // Using the slot id as request code gives each slot its own PendingIntent.
        // FLAG_CANCEL_CURRENT replaces the one left by the slot's previous notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Timber.e("onReceive(): pending intent: %s", pendingIntent);
        builder.setContentIntent(pendingIntent);
        try {
            // Push notifications use a null tag. Geofence ones carry the tag, so they can later be
            // matched and cancelled by tag and id.
            manager.notify(geofenceNotificationTag, notificationId, builder.build());
            // The summary is reposted after every notification, so its text shows the newest
            // message.
            if (groupBuilder != null) manager.notify(isGeofence ? 16 : 5, groupBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void setArrowIcon(RemoteViews view, int iconId, int arrowIcon) {
        // A missing icon extra reads as 0 and hides the arrow view.
        if (arrowIcon > 0) {
            view.setImageViewResource(iconId, arrowIcon);
        }
        else {
            view.setViewVisibility(iconId, View.GONE);
        }
    }

    /**
     * Returns the cached next id and advances it; for example, a stored remote counter of 4 hands
     * out 4 and saves 1.
     */
    private static int getNotificationId(Context context, boolean isGeofence) { // IDs must be in range: [6..15] for geofence notifications and [1..4] for others
        Prefs preferences = BaseApplication.getPreferences();
        int notificationId;
        if (!isGeofence) {
            if (REMOTE_NOTIFICATION_ID == null) {
                REMOTE_NOTIFICATION_ID = preferences.getRemoteNotificationCounter(1);
            }

            notificationId = REMOTE_NOTIFICATION_ID;

            // Saved after each use, so a new process resumes the rotation instead of restarting at
            // the first id.
            REMOTE_NOTIFICATION_ID = getNextNotificationId(REMOTE_NOTIFICATION_ID, 1, 4);
            preferences.setRemoteNotificationCounter(REMOTE_NOTIFICATION_ID);
        }
        else {
            if (GEOFENCE_NOTIFICATION_ID == null) {
                GEOFENCE_NOTIFICATION_ID = preferences.getGeofenceNotificationCounter(6);
            }

            notificationId = GEOFENCE_NOTIFICATION_ID;

            // A range length of 10 covers ids 6 to 15.
            GEOFENCE_NOTIFICATION_ID = getNextNotificationId(GEOFENCE_NOTIFICATION_ID, 6, 10);
            preferences.setGeofenceNotificationCounter(GEOFENCE_NOTIFICATION_ID);
        }

        return notificationId;
    }

    private static int getNextNotificationId(int oldValue, int lowerBoundary, int rangeLength) {
        // Wraps within [lowerBoundary, lowerBoundary + rangeLength - 1]. With old 15, lower 6 and
        // length 10, it gives (15-6+1)%10+6 = 6; old 7 gives 8.
        return ((oldValue - lowerBoundary + 1) % rangeLength) + lowerBoundary;
    }

    private static boolean shouldSkipGeofenceNotification(NotificationManager manager, String geofenceNotificationTag) {
        // Scans active geofence ids 6 to 15, counting them and finding one whose tag equals the
        // new tag.
        StatusBarNotification[] notifications = manager.getActiveNotifications();
        StatusBarNotification lastNotification = null;
        int geofenceNotificationsCount = 0;
        for(StatusBarNotification notification : notifications) {
            if (notification.getId() >= 6 && notification.getId() <= 15) {
                geofenceNotificationsCount++;
                if (TextUtils.equals(geofenceNotificationTag, notification.getTag())) lastNotification = notification;
            }
        }

        if (lastNotification != null) {
            // A same-tag notification posted less than five minutes ago suppresses the new one. An
            // older one is cancelled, so the new post replaces it.
            boolean isSameEventWithinGivenPeriod = System.currentTimeMillis() - lastNotification.getPostTime() < GEOFENCE_NOTIFICATION_TTL_MS;
            boolean shouldSkipNotification = isSameEventWithinGivenPeriod;
            if (shouldSkipNotification) {
                Timber.i("shouldSkipGeofenceNotification: don't spam with event: %s", geofenceNotificationTag);
                MibetroApplication.analytics().trackGeofencingSameRegionEvent();
            }
            else manager.cancel(lastNotification.getTag(), lastNotification.getId());
            return shouldSkipNotification;
        }

        // When all ten geofence slots are showing, the oldest by post time is cancelled first, so
        // the count stays at ten after posting.
        if (geofenceNotificationsCount == 10) {
            Arrays.sort(notifications, (o1, o2) -> Long.compare(o1.getPostTime(), o2.getPostTime()));

            for(StatusBarNotification notification : notifications) {
                if (notification.getId() >= 6 && notification.getId() <= 15) {
                    Timber.i("shouldSkipGeofenceNotification: cancel notif with tag: " + geofenceNotificationTag +
                            "\t and id: " + notification.getId() + "\t time: " + notification.getPostTime());
                    manager.cancel(notification.getTag(), notification.getId());
                    break;
                }
            }
        }

        return false;
    }

    /**
     * Window within which a repeated geofence event with the same tag is dropped.
     */
    private static final long GEOFENCE_NOTIFICATION_TTL_MS = TimeUnit.MINUTES.toMillis(5);
}
