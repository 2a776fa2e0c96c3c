/*
 * Runs the visit features of a work order in Robolectric against the test server started by
 * WorkOrderPath.start. Each screen is opened from the intent the previous screen started, and the
 * server's state is read back through WorkOrderPath.discussion. The looper is paused, so each step
 * is awaited with AppSession.waitFor before its assertions. The attach test runs the sync worker
 * by hand through MemberSession and then finds visits by id in the discussion's Visits array.
 */
package com.mibetro.getcrupros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.mibetro.getcrupros.work.SyncServiceWorker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

/** A work order's visits, reached from the visit message of its available actions or the chat's attach menu. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisitsTest {

    /**
     * The session of the running test; a new one is started before each test and stopped after it.
     */
    private AppSession app;

    @Before
    public void setUp() throws Exception {
        app = WorkOrderPath.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The visit message's calendar link opens the visit calendar on the month of the scheduled visit. */
    @Test
    public void opensVisitCalendar() {
        Activity actions = WorkOrderPath.openActions(app, "WO-1002", "Visit calendar");
        WorkOrderPath.tapLink(actions.getWindow().getDecorView(), "Visit calendar");
        // The calendar link started an intent that the actions screen cannot handle by itself, so
        // the test opens it as its own activity.
        Activity calendar = app.open(shadowOf(actions).getNextStartedActivity()).get();
        // Waits until the month of the scheduled visit is drawn before counting visits on the
        // calendar.
        AppSession.waitFor(() -> WorkOrderPath.find(calendar.getWindow().getDecorView(), "December 2026") != null);
        // the stand-in's one scheduled visit and its three completed visits
        assertNotNull(WorkOrderPath.find(calendar.getWindow().getDecorView(), "Scheduled visits - 1"));
        assertNotNull(WorkOrderPath.find(calendar.getWindow().getDecorView(), "Completed visits - 3"));
    }

    /** The actions show the last two visits; "show earlier visits" opens all visits of the work order. */
    @Test
    public void listsAllVisits() {
        Activity actions = WorkOrderPath.openActions(app, "WO-1002", "Visit calendar");
        // The actions screen shows only the last two visits, so the first visit must be absent
        // here.
        assertNull(WorkOrderPath.find(actions.getWindow().getDecorView(), "Visit #1"));
        WorkOrderPath.clickable(WorkOrderPath.find(actions.getWindow().getDecorView(), "Show earlier visits")).performClick();
        Activity visits = app.open(shadowOf(actions).getNextStartedActivity()).get();
        // The full list loads asynchronously, so the test waits for the first visit to appear
        // before it checks the others.
        AppSession.waitFor(() -> WorkOrderPath.find(visits.getWindow().getDecorView(), "Visit #1") != null);
        assertNotNull(WorkOrderPath.find(visits.getWindow().getDecorView(), "Nov 20, 2026"));
        assertNotNull(WorkOrderPath.find(visits.getWindow().getDecorView(), "Visit #3"));
    }

    /** A document attached in the chat to an earlier visit, chosen in the visit dialog, reaches that visit. */
    @Test
    public void attachesDocumentToEarlierVisit() throws Exception {
        // Lets the test see and run the enqueued work itself, as it does after the file is chosen.
        MemberSession.ownWorkManager();
        FragmentActivity chat = WorkOrderPath.openChat(app, "WO-1002").get();
        AppSession.waitFor(() -> WorkOrderPath.find(chat.getWindow().getDecorView(), "Visit calendar") != null);
        // The file the picker hands back; it is written to the chat's cache directory, which the
        // app can read.
        File notes = new File(chat.getCacheDir(), "meter.txt");
        Files.writeString(notes.toPath(), "Meter reading 4711");
        shadowOf(chat).clickMenuItem(R.id.documents);
        AppSession.waitFor(() -> dialog(chat, "ChooseAttachmentDestinationDialog") != null);
        dialog(chat, "ChooseAttachmentDestinationDialog").findViewById(R.id.toOlderVisit).performClick();
        AppSession.waitFor(() -> dialog(chat, "VisitSelectionDialogFragment") != null);
        android.view.View visits = dialog(chat, "VisitSelectionDialogFragment").getWindow().getDecorView();
        // The choice lists only earlier visits, so the latest one is not offered.
        assertNull(WorkOrderPath.find(visits, "Visit #3"));
        WorkOrderPath.clickable(WorkOrderPath.find(visits, "Visit #2")).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        // Answers the file picker as if the user had chosen the notes file.
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        // The upload goes through the sync worker, so the test first waits for it to be queued and
        // then runs it.
        AppSession.waitFor(() -> !MemberSession.work(SyncServiceWorker.class).isEmpty());
        MemberSession.runWork(SyncServiceWorker.class);
        AppSession.waitFor(() -> visit(802).getAsJsonArray("Files").size() == 1);
        assertEquals("meter.txt", visit(802).getAsJsonArray("Files").get(0).getAsJsonObject().get("FileName").getAsString());
        // Visit 803 must stay without files, so the upload reached only the visit chosen in the
        // dialog.
        assertEquals(0, visit(803).getAsJsonArray("Files").size());
    }

    /**
     * Returns null both when the fragment is not added yet and when it has no dialog, so it can be
     * used inside a wait condition.
     */
    private static android.app.Dialog dialog(FragmentActivity activity, String tag) {
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment == null ? null : fragment.getDialog();
    }

    /**
     * Looks the visit up by id in the server's copy of work order 1002; if the id is missing it
     * fails the test with a message instead of returning null.
     */
    private JsonObject visit(int id) {
        for (com.google.gson.JsonElement v : WorkOrderPath.discussion(app, 1002).getAsJsonArray("Visits")) {
            if (v.getAsJsonObject().get("id").getAsInt() == id) return v.getAsJsonObject();
        }
        throw new AssertionError("no visit " + id);
    }
}
