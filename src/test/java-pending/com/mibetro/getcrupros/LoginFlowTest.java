package com.mibetro.getcrupros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.mibetro.common.base.BaseApplication;
import com.mibetro.common.widget.phone.PhoneNumberEdit;
import com.mibetro.data.local.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * A2/A3/A4: the launcher looks up the country's servers, shows the terms and logs in by phone
 * against the stand-in server, then goes on to the dashboard.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginFlowTest {

    private StandInServer server;
    private Prefs prefs;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = StandInServer.start(0, Paths.get("stubs/data/standin-seed.json"));
        prefs = BaseApplication.getPreferences();
        prefs.setZookeeperUrl(server.baseUrl());
        prefs.setOAuthUrl(server.baseUrl());
        prefs.dropAfterUpdateFlag();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void logsInByPhoneAndOpensDashboard() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        ShadowActivity shadow = shadowOf(activity);

        // the country lookup saves the stand-in's region, then the terms come
        waitFor(prefs::isServerConfigValid);
        Intent terms = shadow.getNextStartedActivityForResult().intent;
        assertTrue(terms.getAction().endsWith(".launch.TERMS_ACTIVITY"));
        shadow.receiveResult(terms, android.app.Activity.RESULT_CANCELED, null);

        ((EditText) activity.findViewById(R.id.userName)).setText("Robin Test");
        ((PhoneNumberEdit) activity.findViewById(R.id.phoneNumber)).setText("6502530000");
        activity.findViewById(R.id.btnNext).performClick();
        waitFor(() -> activity.findViewById(R.id.verificationCode).getVisibility() == View.VISIBLE);

        ((EditText) activity.findViewById(R.id.verificationCode)).setText(server.lastVerificationCode());
        activity.findViewById(R.id.btnNext).performClick();
        waitFor(() -> prefs.getClientId() != 0);
        assertTrue(shadow.getNextStartedActivity().getBooleanExtra("RunFromSignUp", false));

        // back from the introduction, the launcher hands over to the dashboard
        controller.pause().resume();
        Intent home = shadow.getNextStartedActivity();
        assertEquals("com.mibetro.getcrupros.ui.dashboard.DashboardActivity",
                activity.getPackageManager().resolveActivity(home, 0).activityInfo.name);
        assertEquals(prefs.getClientId(), BaseApplication.getDataStoreManager().getClientId());
        assertTrue(activity.isFinishing());
    }

    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
