/*
 * Tests a work order's documents screen, reached through the Documents link in the actions of
 * WO-1001. openDocuments opens the actions, follows the link and keeps the documents activity's
 * controller, so a test can later pause and resume it. Each test then opens a document's edit
 * screen, deletes or uploads a file, and checks the result in discussion 1001 of the app.server
 * state. completionPhoto reads required document 301 from that state each time it is called, so a
 * wait can poll it.
 */
package com.mibetro.getcrupros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

/** A work order's documents, reached from the documents link of its available actions. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentsTest {

    private AppSession app;
    /**
     * Kept from openDocuments so uploadsFileForRequiredDocument can pause and resume the list
     * after the edit screen closes.
     */
    private ActivityController<? extends Activity> documentsScreen;

    @Before
    public void setUp() throws Exception {
        // Started through WorkOrderPath rather than AppSession directly, and stopped the same way
        // in tearDown.
        app = WorkOrderPath.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private Activity openDocuments() {
        // a work order with required documents links to them from its actions
        Activity actions = WorkOrderPath.openActions(app, "WO-1001", "Documents");
        WorkOrderPath.tapLink(actions.getWindow().getDecorView(), "Documents");
        documentsScreen = app.open(shadowOf(actions).getNextStartedActivity());
        Activity documents = documentsScreen.get();
        // leak.png being shown marks the document list as loaded.
        AppSession.waitFor(() -> WorkOrderPath.find(documents.getWindow().getDecorView(), "leak.png") != null);
        return documents;
    }

    @Test
    public void listsDocumentsByAreaAndDeletesOne() {
        Activity documents = openDocuments();
        View root = documents.getWindow().getDecorView();
        assertNotNull(WorkOrderPath.find(root, "Completion photo"));
        ScreenTour.show(documents);

        WorkOrderPath.clickable(WorkOrderPath.find(root, "leak.png")).performClick();
        Activity edit = app.open(shadowOf(documents).getNextStartedActivity()).get();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.btnDelete).getVisibility());
        edit.findViewById(R.id.btnDelete).performClick();
        WorkOrderPath.confirm();
        // Deleting finishes the edit screen, and only after that is the server state checked for
        // the removed attachment.
        AppSession.waitFor(edit::isFinishing);
        for (JsonElement a : WorkOrderPath.discussion(app, 1001).getAsJsonArray("Attachments")) {
            // No attachment of discussion 1001 may keep PublicId f900 after the delete.
            assertEquals(false, "f900".equals(a.getAsJsonObject().get("PublicId").getAsString()));
        }
    }

    /** A required document waiting for its file gets one picked from the files; saving uploads it to the
     * stand-in, which completes the document, and the list shows the file. */
    @Test
    public void uploadsFileForRequiredDocument() throws Exception {
        Activity documents = openDocuments();
        WorkOrderPath.clickable(WorkOrderPath.find(documents.getWindow().getDecorView(), "Completion photo")).performClick();
        // Taken as a for-result start so the same request can be answered on the list further
        // down.
        ShadowActivity.IntentForResult editing = shadowOf(documents).getNextStartedActivityForResult();
        Activity edit = app.open(editing.intent).get();
        File report = new File(edit.getCacheDir(), "report.pdf");
        Files.writeString(report.toPath(), "%PDF-1.4 completion");
        // the attach popup's "files" entry, which hands its item to onOptionsItemSelected
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.documents));
        ShadowActivity.IntentForResult picker = shadowOf(edit).getNextStartedActivityForResult();
        // Returns the file written above as the picker's result, which the edit screen then
        // uploads when saving.
        shadowOf(edit).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(report)));
        shadowOf(edit).clickMenuItem(R.id.save);
        // A PublicId on document 301 shows the upload reached the server; only then is the edit
        // screen expected to finish.
        AppSession.waitFor(() -> completionPhoto().has("PublicId"));
        AppSession.waitFor(edit::isFinishing);

        JsonObject doc = completionPhoto();
        assertEquals("report.pdf", doc.get("FileName").getAsString());
        assertEquals("2", doc.get("Status").getAsString());
        // The server's Files object must hold an entry under that PublicId.
        assertNotNull(app.server.state().getAsJsonObject("Files").get(doc.get("PublicId").getAsString()));
        // back on the list, which the edit screen covered meanwhile
        shadowOf(documents).receiveResult(editing.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // Pausing and resuming the kept controller replays the return to the list, after which it
        // shows report.pdf.
        documentsScreen.pause().resume();
        AppSession.waitFor(() -> WorkOrderPath.find(documents.getWindow().getDecorView(), "report.pdf") != null);
    }

    /**
     * Throws AssertionError when no required document has id 301.
     */
    private JsonObject completionPhoto() {
        for (JsonElement d : WorkOrderPath.discussion(app, 1001).getAsJsonArray("RequiredDocuments")) {
            if (d.getAsJsonObject().get("DocumentId").getAsInt() == 301) return d.getAsJsonObject();
        }
        throw new AssertionError("no required document 301");
    }
}
