/*
 * Covers login and the return of the app to the foreground. The login test checks that logging in
 * starts the introduction marked as coming from sign-up. A pause and resume of the launcher then
 * makes it start the dashboard and finish, and the data store must now hold the session's client
 * id. The second test marks the server unreachable, waits until the network provider reports no
 * server connection, then stops and restarts the dashboard. It tracks the heartbeat by its
 * thread's name.
 */
package com.mibetro.getcrupros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.mibetro.common.base.BaseApplication;
import com.mibetro.domain.platform.MibetroApplication;
import com.mibetro.domain.platform.network.state.NetworkState;
import com.mibetro.domain.platform.network.state.NetworkStateProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/**
 * The launcher looks up the country's servers, shows the terms and logs in by phone
 * against the stand-in server, then goes on to the dashboard. The app's coming back to the foreground restarts
 * the heartbeat while the server is out of reach.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginFlowTest {

    private AppSession app;

    @Before
    public void setUp() throws Exception {
        app = AppSession.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void logsInByPhoneAndOpensDashboard() {
        ActivityController<LoginActivity> controller = app.login();
        LoginActivity activity = controller.get();
        ShadowActivity shadow = shadowOf(activity);
        // The first started activity must carry RunFromSignUp as true; the default of false makes
        // a missing extra fail.
        assertTrue(shadow.getNextStartedActivity().getBooleanExtra("RunFromSignUp", false));

        // back from the introduction, the launcher hands over to the dashboard
        controller.pause().resume();
        // resolveActivity maps the intent to the class that would handle it, so the check works
        // whether or not the intent names its component directly.
        Intent home = shadow.getNextStartedActivity();
        assertEquals("com.mibetro.getcrupros.ui.dashboard.DashboardActivity",
                activity.getPackageManager().resolveActivity(home, 0).activityInfo.name);
        // The client id in the application's data store must match the one kept in the session's
        // prefs.
        assertEquals(app.prefs.getClientId(), BaseApplication.getDataStoreManager().getClientId());
        assertTrue(activity.isFinishing());
        Activity dashboard = app.open(home).get();
        // the tour's picture of the dashboard, once the account's provider and its figures show
        AppSession.waitFor(() -> dashboard.findViewById(R.id.pieChart) != null && dashboard.findViewById(R.id.pieChart).isShown());
        ScreenTour.retake(dashboard);
    }

    @Test
    public void comingBackToTheAppRestartsTheHeartbeatWhileTheServerIsOutOfReach() {
        ActivityController<Activity> dashboard = app.loginToDashboard();
        NetworkStateProvider network = MibetroApplication.getInstance().networkStateProvider;
        // The flag goes into the server's editable state, so later requests to it fail.
        app.server.edit(st -> st.addProperty("Unreachable", true));
        dashboard.pause().resume(); // its provider refresh finds no server
        AppSession.waitFor(() -> network.getNetworkState() == NetworkState.NO_SERVER_CONNECTION);

        // the user leaves the app (its heartbeat stops) and comes back
        dashboard.pause().stop();
        // Advancing the main looper by a second lets delayed work queued on stop run before the
        // thread list is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppSession.waitFor(() -> !heartbeatRunning());
        dashboard.start().resume();
        AppSession.waitFor(LoginFlowTest::heartbeatRunning);
    }

    /**
     * Scans every live thread for the exact name HeartbeatPingThread. Both waits in the test
     * depend on this name, so renaming the thread makes them time out.
     */
    private static boolean heartbeatRunning() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("HeartbeatPingThread"));
    }
}
