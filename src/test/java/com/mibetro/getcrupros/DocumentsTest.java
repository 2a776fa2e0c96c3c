package com.mibetro.getcrupros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** E1/E2: a work order's documents, reached from the documents link of its available actions. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentsTest {

    private AppSession app;

    @Before
    public void setUp() throws Exception {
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
        Activity documents = app.open(shadowOf(actions).getNextStartedActivity()).get();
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
        AppSession.waitFor(edit::isFinishing);
        for (JsonElement a : WorkOrderPath.discussion(app, 1001).getAsJsonArray("Attachments")) {
            assertEquals(false, "f900".equals(a.getAsJsonObject().get("PublicId").getAsString()));
        }
    }
}
