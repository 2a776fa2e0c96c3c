/*
 * Checks the internal-notes screen of one work order, reached through its chat's menu with the
 * WorkOrderPath helpers, which also start the session. The test waits until the stored note fills
 * the input, opens the history and taps an entry, then checks that an unchanged note can't be
 * saved while an edited one can. After saving, it reads the server's state and expects the new
 * note to be the last entry of the discussion's InternalNotes array.
 */
package com.mibetro.getcrupros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** A work order's internal notes, reached from its chat's menu. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InternalNotesTest {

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
    public void showsHistoryAndAddsNote() {
        // The chat opened here and the discussion id 1001 read at the end belong to the same work
        // order.
        Activity chat = WorkOrderPath.openChat(app, "WO-1001").get();
        Activity notes = WorkOrderPath.openFromMenu(app, chat, R.id.internalNotes).get();
        View root = notes.getWindow().getDecorView();
        // The input sits inside an included layout, so it is looked up through its container
        // rather than from the activity.
        EditText input = notes.findViewById(R.id.limitedLengthInputContainer).findViewById(R.id.inviteMessage);
        // The stored note arrives asynchronously; waiting for its exact text keeps the later menu
        // checks from running against an empty input.
        AppSession.waitFor(() -> "Key at the front desk".contentEquals(input.getText()));

        notes.findViewById(R.id.btnHistory).performClick();
        AppSession.waitFor(() -> WorkOrderPath.find(notes.findViewById(R.id.included), "Pat Miller") != null);
        ScreenTour.show(notes);
        notes.findViewById(R.id.included).performClick();

        // the note as stored cannot be saved again; an edited one can
        assertFalse(shadowOf(notes).getOptionsMenu().findItem(R.id.save).isEnabled());
        input.setText("Key code 4711");
        AppSession.waitFor(() -> shadowOf(notes).getOptionsMenu().findItem(R.id.save).isEnabled());
        shadowOf(notes).clickMenuItem(R.id.save);
        // Saving finishes the screen, so waiting for isFinishing ensures the result code is set
        // before it is read.
        AppSession.waitFor(notes::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(notes).getResultCode());
        JsonArray history = WorkOrderPath.discussion(app, 1001).getAsJsonArray("InternalNotes");
        // The new note must be the last element; an empty array would make history.size() - 1
        // negative and fail the lookup.
        assertEquals("Key code 4711", history.get(history.size() - 1).getAsJsonObject().get("InternalNote").getAsString());
    }
}
