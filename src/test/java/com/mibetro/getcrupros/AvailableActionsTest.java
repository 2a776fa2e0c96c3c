/*
 * Robolectric tests of a work order's available-actions screen, each starting from a session that
 * WorkOrderPath prepares and stopping it afterwards. Accepting sends the action and fetches the
 * messages again. An action the server refuses keeps the screen open and shows an alert. The
 * instructions' links open in a WebView, one part per link.
 */
package com.mibetro.getcrupros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** The available actions of a work order, reached from its chat's menu; their embedded HTML. */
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
        // Waits until the server's own record of discussion 1001 holds WOState "2", set by the
        // accept request.
        AppSession.waitFor(() -> "2".equals(WorkOrderPath.discussion(app, 1001).get("WOState").getAsString()));
        // done (204): the screen fetches the work order's messages again
        AppSession.waitFor(() -> {
            java.util.List<String> log = app.server.log();
            String all = String.join("\n", log);
            // Only a getMessages logged after the first /bot/accept line counts: the substring
            // taken from that point leaves out the fetches made when the screen opened.
            return all.contains("/bot/accept") && all.substring(all.indexOf("/bot/accept")).contains("getMessages");
        });
        ScreenTour.show(actions);
    }

    @Test
    public void actionOnWorkOrderClosedMeanwhileShowsError() {
        Activity actions = WorkOrderPath.openActions(app, "WO-1001", "Accept");
        // meanwhile the work order was completed on the server
        app.server.edit(st -> {
            for (com.google.gson.JsonElement d : st.getAsJsonArray("Discussions")) {
                if (d.getAsJsonObject().get("Id").getAsInt() == 1001) d.getAsJsonObject().addProperty("WOState", "7");
            }
        });
        WorkOrderPath.tapLink(actions.getWindow().getDecorView(), "Accept");
        AppSession.waitFor(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
        // A /bot/accept log line ending in 403 shows that the server refused the action.
        assertNotNull(app.server.log().stream().filter(l -> l.contains("/bot/accept") && l.endsWith("403")).findFirst().orElse(null));
        assertEquals(false, actions.isFinishing());
    }

    /** The work order's instructions, HTML too rich for the message, open from the actions' links in the embedded viewer, each link its own part. */
    @Test
    public void instructionsOpenInEmbeddedHtmlViewer() {
        Activity actions = WorkOrderPath.openActions(app, "WO-1001", "Open");
        String[] parts = {"<li>Replace the leaking pipe section</li>", "Basement, room B12"};
        for (int i = 0; i < parts.length; i++) {
            // Each pass taps the i-th Open link and opens the viewer that the screen started.
            WorkOrderPath.tapLink(actions.getWindow().getDecorView(), "Open", i);
            Activity viewer = app.open(shadowOf(actions).getNextStartedActivity()).get();
            WebView page = viewer.findViewById(R.id.tos);
            AppSession.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
            String shown = shadowOf(page).getLastLoadDataWithBaseURL().data;
            // parts[1 - i] is the other part (indexes 0 and 1 swap), so each page must hold only
            // its own part and none of the actions' text.
            assertTrue(shown, shown.contains(parts[i]) && !shown.contains(parts[1 - i]) && !shown.contains("Accept"));
        }
    }
}
