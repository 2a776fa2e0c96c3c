package com.mibetro.getcrupros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;


/**
 * B1/C1: a Cru lead logs in, opens the chats of his provider from the dashboard, opens a chat and writes in it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatsFlowTest {

    private AppSession app;

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        app = AppSession.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void opensChatsOfProviderAndSendsMessage() {
        Activity dashboard = app.loginToDashboard().get();
        AppSession.waitFor(() -> text(dashboard).contains("Acme Facility Services"));
        dashboard.findViewById(R.id.openCruChats).performClick();
        Activity chats = app.open(shadowOf(dashboard).getNextStartedActivity()).get();
        AppSession.waitFor(() -> text(chats).contains("Leaking pipe"));
        assertTrue(text(chats), text(chats).contains("Team chat"));

        ViewGroup list = chats.findViewById(R.id.discussionList);
        list.getChildAt(0).performClick();
        Intent open = shadowOf(chats).getNextStartedActivity();
        ActivityController<Activity> chat = app.open(open);
        AppSession.waitFor(() -> text(chat.get()).contains("leak.png"));
        int discussionId = open.getIntExtra("DiscussionId", 0);
        int before = messages(discussionId).size();

        chat.get().findViewById(R.id.send).performClick();
        ((EditText) chat.get().findViewById(R.id.chatMessage)).setText("hello");
        chat.get().findViewById(R.id.send).performClick();
        AppSession.waitFor(() -> messages(discussionId).size() == before + 1);
        JsonObject sent = messages(discussionId).get(before).getAsJsonObject();
        assertEquals("hello", sent.get("Text").getAsString());
        AppSession.waitFor(() -> text(chat.get()).contains("hello"));
        assertEquals(1, app.server.log().stream().filter(l -> l.contains("sendMessage")).count());
        ScreenTour.show(chat.get());
    }

    private JsonArray messages(int discussionId) {
        for (var d : app.server.state().getAsJsonArray("Discussions")) {
            if (d.getAsJsonObject().get("Id").getAsInt() == discussionId) return d.getAsJsonObject().getAsJsonArray("Messages");
        }
        throw new AssertionError("no discussion " + discussionId);
    }

    static String text(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
