/*
 * Each test starts a member session already on the dashboard and watches the shadow
 * NotificationManager. deliver builds the data map of a push (sender, the extra JSON with type T,
 * client C, provider P and discussion D, the alert text and the silent flag) and hands it straight
 * to FCMService.onMessageReceived. Results are read from posted notifications and the intents they
 * carry, from screens opened from them, and from broadcasts. They are also read from the server's
 * request log and stored state, and from WorkManager entries run with runWork.
 */
package com.mibetro.getcrupros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mibetro.common.work.UpdateDiscussionWorker;
import com.mibetro.getcrupros.notifications.FCMService;
import com.mibetro.getcrupros.work.MessageRefreshWorker;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

/**
 * Pushes as Firebase delivers them to FCMService, dispatched by PushHandler into notifications that
 * open their target, a push for another client ignored, a discussion update push refreshing the discussion in the
 * background, a work order's changed visits reaching its open visits list, and a new FCM token sent to the server.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushNotificationTest {

    private MemberSession app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        app = MemberSession.start();
        app.loginToDashboard();
        // The shadow of the app's NotificationManager lets tests list and count what was posted.
        notifications = shadowOf((NotificationManager) app.app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private static void deliver(int type, int clientId, int providerId, int discussionId, String alert) {
        // the data map as the stand-in's pushes() (server.md §7) carries it
        Bundle bundle = new Bundle();
        bundle.putString("from", "1234567890");
        // For example, deliver(0, 42, 7, 1001, ...) gives the extra {"T":0,"C":42,"P":7,"D":1001}.
        bundle.putString("extra", "{\"T\":" + type + ",\"C\":" + clientId + ",\"P\":" + providerId + ",\"D\":" + discussionId + "}");
        bundle.putString("alert", alert);
        bundle.putString("silent", "0");
        Robolectric.setupService(FCMService.class).onMessageReceived(new RemoteMessage(bundle));
        AppSession.waitFor(() -> true);
    }

    @Test
    public void newMessagePushPostsNotificationWhoseTapOpensTheChats() {
        // Type 0, addressed to this member's client id, for discussion 1001.
        deliver(0, MemberSession.CLIENT_ID, 7, 1001, "Dana Brooks: the plumber is on his way");

        List<Notification> posted = notifications.getAllNotifications();
        assertEquals(2, posted.size()); // the message and its group summary
        Notification shown = shown();
        assertEquals("Dana Brooks: the plumber is on his way", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent returns the intent inside the notification's PendingIntent; the tap
        // targets the dashboard, not the chats directly.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("com.mibetro.getcrupros.ui.dashboard.DashboardActivity", tap.getComponent().getClassName());

        // Opening the dashboard with that intent makes it start CruChatsActivity, carrying the
        // discussion id.
        Intent chats = shadowOf(app.open(tap).get()).getNextStartedActivity();
        assertEquals(CruChatsActivity.class.getName(), chats.getComponent().getClassName());
        assertEquals(1001, chats.getIntExtra("DiscussionId", 0));
        assertEquals(0, notifications.size()); // opened from the notification: the remote ones are cleared
    }

    /** The posted notification (not its group summary). */
    private Notification shown() {
        for (Notification n : notifications.getAllNotifications()) {
            // Group summaries carry FLAG_GROUP_SUMMARY; the first notification without that flag
            // is returned.
            if ((n.flags & Notification.FLAG_GROUP_SUMMARY) == 0) return n;
        }
        throw new AssertionError("no notification");
    }

    @Test
    public void pushForAnotherClientIsIgnored() {
        // The client id is one higher than the member's (43 instead of 42), so nothing may be
        // posted.
        deliver(0, MemberSession.CLIENT_ID + 1, 7, 1001, "Not for this phone");
        assertEquals(0, notifications.size());

        // a push whose data holds no "extra" is dropped as well
        Bundle bundle = new Bundle();
        bundle.putString("alert", "No extra");
        Robolectric.setupService(FCMService.class).onMessageReceived(new RemoteMessage(bundle));
        assertEquals(0, notifications.size());
    }

    @Test
    public void discussionUpdatePushRefreshesTheDiscussionSilently() {
        // Type 10 for discussion 1002, with an empty alert.
        deliver(10, MemberSession.CLIENT_ID, 7, 1002, "");
        // The push only enqueues UpdateDiscussionWorker; runWork executes it against the server.
        app.runWork(UpdateDiscussionWorker.class);

        assertEquals(0, notifications.size());
        // The log match ignores case.
        assertTrue(app.server.log().stream().anyMatch(l -> l.toLowerCase().contains("getdiscussioninfos")));
        // getBroadcastIntents lists every broadcast the application sent during this test.
        List<Intent> sent = shadowOf(app.app).getBroadcastIntents();
        assertTrue(sent.stream().anyMatch(i -> "BroadcastDiscussionInfoUpdated".equals(i.getAction())
                && i.getIntExtra("DiscussionId", 0) == 1002));
    }

    /** With all visits of WO-1002 open, a visit the office records on the stand-in shows after its push. */
    @Test
    public void visitRecordedOnServerShowsInOpenVisitsList() {
        // The test walks from the dashboard to the chats, WO-1002's chat, its available actions
        // and then the earlier visits list, waiting for each screen's text before clicking.
        AppSession.waitFor(() -> WorkOrderPath.find(app.dashboard.getWindow().getDecorView(), "Acme Facility Services") != null);
        app.dashboard.findViewById(R.id.openCruChats).performClick();
        ActivityController<Activity> chats = app.open(shadowOf(app.dashboard).getNextStartedActivity());
        AppSession.waitFor(() -> WorkOrderPath.find(chats.get().getWindow().getDecorView(), "WO-1002") != null);
        WorkOrderPath.clickable(WorkOrderPath.find(chats.get().getWindow().getDecorView(), "WO-1002")).performClick();
        ActivityController<Activity> chat = app.open(shadowOf(chats.get()).getNextStartedActivity());
        shadowOf(chat.get()).clickMenuItem(R.id.availableActions);
        ActivityController<Activity> actions = app.open(shadowOf(chat.get()).getNextStartedActivity());
        AppSession.waitFor(() -> WorkOrderPath.find(actions.get().getWindow().getDecorView(), "Show earlier visits") != null);
        WorkOrderPath.clickable(WorkOrderPath.find(actions.get().getWindow().getDecorView(), "Show earlier visits")).performClick();
        Activity visits = app.open(shadowOf(actions.get()).getNextStartedActivity()).get();
        AppSession.waitFor(() -> WorkOrderPath.find(visits.getWindow().getDecorView(), "Visit #3") != null);
        // the screens under the visits list are paused, as on a phone
        app.dashboardController.pause();
        chats.pause();
        chat.pause();
        actions.pause();

        // the office records a fourth visit: the stand-in's visit message follows and the pros get its push
        app.server.edit(st -> {
            // Only discussion 1002 is edited.
            for (JsonElement d : st.getAsJsonArray("Discussions")) {
                if (d.getAsJsonObject().get("Id").getAsInt() != 1002) continue;
                JsonArray done = d.getAsJsonObject().getAsJsonArray("Visits");
                // The third visit is deep-copied, so that giving the copy id 804 and number 4
                // leaves visit 3 unchanged while the new entry keeps all the fields of a real
                // visit.
                JsonObject fourth = done.get(2).getAsJsonObject().deepCopy();
                fourth.addProperty("id", 804);
                fourth.addProperty("visitNumber", 4);
                done.add(fourth);
            }
        });
        Bundle bundle = new Bundle();
        // The filter keeps pushes whose extra holds "C":42,"P":7,"D":1002; reduce((a, b) -> b)
        // keeps the last of them, and get() fails if the server recorded none.
        app.server.pushes().stream().filter(p -> p.get("extra").contains("\"C\":42,\"P\":7,\"D\":1002"))
                .reduce((a, b) -> b).get().forEach(bundle::putString);
        Robolectric.setupService(FCMService.class).onMessageReceived(new RemoteMessage(bundle));
        // The push enqueues MessageRefreshWorker asynchronously; waiting for it to appear keeps
        // runWork from finding nothing to start.
        AppSession.waitFor(() -> !app.work(MessageRefreshWorker.class).isEmpty());
        app.runWork(MessageRefreshWorker.class);
        AppSession.waitFor(() -> WorkOrderPath.find(visits.getWindow().getDecorView(), "Visit #4") != null);
        // The visit is stored inside the message text as escaped JSON, hence the &quot; in place
        // of a plain quote.
        assertTrue(app.server.state().toString().contains("visitNumber&quot;:4")); // in the stored visit message
    }

    @Test
    public void newTokenIsSentToTheServerWhenLoggedIn() {
        // onNewToken is called directly, as Firebase would on a token change.
        Robolectric.setupService(FCMService.class).onNewToken("fcm-token-2");
        // The new token must first reach the preferences; the server's first client must then hold
        // it as PAToken.
        AppSession.waitFor(() -> "fcm-token-2".equals(app.prefs.getClientPaToken(null)));
        assertEquals("fcm-token-2", app.server.state().getAsJsonArray("Clients").get(0).getAsJsonObject()
                .get("PAToken").getAsString());
    }
}
