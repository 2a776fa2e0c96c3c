/*
 * Drives the app under Robolectric along the screens a lead uses to reach a work order. A session
 * starts on a wiped database, and each step waits until the expected text is shown before it acts.
 * Each tap only records an Intent on the activity's shadow, and AppSession.open is what brings up
 * the next screen from it. find walks the visible view tree and matches text in any case.
 * clickable climbs from a matched text to the view that takes the click, and tapLink fires a
 * link's ClickableSpan directly. openActions and openFromMenu build on openChat, because each step
 * reads the Intent that the screen before it started.
 */
package com.mibetro.getcrupros;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

/**
 * The way a CRU lead reaches a work order: the stand-in's lead of "Acme Facility Services" (client 42) logs in with
 * the number the session types, the dashboard shows the provider its refresh fetched, its chats open from the
 * provider card, and the work order's chat from its row; the work-order screens open from the chat's menu.
 */
final class WorkOrderPath {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private WorkOrderPath() {
    }

    /** A session whose phone login signs in the stand-in's CRU lead of provider 7 (the seed gives it that phone). */
    static AppSession start() throws IOException {
        // a fresh install: the database helper is static and outlives each test of a class, while the stand-in starts
        // again from its seed (a work order's actions message changed by an earlier test would be newer than the seed's)
        com.mibetro.database.SQLiteDBHelper.deleteDatabase(org.robolectric.RuntimeEnvironment.getApplication());
        return AppSession.start();
    }

    /**
     * Searches the server's current state, not the app's database, for the discussion with this
     * Id. An Id that isn't there fails the test with an AssertionError instead of returning null.
     */
    static JsonObject discussion(AppSession app, int id) {
        for (com.google.gson.JsonElement d : app.server.state().getAsJsonArray("Discussions")) {
            if (d.getAsJsonObject().get("Id").getAsInt() == id) return d.getAsJsonObject();
        }
        throw new AssertionError("no discussion " + id);
    }

    /** Logs in, opens the provider's chats from the dashboard and the chat of the work order with the given number. */
    static ActivityController<ChatActivity> openChat(AppSession app, String woNumber) {
        Activity dashboard = app.loginToDashboard().get();
        // Waits until the provider's name is shown, so the chats are opened only after the
        // dashboard's refresh has delivered its data.
        AppSession.waitFor(() -> find(dashboard.getWindow().getDecorView(), "Acme Facility Services") != null);
        dashboard.findViewById(R.id.openCruChats).performClick();
        // The click only records an Intent on the dashboard's shadow, and app.open creates the
        // chats activity from it.
        Activity chats = app.open(shadowOf(dashboard).getNextStartedActivity()).get();
        AppSession.waitFor(() -> find(chats.getWindow().getDecorView(), woNumber) != null);
        // The matched TextView sits inside the row, and clickable climbs to the ancestor that
        // handles the click.
        clickable(find(chats.getWindow().getDecorView(), woNumber)).performClick();
        return app.open(shadowOf(chats).getNextStartedActivity());
    }

    /** Opens the work order's chat and from its menu the available actions, once they show the given link. */
    static Activity openActions(AppSession app, String woNumber, String link) {
        Activity chat = openChat(app, woNumber).get();
        // The actions screen fills in after the menu click, so the helper waits until the
        // requested link text is visible before returning.
        Activity actions = openFromMenu(app, chat, R.id.availableActions).get();
        AppSession.waitFor(() -> find(actions.getWindow().getDecorView(), link) != null);
        return actions;
    }

    /** Selects a menu item of the screen and opens the screen it starts. */
    static <T extends Activity> ActivityController<T> openFromMenu(AppSession app, Activity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        // getNextStartedActivity takes the recorded Intent off the shadow's queue, so it must be
        // read once, right after the click.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", next);
        return app.open(next);
    }

    /** The first shown text view whose text contains the given text in any case (smart messages show links in capitals). */
    static TextView find(View view, String text) {
        // A hidden or gone view is skipped together with all its descendants, so text inside a
        // collapsed part never matches.
        if (view == null || view.getVisibility() != View.VISIBLE) return null;
        // Both sides are lowercased and matched as a substring, so "complete" finds "COMPLETE" and
        // "12" matches a view showing "WO-1234".
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).toLowerCase().contains(text.toLowerCase())) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The search goes depth-first in child order, so a parent's own text beats its
            // children and the earliest match in layout order wins.
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the link with the given label in a shown text (a smart message's HTML). */
    static void tapLink(View root, String label) {
        tapLink(root, label, 0);
    }

    /** Taps the link with the given label that comes after `skipped` others with that label in the same text. */
    static void tapLink(View root, String label, int skipped) {
        TextView text = find(root, label);
        assertNotNull("no link " + label, text);
        // The cast requires styled text; a TextView holding a plain String would throw
        // ClassCastException here.
        android.text.Spanned spanned = (android.text.Spanned) text.getText();
        android.text.style.ClickableSpan[] spans = spanned.getSpans(0, spanned.length(), android.text.style.ClickableSpan.class);
        // Spans are sorted by their start position, so `skipped` counts the matching links from
        // left to right.
        java.util.Arrays.sort(spans, java.util.Comparator.comparingInt(spanned::getSpanStart));
        for (android.text.style.ClickableSpan span : spans) {
            // The post-decrement runs only for spans whose label matches, because of the
            // short-circuit &&. With skipped = 1, the first matching span turns it into 0 and is
            // passed over, and the second sees 0 and is clicked.
            if (spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString().trim().equalsIgnoreCase(label)
                    && skipped-- == 0) {
                // onClick is called directly with the TextView as its widget, without any touch
                // event.
                span.onClick(text);
                return;
            }
        }
        throw new AssertionError("no link " + label);
    }

    /** Clicks the positive button of the alert dialog shown last. */
    static void confirm() {
        // Waits because the dialog appears only after the click's follow-up work has run.
        AppSession.waitFor(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no dialog", dialog);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Returns the given view itself if it is already clickable, otherwise the nearest clickable
     * ancestor.
     */
    static View clickable(View view) {
        while (!view.isClickable()) view = (View) view.getParent();
        return view;
    }
}
