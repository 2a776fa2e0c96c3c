/*
 * Checks the dashboard's work-order chart and filter shortcuts, and the scoring screens reached
 * from the chats' menu, against the data held by app.server. Each test starts its own AppSession;
 * openScores walks login, dashboard, chats, customers and scores in order, taking each next
 * activity from the intent the previous one started. A test can change the server state through
 * app.server.edit before opening screens so the new data is loaded. The static find helper
 * searches visible text and is also used by the other test classes.
 */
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

import com.google.gson.JsonParser;
import com.mibetro.getcrupros.scoring.feedbacks.charts.PieChartView;
import com.mibetro.getcrupros.ui.dashboard.wos.PredefinedFilter;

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
 * The lead of "Acme Facility Services" (the login's account) sees its work orders by status on the
 * dashboard and opens the chats through a predefined filter; from the chats' menu it opens its customers, a
 * customer's scores and all its reviews.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DashboardScoringTest {

    /**
     * One session per test, started in setUp and stopped in tearDown.
     */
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
        // Slice labels are read in the chart's own order, so the expected list [3, 2, 1] also
        // fixes the order of the statuses.
        for (SliceValue slice : ((PieChartView) dashboard.findViewById(R.id.pieChart)).getPieChartData().getValues()) {
            labels.add(new String(slice.getLabelAsChars()));
        }
        assertEquals(List.of("3", "2", "1"), labels);

        // each shortcut shown lists as many chats as it counts: awaiting acceptance, overdue, negative
        // verifications, open reactive, open PM/RM, require completion details
        List<Integer> counts = new ArrayList<>();
        // Goes through the shortcuts in PredefinedFilter order, skipping hidden ones, so counts
        // holds one entry for each shown shortcut in that order.
        for (PredefinedFilter filter : PredefinedFilter.values()) {
            View shortcut = dashboard.findViewById(filter.viewId);
            if (!shortcut.isShown()) continue;
            // The count is parsed from the shortcut's tvNum text; a non-numeric label would throw
            // NumberFormatException.
            int count = Integer.parseInt(((TextView) shortcut.findViewById(R.id.tvNum)).getText().toString());
            counts.add(count);
            shortcut.performClick();
            Activity chats = app.open(shadowOf(dashboard).getNextStartedActivity()).get();
            // The opened list must have exactly count rows, and for a count of 0 the empty view
            // must also be shown.
            AppSession.waitFor(() -> ((ViewGroup) chats.findViewById(R.id.discussionList)).getChildCount() == count
                    && (count > 0 || chats.findViewById(R.id.emptyView).isShown()));
        }
        // Six entries mean all six shortcuts were shown; the zeros belong to open reactive and
        // require completion details.
        assertEquals(List.of(1, 1, 1, 0, 1, 0), counts);
    }

    /** The scores of the first customer (City Mall), opened from the chats' menu. */
    private Activity openScores() {
        Activity dashboard = app.loginToDashboard().get();
        AppSession.waitFor(() -> dashboard.findViewById(R.id.openCruChats) != null && dashboard.findViewById(R.id.openCruChats).isShown());
        dashboard.findViewById(R.id.openCruChats).performClick();
        Activity chats = app.open(shadowOf(dashboard).getNextStartedActivity()).get();
        shadowOf(chats).clickMenuItem(R.id.scoring);
        Activity customers = app.open(shadowOf(chats).getNextStartedActivity()).get();
        AppSession.waitFor(() -> find(customers.getWindow().getDecorView(), "City Mall") != null);

        ListView list = customers.findViewById(R.id.customerList);
        // Picks the first row, City Mall, and the intent must carry RequestorId 501; the default 0
        // would mean the extra is missing.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent scoring = shadowOf(customers).getNextStartedActivity();
        assertEquals(501, scoring.getIntExtra("RequestorId", 0));
        return app.open(scoring).get();
    }

    @Test
    public void customerScoresAndReviews() {
        Activity scores = openScores();
        // its two reviews, positive and neutral, are 100% and 50%, a feedback score of 75%; the SLA's on-time
        // response is the stand-in's 95
        AppSession.waitFor(() -> find(scores.findViewById(R.id.chart90_plus), "50%") != null);
        assertNotNull(find(scores.findViewById(R.id.chart60_minus), "50%"));
        assertNotNull(find(scores.findViewById(R.id.feedbackContainer), "75%"));
        assertNotNull(find(scores.findViewById(R.id.chartResponse), "95%"));

        scores.findViewById(R.id.btnShowReviews).performClick();
        Activity reviews = app.open(shadowOf(scores).getNextStartedActivity()).get();
        AppSession.waitFor(() -> find(reviews.getWindow().getDecorView(), "Fast and tidy work.") != null);
        assertNotNull(find(reviews.getWindow().getDecorView(), "Good, arrived a bit late."));
        // A review of this customer that must not appear in its reviews list.
        assertNull(find(reviews.getWindow().getDecorView(), "Had to call twice."));
    }

    /** A review of a work order not completed counts 0%: a third one lowers the feedback score from 75% to 50%. */
    @Test
    public void notCompletedReviewLowersScore() {
        // Adds a third feedback for customer 501 before any screen opens, so the scores load it.
        app.server.edit(st -> st.getAsJsonArray("Feedbacks").add(JsonParser.parseString("{\"FeedbackId\":604,\"ProviderId\":7,"
                + "\"RequestorId\":501,\"Rating\":5,\"WoNumber\":\"WO-1001\",\"DiscussionId\":1001,\"Timestamp\":1797244929}")));
        Activity scores = openScores();
        // The added review counts 0%, so the average falls to (100 + 50 + 0) / 3 = 50%.
        AppSession.waitFor(() -> find(scores.findViewById(R.id.feedbackContainer), "50%") != null);
    }

    /**
     * Depth-first search for the first shown TextView whose text contains the string; null, hidden
     * views and their subtrees are skipped, so off-screen text is never matched.
     */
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
