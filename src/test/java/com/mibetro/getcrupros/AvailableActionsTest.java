package com.mibetro.getcrupros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** C4: the available actions of a work order, reached from its chat's menu. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvailableActionsTest {

    private AppSession app;

    @Before
    public void setUp() throws Exception {
        app = WorkOrderPath.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void acceptingWorkOrderSendsActionToServer() {
        Activity chat = WorkOrderPath.openChat(app, "WO-1001").get();
        Activity actions = WorkOrderPath.openFromMenu(app, chat, R.id.availableActions).get();
        AppSession.waitFor(() -> WorkOrderPath.find(actions.getWindow().getDecorView(), "Accept") != null);
        ScreenTour.show(actions);
        WorkOrderPath.tapLink(actions.getWindow().getDecorView(), "Accept");
        AppSession.waitFor(() -> "2".equals(WorkOrderPath.discussion(app, 1001).get("WOState").getAsString()));
        // the new smart message offers what is left: check in
        AppSession.waitFor(() -> WorkOrderPath.find(actions.getWindow().getDecorView(), "Check in") != null);
        ScreenTour.show(actions);
    }
}
