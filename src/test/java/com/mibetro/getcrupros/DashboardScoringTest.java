package com.mibetro.getcrupros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mibetro.getcrupros.scoring.feedbacks.charts.PieChartView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.SliceValue;

/**
 * H1-H4: the lead of "Acme Facility Services" (the login's account) sees its work orders by status on the
 * dashboard and opens the chats through a predefined filter; from the chats' menu it opens its customers, a
 * customer's scores and all its reviews.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DashboardScoringTest {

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
    public void dashboardShowsWorkOrdersByStatusAndOpensFilteredChats() {
        Activity dashboard = app.loginToDashboard().get();
        AppSession.waitFor(() -> dashboard.findViewById(R.id.pieChart) != null && dashboard.findViewById(R.id.pieChart).isShown());
        // the stand-in's three work orders of the month: all new, two accepted, one completed
        List<String> labels = new ArrayList<>();
        for (SliceValue slice : ((PieChartView) dashboard.findViewById(R.id.pieChart)).getPieChartData().getValues()) {
            labels.add(new String(slice.getLabelAsChars()));
        }
        assertEquals(List.of("3", "2", "1"), labels);

        View awaiting = dashboard.findViewById(R.id.filterWaitingAcceptance);
        assertNotNull(find(awaiting, "1"));
        awaiting.performClick();
        Activity chats = app.open(shadowOf(dashboard).getNextStartedActivity()).get();
        AppSession.waitFor(() -> find(chats.getWindow().getDecorView(), "WO-1001") != null);
        assertNull(find(chats.getWindow().getDecorView(), "WO-1002"));
    }

    @Test
    public void customerScoresAndReviews() {
        Activity dashboard = app.loginToDashboard().get();
        AppSession.waitFor(() -> dashboard.findViewById(R.id.openCruChats) != null && dashboard.findViewById(R.id.openCruChats).isShown());
        dashboard.findViewById(R.id.openCruChats).performClick();
        Activity chats = app.open(shadowOf(dashboard).getNextStartedActivity()).get();
        shadowOf(chats).clickMenuItem(R.id.scoring);
        Activity customers = app.open(shadowOf(chats).getNextStartedActivity()).get();
        AppSession.waitFor(() -> find(customers.getWindow().getDecorView(), "City Mall") != null);

        ListView list = customers.findViewById(R.id.customerList);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent scoring = shadowOf(customers).getNextStartedActivity();
        assertEquals(501, scoring.getIntExtra("RequestorId", 0));
        Activity scores = app.open(scoring).get();
        // its two reviews (5 and 4 stars) are 100% and 80%; the SLA's on-time response is the stand-in's 95
        AppSession.waitFor(() -> find(scores.findViewById(R.id.chart90_plus), "50%") != null);
        assertNotNull(find(scores.findViewById(R.id.chart80_plus), "50%"));
        assertNotNull(find(scores.findViewById(R.id.chartResponse), "95%"));

        scores.findViewById(R.id.btnShowReviews).performClick();
        Activity reviews = app.open(shadowOf(scores).getNextStartedActivity()).get();
        AppSession.waitFor(() -> find(reviews.getWindow().getDecorView(), "Fast and tidy work.") != null);
        assertNotNull(find(reviews.getWindow().getDecorView(), "Good, arrived a bit late."));
        assertNull(find(reviews.getWindow().getDecorView(), "Had to call twice."));
    }

    static TextView find(View view, String text) {
        if (view == null || !view.isShown()) return null;
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
