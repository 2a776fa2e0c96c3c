/*
 * Each test logs a member in to the dashboard through MemberSession, then drives work and server
 * state directly. The periodic workers are inspected and run on demand. The server's clock offset
 * is changed so that tokens are refused, and an older server URL is planted before the config
 * refresh runs.
 */
package com.mibetro.getcrupros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.work.WorkInfo;

import com.mibetro.common.base.BaseApplication;
import com.mibetro.common.error.ErrorDialogHandler;
import com.mibetro.common.work.ArchivationWorker;
import com.mibetro.common.work.UpdateExtensionWorker;
import com.mibetro.common.zookeeper.ServerConfigRefreshWorker;
import com.mibetro.database.controllers.DBMiscController;
import com.mibetro.domain.platform.MibetroApplication;
import com.mibetro.domain.platform.network.state.NetworkState;
import com.mibetro.domain.platform.network.state.NetworkStateProvider;
import com.mibetro.rest.ServerErrorCode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.List;

/**
 * The daily jobs the login schedules (message archivation, file-extension rules) run through the app's
 * HiltWorkerFactory, and the server-config refresh after an unexpected answer picks up the region's addresses again and restarts the app; a token refused for a wrong device clock marks
 * the network state TOKEN_EXPIRED until the time is set.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundWorkTest {

    private MemberSession app;
    /**
     * The dashboard the login opened; the config refresh test resolves an error on it and reads
     * the intents it started.
     */
    private Activity dashboard;

    @Before
    public void setUp() throws Exception {
        app = MemberSession.start();
        dashboard = app.loginToDashboard().get();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void loginSchedulesTheDailyExtensionRulesUpdate() {
        List<WorkInfo> daily = app.work(UpdateExtensionWorker.class);
        // Exactly one entry, and it has periodicity info: logging in queued the worker once as
        // periodic work.
        assertEquals(1, daily.size());
        assertTrue(daily.get(0).getPeriodicityInfo() != null);

        app.runWork(UpdateExtensionWorker.class);
        assertTrue(app.server.log().stream().anyMatch(l -> l.contains("GetValidationSettings") && l.endsWith("200")));
        assertTrue(!new DBMiscController(app.app).getValidExtensions().isEmpty());
        // Periodic work goes back to ENQUEUED after a run instead of ending as SUCCEEDED.
        assertEquals(WorkInfo.State.ENQUEUED, app.work(UpdateExtensionWorker.class).get(0).getState());
    }

    @Test
    public void dailyArchivationRunsWhileTheScreenIsOff() {
        PowerManager pm = (PowerManager) app.app.getSystemService(Context.POWER_SERVICE);
        shadowOf(pm).setIsInteractive(false);
        app.runWork(ArchivationWorker.class);
        WorkInfo done = app.work(ArchivationWorker.class).get(0);
        assertEquals(WorkInfo.State.ENQUEUED, done.getState()); // ran: the next run is a day later
        // A run attempt count of 0 means the run was not retried; in the screen-on test below it
        // is 1.
        assertEquals(0, done.getRunAttemptCount());
        // The next run is more than 23 h away, so this is not a short retry.
        assertTrue(done.getNextScheduleTimeMillis() - System.currentTimeMillis() > Duration.ofHours(23).toMillis());
    }

    @Test
    public void archivationIsPostponedWhileTheScreenIsOn() {
        app.runWork(ArchivationWorker.class);
        // With the screen left interactive, the attempt count rises to 1: the work is queued to
        // run again instead of finishing.
        assertEquals(1, app.work(ArchivationWorker.class).get(0).getRunAttemptCount());
    }

    @Test
    public void tokenRefusedForTheDeviceClockIsTokenExpiredUntilTheClockIsSet() {
        NetworkStateProvider network = MibetroApplication.getInstance().networkStateProvider;
        // Counts the successful heartbeats so far, so the wait below needs a new one.
        long beats = heartbeats();
        app.server.edit(st -> st.addProperty("ClockOffset", 600)); // the phone's clock is ten minutes behind
        app.dashboardController.pause().resume(); // back on the dashboard: its provider refresh is refused
        AppSession.waitFor(() -> network.getNetworkState() == NetworkState.TOKEN_EXPIRED);
        // the heartbeat answers, but its time is still more than 180 s off
        AppSession.waitFor(() -> heartbeats() > beats);
        assertEquals(NetworkState.TOKEN_EXPIRED, network.getNetworkState());

        app.server.edit(st -> st.addProperty("ClockOffset", 0)); // the user sets the time: the system tells the app
        // ACTION_TIME_CHANGED is broadcast by hand, because setting ClockOffset only changes the
        // server.
        app.app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        AppSession.waitFor(() -> network.getNetworkState() == NetworkState.ONLINE);
    }

    private long heartbeats() {
        return app.server.log().stream().filter(l -> l.contains("heartbeat") && l.endsWith("200")).count();
    }

    @Test
    public void unexpectedAnswerRefreshesTheMovedServerConfig() {
        // The current GetCru URL, which the refresh must restore. The older value is written
        // straight into the AppPreferences file with commit, so it is stored before the error is
        // resolved.
        String current = app.prefs.getSavedUrlGetCru();
        // the region's address as an older config had it
        app.app.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE).edit()
                .putString("ServerUrlSaved", current.replace("/getcru", "/old-getcru")).commit();

        // Resolving UNEXPECTED_RESPONSE on the dashboard leads to the config refresh, which
        // runWork then runs at once.
        ErrorDialogHandler.resolveGeneralError(dashboard, ((AppCompatActivity) dashboard).getSupportFragmentManager(),
                ServerErrorCode.UNEXPECTED_RESPONSE, false);
        app.runWork(ServerConfigRefreshWorker.class);

        // Both the saved URL and the DataStore's server config must hold the current address
        // again.
        assertEquals(current, app.prefs.getSavedUrlGetCru());
        assertTrue(BaseApplication.getDataStoreManager().getServerConfig().getServerUrl().startsWith(current));
        // the open screen restarts the app from its launcher
        Intent restart = null;
        // Drains every intent the dashboard started and keeps the last one flagged
        // AfterManualRestart; other intents may have been started first.
        for (Intent started; (started = shadowOf(dashboard).getNextStartedActivity()) != null; ) {
            if (started.getBooleanExtra("AfterManualRestart", false)) restart = started;
        }
        assertNotNull(restart);
    }
}
