/*
 * Tests log a member into a work order chat, then take both the server (through its Unreachable
 * state flag) and the emulated network offline. They act while offline, restore both, and run
 * SyncServiceWorker by hand. Pending counts in the local database, the ENQUEUED work state and the
 * server's stored discussion JSON confirm each step. One test also feeds the server's last
 * recorded push back into FCMService, runs the SyncStatusServiceWorker it enqueues, and expects
 * the pending message to clear.
 */
package com.mibetro.getcrupros;

import static com.mibetro.getcrupros.ChatsFlowTest.rowWith;
import static com.mibetro.getcrupros.ChatsFlowTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.work.WorkInfo;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.mibetro.database.controllers.DBMessageController;
import com.mibetro.database.controllers.DBPendingActionController;
import com.mibetro.getcrupros.notifications.FCMService;
import com.mibetro.getcrupros.work.SyncServiceWorker;
import com.mibetro.getcrupros.work.SyncStatusServiceWorker;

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

import java.util.Map;

/**
 * A text typed in a work order's chat while the phone is offline is kept as pending, uploaded by
 * SyncServiceWorker once the stand-in is reachable again, and its package's status check clears the pending state.
 * An action taken offline from a work order's available actions is kept as a pending action the same sync sends.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OfflineSyncTest {

    /**
     * A fresh session is made per test in setUp and stopped in tearDown.
     */
    private MemberSession app;

    @Before
    public void setUp() throws Exception {
        app = MemberSession.start();
    }

    @After
    public void tearDown() {
        // The network is restored before shutdown, even when a test failed while offline.
        network(true);
        app.stop();
    }

    @Test
    public void textSentOfflineIsUploadedBySyncWhenBackOnline() {
        sendOfflineAndSync();
    }

    /** The stand-in's push for the synced package starts the status check, which clears the pending state. */
    @Test
    public void syncPushStartsStatusCheckThatClearsPendingText() {
        Activity chat = sendOfflineAndSync();
        // After the upload the message still counts as pending; only the status check clears it.
        assertEquals(1, new DBMessageController(chat).getPendingMessages().size());
        // Takes the most recent push the server recorded; its extra JSON must carry type 8, and
        // the assertion message on failure is that extra itself.
        Map<String, String> synced = app.server.pushes().get(app.server.pushes().size() - 1);
        assertTrue(synced.get("extra"), synced.get("extra").contains("\"T\":8"));
        Bundle bundle = new Bundle();
        // Each key and value of the push becomes a string entry of the bundle, which is where
        // RemoteMessage reads its data.
        synced.forEach(bundle::putString);
        Robolectric.setupService(FCMService.class).onMessageReceived(new RemoteMessage(bundle));
        // The push only enqueues the status check; runWork executes it.
        app.runWork(SyncStatusServiceWorker.class);
        AppSession.waitFor(() -> new DBMessageController(chat).getPendingMessages().isEmpty());
        // The server log must hold a sync/status request that was answered with 200.
        assertTrue(app.server.log().stream().anyMatch(l -> l.contains("sync/status") && l.endsWith("200")));
    }

    /** From the dashboard: the chat of work order "Leaking pipe", a text sent offline, the sync once online. */
    private Activity sendOfflineAndSync() {
        Activity chat = openLeakingPipeChat();
        // the connection drops while the stand-in is out of reach
        reachable(false);
        ((EditText) chat.findViewById(R.id.chatMessage)).setText("On my way, 10 minutes");
        chat.findViewById(R.id.send).performClick();
        // The text is stored as waiting to sync, and SyncServiceWorker stays ENQUEUED until
        // runWork starts it.
        AppSession.waitFor(() -> new DBMessageController(chat).getNumMessagesToSync() == 1);
        assertEquals(WorkInfo.State.ENQUEUED, app.work(SyncServiceWorker.class).get(0).getState());

        reachable(true);
        app.runWork(SyncServiceWorker.class);
        // Success is the text appearing in the server's discussion 1001 and nothing left to sync
        // locally.
        AppSession.waitFor(() -> discussion1001().contains("On my way, 10 minutes"));
        assertEquals(0, new DBMessageController(chat).getNumMessagesToSync());
        return chat;
    }

    /** Work order "Leaking pipe" accepted offline from its available actions; the sync sends the pending action. */
    @Test
    public void actionTakenOfflineIsSentBySyncWhenBackOnline() {
        Activity chat = openLeakingPipeChat();
        reachable(false);
        // The available actions screen is opened through the chat's menu while offline.
        shadowOf(chat).clickMenuItem(R.id.availableActions);
        Activity actions = app.open(shadowOf(chat).getNextStartedActivity()).get();
        AppSession.waitFor(() -> actions.findViewById(R.id.tvOfflineLog) != null);
        // Accept is btnAction1 inside the same parent as the offline log view.
        TextView accept = ((View) actions.findViewById(R.id.tvOfflineLog).getParent()).findViewById(R.id.btnAction1);
        assertEquals("Accept", accept.getText().toString());
        accept.performClick();
        DBPendingActionController pending = new DBPendingActionController(actions);
        AppSession.waitFor(() -> pending.getNumActionsToSync() == 1);
        assertEquals(WorkInfo.State.ENQUEUED, app.work(SyncServiceWorker.class).get(0).getState());
        // The offline log must show the action as "ACCEPT, " before the sync runs.
        AppSession.waitFor(() -> text(actions).contains("ACCEPT, "));

        reachable(true);
        app.runWork(SyncServiceWorker.class);
        // Success is the server's discussion 1001 reporting WOState "2".
        AppSession.waitFor(() -> discussion1001().contains("\"WOState\":\"2\""));
        assertEquals(0, pending.getNumActionsToSync());
    }

    /** From the dashboard: the provider's chats and the chat of work order "Leaking pipe" (discussion 1001). */
    private Activity openLeakingPipeChat() {
        Activity dashboard = app.loginToDashboard().get();
        // The provider list has to load before the chats button leads anywhere useful.
        AppSession.waitFor(() -> text(dashboard).contains("Acme Facility Services"));
        dashboard.findViewById(R.id.openCruChats).performClick();
        Activity chats = app.open(shadowOf(dashboard).getNextStartedActivity()).get();
        AppSession.waitFor(() -> text(chats).contains("Leaking pipe"));
        // rowWith from ChatsFlowTest finds the discussion list row that holds this text.
        rowWith(chats.findViewById(R.id.discussionList), "Leaking pipe").performClick();
        Activity chat = app.open(shadowOf(chats).getNextStartedActivity()).get();
        // The chat counts as loaded once its attachment file name is shown.
        AppSession.waitFor(() -> text(chat).contains("leak.png"));
        return chat;
    }

    /** The stand-in comes into or out of reach together with the phone's network. */
    private void reachable(boolean up) {
        // The server's state gets Unreachable set to the opposite of up, before the phone's
        // network follows.
        app.server.edit(st -> st.addProperty("Unreachable", !up));
        network(up);
    }

    private String discussion1001() {
        for (JsonElement d : app.server.state().getAsJsonArray("Discussions")) {
            if (d.getAsJsonObject().get("Id").getAsInt() == 1001) return d.toString();
        }
        // An empty string means discussion 1001 is absent, so contains checks fail instead of
        // throwing.
        return "";
    }

    /** The system's default network comes or goes, as ConnectivityManager tells the app's callback. */
    private void network(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) app.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network info is reported as wifi, connected or disconnected, for app code
        // that reads getActiveNetworkInfo.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        // A single Network with id 1 is passed to every callback, in both directions.
        Network network = ShadowNetwork.newInstance(1);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            // Going up reports changed capabilities and going down reports onLost, to every
            // callback the app registered.
            if (up) callback.onCapabilitiesChanged(network, ShadowNetworkCapabilities.newInstance());
            else callback.onLost(network);
        }
        AppSession.waitFor(() -> true);
    }
}
