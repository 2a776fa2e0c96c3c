package com.mibetro.getcrupros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mibetro.common.base.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * A2/A3/A4: the launcher looks up the country's servers, shows the terms and logs in by phone
 * against the stand-in server, then goes on to the dashboard.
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
        assertTrue(shadow.getNextStartedActivity().getBooleanExtra("RunFromSignUp", false));

        // back from the introduction, the launcher hands over to the dashboard
        controller.pause().resume();
        Intent home = shadow.getNextStartedActivity();
        assertEquals("com.mibetro.getcrupros.ui.dashboard.DashboardActivity",
                activity.getPackageManager().resolveActivity(home, 0).activityInfo.name);
        assertEquals(app.prefs.getClientId(), BaseApplication.getDataStoreManager().getClientId());
        assertTrue(activity.isFinishing());
        app.open(home);
    }
}
