/*
 * Builds a logged-in test session around a StandInServer started from a copy of the default seed
 * in which the first client's phone has been overwritten. It then drives the login screen through
 * terms, name, phone and verification code until the dashboard opens. The constructor wipes the
 * database, installs a fresh WorkManager delegate and points the preferences at the server before
 * any screen exists, so start must come before loginToDashboard. The static work, runWork and
 * waitFor helpers act on whichever WorkManager ownWorkManager last installed. stop ends the
 * process, then pending requests, then the server, in that order.
 */
package com.mibetro.getcrupros;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.work.Configuration;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.WorkLauncherImpl;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;
import androidx.work.impl.model.WorkGenerationalId;

import com.mibetro.common.base.BaseApplication;
import com.mibetro.common.widget.phone.PhoneNumberEdit;
import com.mibetro.data.local.Prefs;
import com.mibetro.database.SQLiteDBHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import standin.server.StandInServer;

/**
 * The app logged in as a seeded member of the stand-in's providers (Pat Miller, client 42, whose seeded phone is
 * replaced by the one the login types), with a WorkManager of its own for each test built from the app's own
 * configuration (its HiltWorkerFactory). Work the app enqueues runs as WorkManager runs it; {@link #runWork} starts
 * enqueued work as the system's job scheduler would once its constraints (idle device, delay) are met.
 */
public final class MemberSession {

    /**
     * Used by tests as the member's client id in push payloads and server lookups.
     */
    public static final int CLIENT_ID = 42;

    public final StandInServer server;
    public Activity dashboard;
    public ActivityController<Activity> dashboardController;
    public final Prefs prefs;
    public final Application app = RuntimeEnvironment.getApplication();

    private MemberSession(Path seed) throws IOException {
        server = StandInServer.start(0, seed);
        AppSession.startProcess();
        // the database helper is a process-wide singleton: each test starts as a fresh install
        SQLiteDBHelper.deleteDatabase(app);
        // Installed before the preferences are touched, so all work the app enqueues during this
        // session lands in this test's own WorkManager instead of one left over from an earlier
        // test.
        ownWorkManager();
        prefs = BaseApplication.getPreferences();
        // Both the zookeeper and the OAuth URL point at the same server, so every app call reaches
        // it.
        prefs.setZookeeperUrl(server.baseUrl());
        prefs.setOAuthUrl(server.baseUrl());
        prefs.dropAfterUpdateFlag();
    }

    public static MemberSession start() throws IOException {
        // The seed is read as UTF-8 JSON so it can be edited before the server loads it.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(StandInServer.DEFAULT_SEED),
                StandardCharsets.UTF_8)).getAsJsonObject();
        // Only the first Clients entry changes; its phone is the ten digits that loginToDashboard
        // types, with a +1 prefix.
        seed.getAsJsonArray("Clients").get(0).getAsJsonObject().addProperty("Phone", "+16502530000");
        // The edited seed goes to a temporary file because the server is started from a path.
        Path file = Files.createTempFile("member-seed", ".json");
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        return new MemberSession(file);
    }

    /** The launcher's phone login (as AppSession.login), then the dashboard it opens. */
    public ActivityController<Activity> loginToDashboard() {
        // setup() takes the login activity through create, start and resume, so its first requests
        // begin right away.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        ShadowActivity shadow = shadowOf(activity);
        AppSession.waitFor(prefs::isServerConfigValid);
        // The first activity the login screen starts for a result is taken as the terms screen;
        // answering it RESULT_CANCELED with no data returns to the login form.
        Intent terms = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(terms, Activity.RESULT_CANCELED, null);
        ((EditText) activity.findViewById(R.id.userName)).setText("Pat Miller");
        ((PhoneNumberEdit) activity.findViewById(R.id.phoneNumber)).setText("6502530000");
        // The first Next submits name and phone; the code field only becomes visible after the
        // server has answered.
        activity.findViewById(R.id.btnNext).performClick();
        AppSession.waitFor(() -> activity.findViewById(R.id.verificationCode).getVisibility() == View.VISIBLE);
        ((EditText) activity.findViewById(R.id.verificationCode)).setText(server.lastVerificationCode());
        activity.findViewById(R.id.btnNext).performClick();
        // A non-zero client id in the preferences marks the login as complete.
        AppSession.waitFor(() -> prefs.getClientId() != 0);
        // The activity started first after login is consumed without being opened; the dashboard
        // intent is the one taken after the pause/resume cycle below.
        shadow.getNextStartedActivity();
        controller.pause().resume();
        ActivityController<Activity> home = open(shadow.getNextStartedActivity());
        controller.pause().stop().destroy(); // it finished itself: Android destroys it
        // Kept in fields so tests can reach the dashboard or pause it later.
        dashboard = home.get();
        dashboardController = home;
        return home;
    }

    public <T extends Activity> ActivityController<T> open(Intent intent) {
        // Delegates to AppSession.openScreen; the generic return lets callers bind any Activity
        // subtype.
        return AppSession.openScreen(intent);
    }

    /** A WorkManager of the test's own, built from the app's configuration; {@link #runWork} runs its work. */
    public static void ownWorkManager() {
        Application app = RuntimeEnvironment.getApplication();
        // setDelegate replaces what WorkManagerImpl.getInstance returns, so the app and runWork
        // both see this manager. The cast fails if the application does not implement
        // Configuration.Provider.
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createWorkManager(app,
                ((Configuration.Provider) app).getWorkManagerConfiguration()));
    }

    public static List<WorkInfo> work(Class<? extends ListenableWorker> worker) {
        try {
            // WorkManager tags each request with its worker's class name, so this tag query finds
            // every request for that worker class. Future.get blocks until the query completes,
            // and any failure becomes an AssertionError so callers need no checked exception.
            return WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosByTag(worker.getName()).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the enqueued work of this worker class and waits until it has run. */
    public static void runWork(Class<? extends ListenableWorker> worker) {
        WorkManagerImpl wm = WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication());
        WorkLauncherImpl launcher = new WorkLauncherImpl(wm.getProcessor(), wm.getWorkTaskExecutor());
        for (WorkInfo info : work(worker)) {
            // Only ENQUEUED entries are started; running, finished or blocked work is skipped.
            if (info.getState() != WorkInfo.State.ENQUEUED) continue;
            String id = info.getId().toString();
            // The token carries the generation reported by WorkInfo, so it matches the current
            // generation of the work spec.
            launcher.startWork(new StartStopToken(new WorkGenerationalId(id, info.getGeneration())), null);
            // a worker may block up to its own timeouts (a location fix waits 10 s): allow 30 s
            for (int i = 0; i < 2 && (wm.getProcessor().isEnqueued(id) || work(worker).contains(info)); i++) {
                try {
                    AppSession.waitFor(() -> !wm.getProcessor().isEnqueued(id) && !work(worker).contains(info));
                } catch (AssertionError e) {
                    // still running
                }
            }
            AppSession.waitFor(() -> !wm.getProcessor().isEnqueued(id) && !work(worker).contains(info));
        }
    }

    /** Runs the main looper until the condition holds, while the app's background calls reach the stand-in. */
    public static void waitFor(java.util.function.BooleanSupplier condition) {
        AppSession.waitFor(condition);
    }

    public void stop() {
        // the app goes to the background first (its heartbeat stops); answers and list filters still on their way
        // finish before the next test drops the database
        AppSession.endProcess();
        // This is a wall-clock deadline: waitFor keeps running the looper until the current time
        // passes it, about one second from now.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        AppSession.endRequests();
        // The server is stopped last, after the app has stopped sending requests.
        server.stop();
    }
}
