/*
 * Drives the launcher, terms, introduction, URL sync and dashboard screens under Robolectric with
 * a paused main looper, against the local server held by AppSession. Tests change what that server
 * answers through app.server.edit and check what the app sent by counting lines of
 * app.server.log(), each of which ends in the answered status, as in "path -> 200". Each test gets
 * a fresh AppSession in setUp, and tearDown stops it and resets Remote Config. The launcher() and
 * dashboard() helpers wait until their screen has finished loading before returning it. started()
 * drains the started intents into the started field, so tests wait on that call and then read the
 * field.
 */
package com.mibetro.getcrupros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.mibetro.common.activity.DeprecatedApiActivity;
import com.mibetro.common.activity.IntroductionActivity;
import com.mibetro.common.ui.urlsync.UrlSyncActivity;
import com.mibetro.common.widget.phone.PhoneNumberEdit;
import com.mibetro.domain.platform.MibetroApplication;
import com.mibetro.domain.platform.network.state.NetworkState;
import com.mibetro.getcrupros.remote_config.RemoteConfigRefresher;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

/**
 * The start and its error paths: the launcher's terms, login refusals and server change, the
 * introduction, the URL sync after an update, and what the dashboard does with the server's INVALID_TOKEN,
 * CLIENT_NOT_FOUND and DEPRECATED_API_VERSION answers and with a newer app version published in Remote Config.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreensTest {

    /**
     * A new session is made for every test, so server state edits and preferences don't leak
     * between tests.
     */
    private AppSession app;

    @Before
    public void setUp() throws Exception {
        app = AppSession.start();
    }

    @After
    public void tearDown() {
        app.stop();
        // the next test's app starts with nothing published or active
        FirebaseRemoteConfig.publish(Map.of());
        FirebaseRemoteConfig.getInstance().fetch(0);
        // A fetch only stages values, and activate makes them the ones the app reads, so both
        // calls are needed after publishing the empty map.
        FirebaseRemoteConfig.getInstance().activate();
    }

    /** Logs in and waits until the dashboard has shown the account's first provider and loaded its figures. */
    private ActivityController<Activity> dashboard() {
        ActivityController<Activity> dashboard = app.loginToDashboard();
        // The log line must carry both the provider id 7 and the 200 status, so a failed KPI
        // request does not end the wait.
        AppSession.waitFor(() -> requests("getKPI/?ProviderId=7 -> 200") > 0);
        return dashboard;
    }

    /** The launcher past the country lookup, with the terms screen it asked for. */
    private ActivityController<LoginActivity> launcher() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        // A valid server config in the preferences is the sign that the country lookup has
        // finished, so the caller can expect the terms request to have been made.
        AppSession.waitFor(app.prefs::isServerConfigValid);
        return controller;
    }

    private static void skipTerms(LoginActivity activity) {
        // Takes the terms screen that the launcher started for a result and answers it with
        // RESULT_CANCELED. This is the same answer the first test gives after accepting, and it
        // leaves the login form showing.
        Intent terms = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(terms, Activity.RESULT_CANCELED, null);
    }

    private static String text(View view) {
        // Recurses through the view tree. A TextView gives its own text, and a ViewGroup gives
        // each child's text followed by a newline. Any other view gives an empty string, because
        // the loop condition fails at once. Example: a layout holding TextViews "A" and "B" gives
        // "A\nB\n".
        if (view instanceof TextView) return String.valueOf(((TextView) view).getText());
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(text(((ViewGroup) view).getChildAt(i))).append('\n');
        }
        return out.toString();
    }

    private static String name(Intent intent) {
        android.content.pm.ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // An intent that resolves to no activity falls back to its toString, which never equals a
        // class name, so started() skips it.
        return info == null ? String.valueOf(intent) : info.activityInfo.name;
    }

    /**
     * Holds the last matching intent across calls. A later call that finds nothing new returns the
     * earlier match, even one made for another screen class.
     */
    private Intent started;

    /** Takes the intents the app started since the last look; keeps and returns the last that opens the screen. */
    private Intent started(Activity activity, Class<?> screen) {
        // getNextStartedActivity removes each intent it returns, so every intent is looked at only
        // once across calls.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (screen.getName().equals(name(intent))) started = intent;
        }
        return started;
    }

    private long requests(String path) {
        return app.server.log().stream().filter(line -> line.contains(path)).count();
    }

    @Test
    public void acceptingTheTermsOpensTheLoginPageAndTheLauncherAsksNoMore() {
        ActivityController<LoginActivity> controller = launcher();
        LoginActivity login = controller.get();
        ShadowActivity shadow = shadowOf(login);
        // The launcher starts the terms screen for a result. The test opens a copy of that intent
        // itself, because Robolectric starts nothing.
        Intent termsIntent = shadow.getNextStartedActivityForResult().intent;
        Activity terms = app.open(new Intent(termsIntent)).get();
        // Checking all, then unchecking the terms box, must leave Accept disabled. Checking the
        // terms box again enables it.
        terms.findViewById(R.id.checkAll).performClick();
        terms.findViewById(R.id.checkTerms).performClick();
        assertFalse(terms.findViewById(R.id.btnAccept).isEnabled());
        terms.findViewById(R.id.checkTerms).performClick();
        terms.findViewById(R.id.btnAccept).performClick();
        // Accepting opens the login URL in a browser intent and closes the terms screen.
        Intent browser = shadowOf(terms).getNextStartedActivity();
        assertEquals(terms.getString(R.string.common_login_url), browser.getDataString());
        assertTrue(terms.isFinishing());

        shadow.receiveResult(termsIntent, Activity.RESULT_CANCELED, null);
        while (shadow.getNextStartedActivity() != null) ;
        // A resume runs the launcher's start checks again. Starting nothing here shows the terms
        // answer was kept.
        controller.pause().resume();
        assertNull(shadow.getNextStartedActivity());
        assertEquals(View.VISIBLE, login.findViewById(R.id.userName).getVisibility());
    }

    /** A region that the registry gives without a support phone still yields the server config. */
    @Test
    public void aRegionWithoutASupportPhoneStillStarts() {
        // Removes the support phone from the first region the registry lists. The test passes only
        // if launcher()'s wait for a valid server config returns.
        app.server.edit(state -> state.getAsJsonArray("Regions").get(0).getAsJsonObject().remove("SupportPhoneNumber"));
        launcher();
    }

    @Test
    public void emptyNameOrPhoneIsRefusedBeforeAnyRequest() {
        LoginActivity login = launcher().get();
        skipTerms(login);
        EditText name = login.findViewById(R.id.userName);
        ((PhoneNumberEdit) login.findViewById(R.id.phoneNumber)).setText("6502530000");
        login.findViewById(R.id.btnNext).performClick();
        // The empty name is reported as a field error whose text is the name hint.
        assertEquals(login.getString(R.string.login_hint_user_name), String.valueOf(name.getError()));

        name.setText("Robin Test");
        ((PhoneNumberEdit) login.findViewById(R.id.phoneNumber)).setText("");
        login.findViewById(R.id.btnNext).performClick();
        // An empty phone is reported in a dialog, not on the field, so the dialog's whole view
        // tree is searched for the message.
        AppSession.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(login.getString(R.string.login_alert_invalid_phone)));
        // Neither refusal may reach the server's request-id endpoint.
        assertEquals(0, requests("/api/client/requestId/"));
    }

    @Test
    public void wrongCodeShowsAnErrorAndStaysOnTheCodeStep() {
        LoginActivity login = launcher().get();
        skipTerms(login);
        ((EditText) login.findViewById(R.id.userName)).setText("Robin Test");
        ((PhoneNumberEdit) login.findViewById(R.id.phoneNumber)).setText("6502530000");
        login.findViewById(R.id.btnNext).performClick();
        AppSession.waitFor(() -> login.findViewById(R.id.verificationCode).getVisibility() == View.VISIBLE);
        // Picks a code that differs from the one the server issued: "1111" when that was "0000",
        // otherwise "0000".
        String wrong = app.server.lastVerificationCode().equals("0000") ? "1111" : "0000";
        ((EditText) login.findViewById(R.id.verificationCode)).setText(wrong);
        login.findViewById(R.id.btnNext).performClick();

        // Exactly one verify request, answered 403.
        AppSession.waitFor(() -> requests("/api/client/verify/ -> 403") == 1 && ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A client id of 0 means no account was stored.
        assertEquals(0, app.prefs.getClientId());
        assertEquals(View.VISIBLE, login.findViewById(R.id.verificationCode).getVisibility());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aTesterPointsTheLoginAtAnotherRegistry() {
        // Port 1 on the loopback address points the registry at a place where the lookup cannot
        // succeed, so the launcher shows an error dialog and the config stays invalid.
        app.prefs.setZookeeperUrl("http://127.0.0.1:1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppSession.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertFalse(app.prefs.isServerConfigValid());

        // A long press on the title opens the dialog for entering another registry URL.
        login.findViewById(R.id.loginTitle).performLongClick();
        AppSession.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.newUrl) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.newUrl)).setText(app.server.baseUrl());
        dialog.findViewById(R.id.change).performClick();
        login.findViewById(R.id.btnNext).performClick();

        AppSession.waitFor(app.prefs::isServerConfigValid);
        // The saved URL is the new base with "/getcru" appended, which shows the lookup ran
        // against the new registry.
        assertEquals(app.server.baseUrl() + "/getcru", app.prefs.getSavedUrlGetCru());
        // With the config valid, the launcher goes on to ask for the terms.
        assertNotNull(shadowOf(login).getNextStartedActivityForResult());
    }

    @Test
    public void theIntroductionAfterLoginPagesThroughAndCloses() {
        // The introduction is the next screen the login started.
        Intent intro = shadowOf(app.login().get()).getNextStartedActivity();
        IntroductionActivity activity = app.<IntroductionActivity>open(intro).get();
        ViewFlipper pages = activity.findViewById(R.id.tutorialViewFlipper);
        // The flipper starts on page 0, and each swipe shows the next page. With 3 pages, two
        // clicks show pages 1 and 2, and the third click finishes the screen.
        for (int page = 1; page < pages.getChildCount(); page++) {
            activity.findViewById(R.id.btnSwipeRight).performClick();
            assertEquals(page, pages.getDisplayedChild());
        }
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.btnSwipeRight).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void afterAnUpdateTheRegionUrlsAreFetchedAgainAndTheAppRestarts() {
        app.login();
        // the build code recorded at the last start is an older one's, as after an update
        app.prefs.getSharedPreferences().edit().putInt("AppAfterUpdate", 1).commit();
        // The lookup count is taken before the restart, so exactly one more lookup can be
        // asserted.
        long lookups = requests("/api/TargetUrl/GetRegionUrls");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The launcher hands over to the URL sync screen and finishes at once.
        Intent sync = shadowOf(login).getNextStartedActivity();
        assertEquals(UrlSyncActivity.class.getName(), name(sync));
        assertTrue(login.isFinishing());

        Activity activity = app.open(sync).get();
        // The sync screen restarts the launcher with the AfterManualRestart flag set.
        AppSession.waitFor(() -> started(activity, LoginActivity.class) != null);
        assertTrue(started.getBooleanExtra("AfterManualRestart", false));
        assertEquals(lookups + 1, requests("/api/TargetUrl/GetRegionUrls"));
        // The stored account, client 42, survives the sync, and the after-update flag is cleared.
        assertEquals(42, app.prefs.getClientId());
        assertFalse(app.prefs.isAppAfterUpdate());
    }

    @Test
    public void theDashboardShowsTheAccountsProviderAndItsWorkOrderFigures() {
        Activity dashboard = dashboard().get();
        AppSession.waitFor(() -> dashboard.findViewById(R.id.pieChart) != null && dashboard.findViewById(R.id.pieChart).isShown());
        ScreenTour.retake(dashboard);
        assertTrue(text(dashboard.getWindow().getDecorView()).contains("Acme Facility Services"));
        // The first provider, id 7, is stored as the dashboard's selected one.
        assertEquals(7, app.prefs.getSelectedProviderDashboard());
    }

    @Test
    public void anAccountTheServerNoLongerKnowsIsLoggedOut() {
        ActivityController<Activity> dashboard = dashboard();
        // The client id is read before the server forgets the account, since the logout resets it
        // to 0.
        int clientId = app.prefs.getClientId();
        // Removing the first client leaves the server without the logged-in account. The pause and
        // resume make the dashboard ask the server again.
        app.server.edit(st -> st.getAsJsonArray("Clients").remove(0));
        dashboard.pause().resume();

        AppSession.waitFor(() -> app.prefs.getClientId() == 0);
        assertEquals(42, clientId);
        assertNotNull(started(dashboard.get(), LoginActivity.class));
    }

    @Test
    public void aRetiredApiVersionOpensTheUpdateScreen() {
        ActivityController<Activity> dashboard = dashboard();
        // The server now reports this API version. The dashboard, on its next request, must open
        // the update screen.
        app.server.edit(st -> st.addProperty("ApiVersion", "5.9"));
        dashboard.pause().resume();

        AppSession.waitFor(() -> started(dashboard.get(), DeprecatedApiActivity.class) != null);
        Intent update = started;
        Activity screen = app.open(update).get();
        screen.findViewById(R.id.btnMarket).performClick();
        // The update button opens the store page for this package through the market scheme.
        assertEquals("market://details?id=com.mibetro.getcrupros", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void aNewerVersionPublishedMeanwhileOpensTheUpdateScreenOnTheNextForeground() {
        ActivityController<Activity> dashboard = dashboard();
        // The new minimum version is only published. The pause, a second of idle time and the
        // resume make the app read it on coming back to the foreground.
        FirebaseRemoteConfig.publish(Map.of(RemoteConfigRefresher.ANDROID_CR_CP_MIN_VESRION, "6.0.0.0"));
        // the user leaves the app and comes back
        dashboard.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dashboard.start().resume();

        AppSession.waitFor(() -> started(dashboard.get(), DeprecatedApiActivity.class) != null);
    }

    @Test
    public void anInvalidTokenAnswerIsCheckedThroughTheHeartbeat() {
        ActivityController<Activity> dashboard = dashboard();
        // The heartbeat count is taken first, so the wait below needs a new successful heartbeat.
        long beats = requests("/api/heartbeat/getDateTime/");
        // After this clock-offset change, the assertions show getIds answered 403, the heartbeat
        // answered 200 and the network state set to TOKEN_EXPIRED.
        app.server.edit(st -> st.addProperty("ClockOffset", 600));
        dashboard.pause().resume();

        AppSession.waitFor(() -> requests("/api/heartbeat/getDateTime/? -> 200") > beats);
        assertEquals(NetworkState.TOKEN_EXPIRED, MibetroApplication.getInstance().networkStateProvider.getNetworkState());
        assertTrue(requests("/api/clientProviders/getIds/? -> 403") > 0);
    }
}
