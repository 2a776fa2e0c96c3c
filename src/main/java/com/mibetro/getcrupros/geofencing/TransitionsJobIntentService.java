/*
 * Handles geofence transition intents that Location Services delivers, on a JobIntentService
 * worker thread. Each intent is unpacked into a GeofencingEvent. An error cancels tracking and
 * saves the FAILED status. Otherwise every triggered zone except the technical zone gets a
 * notification with a static map image. Leaving the technical zone, which Utils centres on the
 * user with a radius of half the distance to the cluster at index 99, re-clusters the active
 * records from DBActiveWoController around the new location and registers them again through
 * GeoScheduler. The failure path and a successful reschedule both end in
 * notifySubscriptionChanged.
 */
package com.mibetro.getcrupros.geofencing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.SystemClock;
import android.util.Pair;

import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mibetro.common.GeofenceStatus;
import com.mibetro.common.base.BaseApplication;
import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.common.notification.NotificationHelper;
import com.mibetro.common.util.picasso.AuthentificationDownloader;
import com.mibetro.data.local.Prefs;
import com.mibetro.database.controllers.DBActiveWoController;
import com.mibetro.domain.platform.MibetroApplication;
import com.mibetro.domain.platform.locale.LocaleManager;
import com.mibetro.getcrupros.R;
import com.mibetro.getcrupros.ui.dashboard.DashboardActivity;
import com.mibetro.getcrupros.ui.settings.geofencing.GeofencingSettingsFragment;
import com.mibetro.getcrupros.ui.settings.geofencing.GeofencingSettingsVm;
import com.mibetro.getcrupros.work.UpdateGeofencingServiceWorker;
import com.mibetro.rest.api.GoogleApiController;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * A subclass of JobIntentService for handling asynchronous tasks requested by the system.
 */
public class TransitionsJobIntentService extends Hilt_TransitionsJobIntentService {
    /**
     * Injected before onHandleWork runs: localeManager localizes the notification text,
     * dataStoreManager supplies the server config for the map URL, and prefs receives the debug
     * data.
     */
    @Inject protected LocaleManager localeManager;
    @Inject protected DataStoreManager dataStoreManager;
    @Inject protected Prefs prefs;


    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueueWork(Context context, Intent work) {
        // Every enqueue for this service must reuse job id 42, because JobIntentService requires
        // one stable id per service class.
        JobIntentService.enqueueWork(context, TransitionsJobIntentService.class, 42, work);
    }

    /**
     * Handles incoming intents.
     * @param intent sent by Location Services. This Intent is provided to Location
     *               Services (inside a PendingIntent) when addGeofences() is called.
     */
    @Override
    protected void onHandleWork(Intent intent) {
        // A client id of 0 drops the event without notifying or rescheduling.
        if (BaseApplication.getPreferences().getClientId() == 0) {
            return;
        }

        // First, get the Geofencing.Api event from the Intent.
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        Timber.e("onHandleWork: get geofenceEvent with ErrorCode: %s", geofencingEvent.getErrorCode());

        // Handling errors
        if (geofencingEvent.hasError()) {
            MibetroApplication.analytics().trackGeofencingOnOffEvent(false, "get geofence with error");
            handleGeofencingError();
            return;
        }

        Timber.i("onHandleWork: get geofenceEvent without errors!!!");

        int geofenceTransition = geofencingEvent.getGeofenceTransition();
        List<Geofence> triggeredZones = geofencingEvent.getTriggeringGeofences();
        Location triggeringLocation = geofencingEvent.getTriggeringLocation();

        boolean shouldRescheduleGeozones = false;

        // Only an EXIT from the technical zone (id "-1") triggers rescheduling; Utils registers
        // that zone for EXIT alone.
        if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {
            for (Geofence g : triggeredZones) {
                if (Utils.TECHNICAL_GEO_ZONE_ID.equalsIgnoreCase(g.getRequestId())) {
                    shouldRescheduleGeozones = true;
                }
            }
        }

        // The technical zone never produces a notification; every other triggered zone gets one,
        // and all notifications are sent before rescheduling starts.
        for (Geofence g : triggeredZones) {
            if (!g.getRequestId().equalsIgnoreCase(Utils.TECHNICAL_GEO_ZONE_ID))
                sendNotification(geofenceTransition, g);
        }

        // The triggering location becomes the new clustering centre.
        if (shouldRescheduleGeozones)
            rescheduleZones(triggeringLocation);
    }

    private void handleGeofencingError() {
        UpdateGeofencingServiceWorker.cancelUpdatesAndStopTracking(getApplicationContext());
        GeofenceStatus.FAILED.saveToPreferences();
        notifySubscriptionChanged(null, null);
    }

    /**
     * Posts a notification in the notification bar when a transition is detected.
     * If the user clicks the notification, control goes to the DashboardActivity.
     */
    private void sendNotification(int transitionType, Geofence geofence) {
        // Create an explicit content Intent that starts the dashboard.
        String geofenceId = geofence.getRequestId();
        // Example: EXIT on id "48.1_11.5_visits" picks exit_visit, EXIT on "48.1_11.5" picks exit,
        // and any other transition type, DWELL included, picks the enter message.
        int messageId = transitionType == Geofence.GEOFENCE_TRANSITION_EXIT ?
                        (geofenceId.contains("visits") ? R.string.geofencing_notification_exit_visit :
                                R.string.geofencing_notification_exit) :
                        R.string.geofencing_notification_enter;

        int icon = transitionType == Geofence.GEOFENCE_TRANSITION_EXIT ?
                R.drawable.emoji_arrow_exit :
                R.drawable.emoji_arrow_enter;

        // The message is resolved through the context that localeManager returns rather than
        // through the service's own resources.
        Context localizedContext = localeManager.onAttach(getBaseContext(), this);
        Intent targetIntent = new Intent()
                .putExtra("PNMessage", localizedContext.getString(messageId))
                .putExtra("TargetClass", DashboardActivity.class)
                .putExtra("AfterNotification", true)
                .putExtra("DesiredIntentFlags", Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("GeofenceID", Utils.removeSuffixFromGeofenceId(geofenceId))
                .putExtra("GeofenceTransitionType", transitionType)
                .putExtra("GeofenceNotificationIcon", icon);

        Bitmap mapIcon = null;
        Picasso picasso = null;
        try {
            // The coordinates are parsed back out of the request id, so the map is centred on the
            // cluster centre; a number that fails to parse becomes 0.
            Pair<Double, Double> coords = Utils.getCoordinatesFromGeofenceId(geofence.getRequestId());
            int w = getResources().getDimensionPixelSize(R.dimen.notif_large_map_width);
            int h = getResources().getDimensionPixelSize(R.dimen.notif_large_map_height);
            String urlPNG = new GoogleApiController(this, dataStoreManager.getServerConfig(), null).getStaticMap(coords.first, coords.second, w, h);
            // A new Picasso instance with the authenticating downloader is built for each
            // notification; get() loads synchronously, which is allowed because onHandleWork runs
            // off the main thread.
            picasso = new Picasso.Builder(getApplicationContext())
                    .downloader(new AuthentificationDownloader(getApplicationContext()))
                    .build();
            mapIcon = picasso
                    .load(urlPNG)
                    .get();
        } catch (IOException e) {
        } finally {
            // The instance is shut down here because it is never reused.
            if (picasso != null) picasso.shutdown();
        }

        // mapIcon stays null when the download failed, and the notification is sent either way.
        NotificationHelper.sendGeogenceNotification(getApplicationContext(), targetIntent, mapIcon);
    }

    private void rescheduleZones(final Location triggeredLocation) {
        DBActiveWoController dbActiveWoController = new DBActiveWoController(getApplicationContext());
        List activeWos = dbActiveWoController.get();
        // TODO can it be accessed somehow instead of reinstancing?
        Clusterizer clusterizer = new Clusterizer(triggeredLocation);
        long timeBeforeClusterize = SystemClock.elapsedRealtime();
        // clusters is final because the listener below captures it for onSuccess.
        final List<Cluster> clusters = clusterizer.clusterize(activeWos);
        Timber.i("time to clusterize ( ms ): %s", SystemClock.elapsedRealtime() - timeBeforeClusterize);
        Timber.i("numActiveWOS: " + activeWos.size() + "\t numClusters: " + clusters.size());
        // Schedule GEO Zones
        GeoScheduler geoScheduler = new GeoScheduler(getApplicationContext());
        // A failure cancels tracking in the same way as an event error, and a success publishes
        // the new clusters.
        geoScheduler.setListener(new GeoScheduler.Listener() {
            @Override
            public void onError(GeoScheduler.Error error) {
                MibetroApplication.analytics().trackGeofencingOnOffEvent(false, "reschedule error: " + error);
                handleGeofencingError();
            }

            @Override
            public void onSuccess() {
                notifySubscriptionChanged(clusters, triggeredLocation);
            }
        });
        // An interruption is handled like a scheduling error, but the analytics event is logged
        // after the cleanup.
        try {
            geoScheduler.schedule(clusters, triggeredLocation);
        } catch (InterruptedException e) {
            e.printStackTrace();
            handleGeofencingError();
            MibetroApplication.analytics().trackGeofencingOnOffEvent(false, "reschedule interrupted");
        }
    }

    private void notifySubscriptionChanged(List<Cluster> clusters, Location usedLocation) {
        // Debug data is stored before the broadcast so that anything reacting to it can read the
        // updated values; on the error path both arguments are null.
        GeofencingSettingsVm.setStaticDebugData(prefs, clusters, usedLocation);
        LocalBroadcastManager.getInstance(getApplicationContext())
                .sendBroadcast(new Intent(GeofencingSettingsFragment.getSUBSCRIPTION_CHANGED_ACTION()));
    }
}
