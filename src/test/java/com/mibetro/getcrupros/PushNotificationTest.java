package com.mibetro.getcrupros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.work.WorkInfo;

import com.mibetro.common.work.UpdateDiscussionWorker;
import com.mibetro.database.controllers.DBMessageController;
import com.mibetro.getcrupros.notifications.FCMService;
import com.mibetro.getcrupros.work.SyncServiceWorker;
import com.mibetro.getcrupros.work.SyncStatusServiceWorker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;
import java.util.Map;

/**
 * L1/L2/L3/L4/L5/L7/L11: pushes as Firebase delivers them to FCMService, dispatched by PushHandler into notifications that
 * open their target, a text sent offline uploaded by the sync worker once the server is back and confirmed by the
 * sync push and status check, a push for another client ignored, a discussion update push refreshing the discussion in the
 * background, and a new FCM token sent to the server.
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
        bundle.putString("extra", "{\"T\":" + type + ",\"C\":" + clientId + ",\"P\":" + providerId + ",\"D\":" + discussionId + "}");
        bundle.putString("alert", alert);
        bundle.putString("silent", "0");
        Robolectric.setupService(FCMService.class).onMessageReceived(new RemoteMessage(bundle));
        AppSession.waitFor(() -> true);
    }

    @Test
    public void newMessagePushPostsNotificationWhoseTapOpensTheChats() {
        deliver(0, MemberSession.CLIENT_ID, 7, 1001, "Dana Brooks: the plumber is on his way");

        List<Notification> posted = notifications.getAllNotifications();
        assertEquals(2, posted.size()); // the message and its group summary
        Notification shown = shown();
        assertEquals("Dana Brooks: the plumber is on his way", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("com.mibetro.getcrupros.ui.dashboard.DashboardActivity", tap.getComponent().getClassName());

        Intent chats = shadowOf(app.open(tap).get()).getNextStartedActivity();
        assertEquals(CruChatsActivity.class.getName(), chats.getComponent().getClassName());
        assertEquals(1001, chats.getIntExtra("DiscussionId", 0));
        assertEquals(0, notifications.size()); // opened from the notification: the remote ones are cleared
    }

    @Test
    public void textSentOfflineIsUploadedWhenBackOnlineAndShowsAsSentAfterTheSyncPush() throws Exception {
        // the work order's chat, from the provider's chats on the dashboard
        Activity chats = app.openChatsFromDashboard();
        AppSession.waitFor(() -> find(chats.getWindow().getDecorView(), "WO-1001") != null);
        View row = find(chats.getWindow().getDecorView(), "WO-1001");
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        Activity chat = app.open(shadowOf(chats).getNextStartedActivity()).get();
        AppSession.waitFor(() -> chat.findViewById(R.id.send).isEnabled());

        // the connection drops while the server is out of reach
        app.server.stop();
        network(NetworkInfo.State.DISCONNECTED);
        View banner = chat.findViewById(R.id.offlineModeBanner);
        AppSession.waitFor(() -> banner.getVisibility() == View.VISIBLE);
        ((EditText) chat.findViewById(R.id.chatMessage)).setText("On my way, 10 minutes");
        chat.findViewById(R.id.send).performClick();
        AppSession.waitFor(() -> new DBMessageController(chat).getNumMessagesToSync() == 1);
        assertEquals(WorkInfo.State.ENQUEUED, app.work(SyncServiceWorker.class).get(0).getState());

        app.restartServer();
        network(NetworkInfo.State.CONNECTED);
        app.runWork(SyncServiceWorker.class);
        AppSession.waitFor(() -> banner.getVisibility() == View.GONE);
        JsonObject wo = null;
        for (JsonElement d : app.server.state().getAsJsonArray("Discussions")) {
            if (d.getAsJsonObject().get("Id").getAsInt() == 1001) wo = d.getAsJsonObject();
        }
        assertTrue(wo.toString().contains("On my way, 10 minutes"));

        // the server's push for the synced package starts the status check, which clears the pending state
        Map<String, String> synced = app.server.pushes().get(app.server.pushes().size() - 1);
        assertTrue(synced.get("extra").contains("\"T\":8"));
        Bundle bundle = new Bundle();
        synced.forEach(bundle::putString);
        Robolectric.setupService(FCMService.class).onMessageReceived(new RemoteMessage(bundle));
        app.runWork(SyncStatusServiceWorker.class);
        AppSession.waitFor(() -> new DBMessageController(chat).getPendingMessages().isEmpty());
    }

    private static TextView find(View view, String text) {
        if (view == null || !view.isShown()) return null;
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The posted notification (not its group summary). */
    private Notification shown() {
        for (Notification n : notifications.getAllNotifications()) {
            if ((n.flags & Notification.FLAG_GROUP_SUMMARY) == 0) return n;
        }
        throw new AssertionError("no notification");
    }

    private void network(NetworkInfo.State state) {
        ConnectivityManager cm = (ConnectivityManager) app.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean up = state == NetworkInfo.State.CONNECTED;
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, state));
        Network network = ShadowNetwork.newInstance(1);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            if (up) callback.onCapabilitiesChanged(network, ShadowNetworkCapabilities.newInstance());
            else callback.onLost(network);
        }
        AppSession.waitFor(() -> true);
    }

    @Test
    public void pushForAnotherClientIsIgnored() {
        deliver(0, MemberSession.CLIENT_ID + 1, 7, 1001, "Not for this phone");
        assertEquals(0, notifications.size());
    }

    @Test
    public void discussionUpdatePushRefreshesTheDiscussionSilently() {
        deliver(10, MemberSession.CLIENT_ID, 7, 1002, "");
        app.runWork(UpdateDiscussionWorker.class);

        assertEquals(0, notifications.size());
        assertTrue(app.server.log().stream().anyMatch(l -> l.toLowerCase().contains("getdiscussioninfos")));
        List<Intent> sent = shadowOf(app.app).getBroadcastIntents();
        assertTrue(sent.stream().anyMatch(i -> "BroadcastDiscussionInfoUpdated".equals(i.getAction())
                && i.getIntExtra("DiscussionId", 0) == 1002));
    }

    @Test
    public void newTokenIsSentToTheServerWhenLoggedIn() {
        Robolectric.setupService(FCMService.class).onNewToken("fcm-token-2");
        AppSession.waitFor(() -> "fcm-token-2".equals(app.prefs.getClientPaToken(null)));
        assertEquals("fcm-token-2", app.server.state().getAsJsonArray("Clients").get(0).getAsJsonObject()
                .get("PAToken").getAsString());
    }
}
