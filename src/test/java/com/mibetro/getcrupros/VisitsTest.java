package com.mibetro.getcrupros;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** D1/D2: a work order's visits, reached from the visit message of its available actions. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisitsTest {

    private AppSession app;

    @Before
    public void setUp() throws Exception {
        app = WorkOrderPath.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** D1: the visit message's calendar link opens the visit calendar on the month of the scheduled visit. */
    @Test
    public void opensVisitCalendar() {
        Activity actions = WorkOrderPath.openActions(app, "WO-1002", "Visit calendar");
        WorkOrderPath.tapLink(actions.getWindow().getDecorView(), "Visit calendar");
        Activity calendar = app.open(shadowOf(actions).getNextStartedActivity()).get();
        AppSession.waitFor(() -> WorkOrderPath.find(calendar.getWindow().getDecorView(), "December 2026") != null);
        // the stand-in's one scheduled visit and its three completed visits
        assertNotNull(WorkOrderPath.find(calendar.getWindow().getDecorView(), "Scheduled visits - 1"));
        assertNotNull(WorkOrderPath.find(calendar.getWindow().getDecorView(), "Completed visits - 3"));
    }

    /** D2: the actions show the last two visits; "show earlier visits" opens all visits of the work order. */
    @Test
    public void listsAllVisits() {
        Activity actions = WorkOrderPath.openActions(app, "WO-1002", "Visit calendar");
        assertNull(WorkOrderPath.find(actions.getWindow().getDecorView(), "Visit #1"));
        WorkOrderPath.clickable(WorkOrderPath.find(actions.getWindow().getDecorView(), "Show earlier visits")).performClick();
        Activity visits = app.open(shadowOf(actions).getNextStartedActivity()).get();
        AppSession.waitFor(() -> WorkOrderPath.find(visits.getWindow().getDecorView(), "Visit #1") != null);
        assertNotNull(WorkOrderPath.find(visits.getWindow().getDecorView(), "Nov 20, 2026"));
        assertNotNull(WorkOrderPath.find(visits.getWindow().getDecorView(), "Visit #3"));
    }
}
