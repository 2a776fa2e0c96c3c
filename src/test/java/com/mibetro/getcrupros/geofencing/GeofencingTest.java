/*
 * Runs the app's geofencing flow under Robolectric with a paused main looper. Each test starts a
 * fresh MemberSession, drives login or the application's onCreate, and reads the resulting
 * GeofenceStatus back from preferences. userNearWorkOrders grants the location permissions and
 * feeds a GPS fix next to a seeded work order before the refresh worker runs. The transition test
 * builds the Intent that Play services would send and hands it to the broadcast receiver. It then
 * runs the job service on its own thread and follows the posted notification through the dashboard
 * and the nearby list to a chat.
 */
package com.mibetro.getcrupros.geofencing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Parcel;
import android.os.Parcelable;
import android.service.notification.StatusBarNotification;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.mibetro.common.GeofenceStatus;
import com.mibetro.database.controllers.DBActiveWoController;
import com.mibetro.domain.model.geofencing.DiscussionWOIdInfo;
import com.mibetro.getcrupros.ChatActivity;
import com.mibetro.getcrupros.MemberSession;
import com.mibetro.getcrupros.R;
import com.mibetro.getcrupros.work.UpdateGeofencingServiceWorker;
import com.google.android.gms.location.Geofence;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The first dashboard's autostart prompt, the failure dialog leading to the geofencing settings, the refresh worker fetching the active work orders
 * from the stand-in, a zone transition as Play services delivers it posting its notification, and the nearby work
 * orders it opens.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GeofencingTest {

    // work order 1001 of the seed, in Springfield
    private static final double LAT = 39.7817, LNG = -89.6501;
    // work order 1002 of the seed
    private static final double ZONE_LAT = 39.799, ZONE_LNG = -89.644;

    /**
     * Set in setUp and stopped in tearDown, so each test runs on its own session.
     */
    private MemberSession app;

    @Before
    public void setUp() throws Exception {
        app = MemberSession.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private void userNearWorkOrders() {
        // All three location permissions are granted on the application's shadow, so the app's
        // permission checks pass.
        shadowOf(app.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        LocationManager lm = (LocationManager) app.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // 0.0003 degrees of latitude is about 33 m, so the fix lies just north of work order 1001.
        here.setLatitude(LAT + 0.0003);
        here.setLongitude(LNG);
        here.setAccuracy(10);
        // The timestamp is now and the accuracy 10 m, giving a fresh, precise fix.
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);
    }

    @Test
    public void failureDialogLeadsToTheGeofencingSettings() {
        // Stored before login, so the dashboard finds a failed status when it opens and shows its
        // dialog.
        GeofenceStatus.FAILED.saveToPreferences();
        ActivityController<?> dashboard = app.loginToDashboard();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // With the looper paused, the click's follow-up work is only queued, and this wait lets it
        // run before the status is read.
        MemberSession.waitFor(() -> true);
        assertEquals(GeofenceStatus.OFF, GeofenceStatus.fromPrefs());

        // Accepting the dialog turns geofencing off and starts the settings screen, whose Intent
        // is taken here.
        Intent prompts = shadowOf(dashboard.get()).getNextStartedActivity();
        ActivityController<?> settings = app.open(prompts);
        CompoundButton toggle = settings.get().findViewById(R.id.checkedState);
        // The toggle shows the OFF status that the dialog just saved.
        assertFalse(toggle.isChecked());

        // switched on with the permissions given, it starts scheduling (the location-settings check that follows
        // needs Play services, which this device lacks)
        userNearWorkOrders();
        toggle.performClick();
        // SCHEDULING is the state the refresh-worker tests below set by hand before they run the
        // worker.
        assertEquals(GeofenceStatus.SCHEDULING, GeofenceStatus.fromPrefs());
    }

    @Test
    public void firstDashboardAsksOnceWhetherToStartGeofencing() {
        ActivityController<?> dashboard = app.loginToDashboard();
        // With no status saved, the first dashboard shows its prompt, and choosing button1 turns
        // geofencing off and opens the prompts activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        MemberSession.waitFor(() -> true);
        assertEquals(GeofenceStatus.OFF, GeofenceStatus.fromPrefs());
        // Only the end of the action string is compared, so its prefix does not matter.
        assertTrue(shadowOf(dashboard.get()).getNextStartedActivity().getAction().endsWith(".GEO_PROMPTS_ACTIVITY"));
    }

    @Test
    public void geofencingLeftOnWithoutBackgroundLocationIsMarkedFailedAtStart() {
        GeofenceStatus.SCHEDULED.saveToPreferences();
        // Calling onCreate again on the same application acts as a new process start while keeping
        // the preferences. No location permission is granted in this test.
        app.app.onCreate(); // the next process start
        assertEquals(GeofenceStatus.FAILED, GeofenceStatus.fromPrefs());
    }

    @Test
    public void refreshWorkerStoresTheActiveWorkOrdersAroundTheUser() {
        app.loginToDashboard();
        userNearWorkOrders();
        GeofenceStatus.SCHEDULING.saveToPreferences();
        UpdateGeofencingServiceWorker.scheduleOneOffTask(app.app, true);
        // runWork runs the scheduled worker, which fetches the active work orders from the server
        // and stores them.
        app.runWork(UpdateGeofencingServiceWorker.class);

        List<Integer> stored = new ArrayList<>();
        for (DiscussionWOIdInfo wo : new DBActiveWoController(app.app).get()) stored.add(wo.getDiscussionId());
        // Both seeded work orders are stored, in this order, listed by their discussion ids.
        assertEquals(List.of(1001, 1002), stored);
        // The server's request log must show a getActiveWODiscussions call that ended with status
        // 200.
        assertTrue(app.server.log().stream().anyMatch(l -> l.contains("getActiveWODiscussions") && l.endsWith("200")));
    }

    @Test
    public void enterTransitionPostsNotificationOpeningTheNearbyWorkOrders() throws Exception {
        app.loginToDashboard();
        userNearWorkOrders();
        GeofenceStatus.SCHEDULING.saveToPreferences();
        UpdateGeofencingServiceWorker.scheduleOneOffTask(app.app, true);
        app.runWork(UpdateGeofencingServiceWorker.class);

        // entering the zone of work order 1002 (open, its visit waiting for check-in), as Play services sends it
        // through the app's PendingIntent
        Geofence zone = new Geofence.Builder().setRequestId(Utils.getGeofenceId(ZONE_LAT, ZONE_LNG))
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).setCircularRegion(ZONE_LAT, ZONE_LNG, 250f)
                .setExpirationDuration(Geofence.NEVER_EXPIRE).build();
        // The geofences travel as marshalled Parcel bytes in a list extra. The Geofence is
        // therefore written to a Parcel and marshalled, and the Parcel is recycled once its bytes
        // are copied.
        Parcel parcel = Parcel.obtain();
        ((Parcelable) zone).writeToParcel(parcel, 0);
        ArrayList<byte[]> zones = new ArrayList<>();
        zones.add(parcel.marshall());
        parcel.recycle();
        Intent event = new Intent(app.app, GeofenceBroadcastReceiver.class)
                .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
                .putExtra("com.google.android.location.intent.extra.geofence_list", zones);
        // onReceive is called directly instead of sending a broadcast. The work it enqueues is run
        // by hand below.
        new GeofenceBroadcastReceiver().onReceive(app.app, event);
        // JobScheduler runs the enqueued job: the service handles it
        TransitionsJobIntentService service = Robolectric.setupService(TransitionsJobIntentService.class);
        // onHandleWork gets the same event on a separate thread, and the wait ends once that
        // thread has finished.
        Thread job = new Thread(() -> service.onHandleWork(event)); // JobIntentService's worker thread
        job.start();
        MemberSession.waitFor(() -> !job.isAlive());

        NotificationManager nm = (NotificationManager) app.app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = null;
        for (StatusBarNotification n : nm.getActiveNotifications()) {
            // The tag is the zone's geofence id with "_1" appended, and the loop keeps the last
            // notification that matches.
            if ((Utils.getGeofenceId(ZONE_LAT, ZONE_LNG) + "_1").equals(n.getTag())) shown = n.getNotification();
        }
        assertNotNull(shown);
        // getSavedIntent reads the Intent wrapped in the notification's PendingIntent, so the tap
        // can be replayed through app.open.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        ActivityController<?> dashboard = app.open(tap);
        // The dashboard opened by the tap starts the nearby list at once, and that Intent is
        // opened next.
        ActivityController<?> nearby = app.open(shadowOf(dashboard.get()).getNextStartedActivity());

        ListView list = nearby.get().findViewById(R.id.woList);
        MemberSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // populateItems lays out the adapter's rows as the list's children, so getChildAt(0) is
        // the first work order.
        shadowOf(list).populateItems();
        list.getChildAt(0).performClick();
        Intent chat = shadowOf(nearby.get()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The row opens the chat of discussion 1002, the work order whose zone was entered.
        assertEquals(1002, chat.getIntExtra("DiscussionId", 0));
    }
}
