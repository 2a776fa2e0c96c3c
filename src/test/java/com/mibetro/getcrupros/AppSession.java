/*
 * Test helper that boots the app against a StandInServer and drives a user through login, then
 * opens later screens the way Android would. start builds the server and points the app's
 * preferences at it. login and loginToDashboard walk the launcher, and openScreen resolves and
 * shows the activity for any intent. stop must run after each test: it resets process-wide static
 * state, drains the request queue and stops the server only after that, because
 * ProcessLifecycleOwner, androidx.startup and RequestManager keep static state between tests in
 * one JVM.
 */
package com.mibetro.getcrupros;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;

import com.mibetro.common.base.BaseApplication;
import com.mibetro.common.widget.phone.PhoneNumberEdit;
import com.mibetro.data.local.Prefs;
import com.mibetro.rest.RequestManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * The app as a user starts it: the stand-in server on a free port, the app's settings pointing at it, and the
 * phone login from the launcher (LoginActivity), after which the jobs' tests go on from the dashboard.
 */
final class AppSession {

    /**
     * Tests read its request log and state and edit that state; login reads the last verification
     * code from it.
     */
    final StandInServer server;
    final Prefs prefs;

    private AppSession(StandInServer server) {
        this.server = server;
        // Runs before the preferences are touched: a fresh request queue and the startup provider
        // must be in place. The zookeeper and OAuth URLs are then both set to the server's base
        // URL.
        startProcess();
        prefs = BaseApplication.getPreferences();
        prefs.setZookeeperUrl(server.baseUrl());
        prefs.setOAuthUrl(server.baseUrl());
        prefs.dropAfterUpdateFlag();
    }

    static AppSession start() throws IOException {
        // Port 0 asks for a free port, which baseUrl then reports.
        return new AppSession(StandInServer.start(0, StandInServer.DEFAULT_SEED));
    }

    /** Runs the launcher's phone login with the code that the stand-in "sent"; returns the launcher's controller. */
    ActivityController<LoginActivity> login() {
        // setup() takes the launcher through create, start, postCreate, resume and visible before
        // the form is touched.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        ShadowActivity shadow = shadowOf(activity);
        // Waits until the server config, fetched in the background, is valid before reading what
        // the launcher started.
        waitFor(prefs::isServerConfigValid);
        // The first screen the launcher started for result is answered with RESULT_CANCELED and no
        // data before the form is filled.
        Intent terms = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(terms, Activity.RESULT_CANCELED, null);
        ScreenTour.show(activity);
        ((EditText) activity.findViewById(R.id.userName)).setText("Robin Test");
        ((PhoneNumberEdit) activity.findViewById(R.id.phoneNumber)).setText("6502530000");
        // The first Next submits the name and phone; the code field becomes visible once the
        // server has answered.
        activity.findViewById(R.id.btnNext).performClick();
        waitFor(() -> activity.findViewById(R.id.verificationCode).getVisibility() == View.VISIBLE);
        ((EditText) activity.findViewById(R.id.verificationCode)).setText(server.lastVerificationCode());
        activity.findViewById(R.id.btnNext).performClick();
        // A non-zero client Id in the preferences marks the login as finished.
        waitFor(() -> prefs.getClientId() != 0);
        return controller;
    }

    /** Logs in, then opens the dashboard as the launcher does after the introduction. */
    ActivityController<Activity> loginToDashboard() {
        ActivityController<LoginActivity> launcher = login();
        // The first activity started after login is dropped without being opened. Pausing and
        // resuming the launcher then makes it start the dashboard, which is the next started
        // activity.
        shadowOf(launcher.get()).getNextStartedActivity();
        launcher.pause().resume();
        ActivityController<Activity> home = open(shadowOf(launcher.get()).getNextStartedActivity());
        launcher.pause().stop().destroy(); // it finished itself: Android destroys it
        return home;
    }

    /**
     * Starts the activity that an intent the app made names, as Android would, and shows it on the tour. On a device
     * the window is added in the same step of the main thread as onResume, and its first layout holds back what other
     * threads post meanwhile; Robolectric's steps between the two take long, so a barrier holds those messages until
     * the window is shown, as Android's own barrier would (an answer to a request sent in onResume finds the screen
     * shown).
     */
    <T extends Activity> ActivityController<T> open(Intent intent) {
        return openScreen(intent);
    }

    /** {@link #open}, for MemberSession too. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> openScreen(Intent intent) {
        // The class is resolved through the PackageManager, so explicit and implicit intents both
        // end in the activity class that would handle them.
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        try {
            ActivityController<T> controller =
                    Robolectric.buildActivity((Class<T>) Class.forName(name), intent).create().start().postCreate(null);
            MessageQueue queue = Looper.getMainLooper().getQueue();
            // postSyncBarrier holds back synchronous messages on the main queue; asynchronous ones
            // still run.
            int barrier = queue.postSyncBarrier();
            try {
                controller.resume().visible();
            } finally {
                // Removed in finally: a barrier left in place would block the main looper's
                // synchronous messages for every later step.
                queue.removeSyncBarrier(barrier);
            }
            controller.topActivityResumed(true);
            // The condition holds at once, so the loop body never runs and this only idles the
            // main looper once, running what the barrier held back.
            waitFor(() -> true);
            ScreenTour.show(controller.get());
            return controller;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Stops the stand-in and the app's request queue, so no answer in flight reaches the next test's application. */
    void stop() {
        // The order matters: process state is reset first, running requests then drain while the
        // server still answers, and the server stops last.
        endProcess();
        endRequests();
        server.stop();
    }

    /**
     * Closes the app's request queue before the stand-in stops: requests still running end against it (their answers
     * are dropped), and what the ended app sends later is dropped until the next test's process starts. A request that
     * failed later would reach the next test's application, since the app's analytics report a failed call to the
     * network state of the latest application (its heartbeat then retries against the stopped stand-in).
     */
    static void endRequests() {
        RequestManager requests = RequestManager.getInstance();
        // After shutdown, each private executor (workers, then uploadWorker) is awaited for up to
        // 5 s. A false result from awaitTermination on timeout is not checked, so the test goes
        // on.
        requests.shutdown();
        try {
            for (String name : new String[] {"workers", "uploadWorker"}) {
                Field field = RequestManager.class.getDeclaredField(name);
                field.setAccessible(true);
                ((ExecutorService) field.get(requests)).awaitTermination(5, TimeUnit.SECONDS);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Installs the content providers that Android installs as the app's process starts (Robolectric installs a
     * manifest's provider on the first use of its authority): androidx.startup's attaches ProcessLifecycleOwner. The
     * request queue that the last test closed gives way to a new one.
     */
    static void startProcess() {
        RequestManager.cleanClosedInstance();
        // Asking ShadowContentResolver for this authority makes Robolectric create the manifest's
        // androidx.startup provider, which runs its initializers as it is created.
        ShadowContentResolver.getProvider(Uri.parse("content://com.mibetro.getcrupros.androidx-startup"));
    }

    /**
     * Ends the app's process before the next test starts another: the app goes to the background and
     * ProcessLifecycleOwner forgets its screens and this application; androidx.startup forgets that it ran, so the
     * next application's InitializationProvider attaches ProcessLifecycleOwner to that one. Both keep static state,
     * which outlives a test in this JVM.
     */
    static void endProcess() {
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        ((LifecycleRegistry) owner.getLifecycle()).setCurrentState(Lifecycle.State.CREATED);
        // The application observes this lifecycle; removing it keeps the next test's events away
        // from this application.
        owner.getLifecycle().removeObserver((LifecycleObserver) RuntimeEnvironment.getApplication());
        try {
            set(owner, "startedCounter", 0);
            set(owner, "resumedCounter", 0);
            set(owner, "pauseSent", true);
            set(owner, "stopSent", true);
            // Clearing AppInitializer's static sInstance makes the next getInstance build a new
            // one that has not run any initializer.
            Field initializer = AppInitializer.class.getDeclaredField("sInstance");
            initializer.setAccessible(true);
            initializer.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void set(Object owner, String name, Object value) throws ReflectiveOperationException {
        // getDeclaredField looks only at the object's own class, so each name must be declared on
        // ProcessLifecycleOwner itself.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    /** Runs the main looper until the condition holds, while the app's background calls reach the stand-in. */
    static void waitFor(BooleanSupplier condition) {
        // At most 400 rounds of idling the main looper and sleeping 50 ms, about 20 s in all; the
        // sleep gives the app's worker threads and the server time to answer.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs callbacks posted during the final sleep, so the assertion sees their
        // effect; it also drains the looper when the condition already held at the start.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
