/*
 * End-to-end Robolectric tests of a Cru lead's chats against a StandInServer. Each test deletes
 * the app database, starts an AppSession, logs in and walks from the dashboard to the chats,
 * participants, filters, search, audience, attachments, the image viewer and the provider switch.
 * Screens open one by one through app.open, from the intents the previous screen started, and
 * results are handed back by hand with receiveResult. Assertions read either the visible text
 * collected from the view tree or the server's JSON state and request log.
 */
package com.mibetro.getcrupros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mibetro.database.SQLiteDBHelper;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * Chats: a Cru lead logs in and goes on from the dashboard to his provider's chats, their
 * filter, a chat, its attachments and participants, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatsFlowTest {

    /**
     * Fresh for each test; tearDown stops it so that no request outlives the test.
     */
    private AppSession app;

    /** A fresh install: the app's database outlives a test in the shared sandbox (the filtering saved by one test). */
    @Before
    public void setUp() throws Exception {
        // Deleted before AppSession.start, so the new application opens an empty database.
        SQLiteDBHelper.deleteDatabase(RuntimeEnvironment.getApplication());
        app = AppSession.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The dashboard opens the chats of its provider, which list the provider's discussions. */
    private Activity openChats() {
        // Waits for the provider's name on the dashboard before tapping, so the chats button acts
        // on a loaded provider.
        Activity dashboard = app.loginToDashboard().get();
        AppSession.waitFor(() -> text(dashboard).contains("Acme Facility Services"));
        dashboard.findViewById(R.id.openCruChats).performClick();
        Activity chats = app.open(shadowOf(dashboard).getNextStartedActivity()).get();
        // A discussion title from the server's data marks the list as loaded.
        AppSession.waitFor(() -> text(chats).contains("Leaking pipe"));
        return chats;
    }

    /** A chat of the list shows its messages; "hello" reaches the stand-in, an empty input sends nothing. */
    @Test
    public void opensChatsOfProviderAndSendsMessage() {
        Activity chats = openChats();
        assertTrue(text(chats), text(chats).contains("Team chat"));

        ViewGroup list = chats.findViewById(R.id.discussionList);
        // The first row is whichever discussion the list puts first; its Id is read from the
        // started intent instead of being assumed.
        list.getChildAt(0).performClick();
        Intent open = shadowOf(chats).getNextStartedActivity();
        ActivityController<Activity> chat = app.open(open);
        AppSession.waitFor(() -> text(chat.get()).contains("leak.png"));
        int discussionId = open.getIntExtra("DiscussionId", 0);
        // The server-side message count before sending, the baseline for the checks below.
        int before = messages(discussionId).size();

        // Send is tapped with an empty input first; the single sendMessage line in the log later
        // proves that this tap sent nothing.
        chat.get().findViewById(R.id.send).performClick();
        ((EditText) chat.get().findViewById(R.id.chatMessage)).setText("hello");
        chat.get().findViewById(R.id.send).performClick();
        AppSession.waitFor(() -> messages(discussionId).size() == before + 1);
        // The new message sits at index before, right after the earlier ones in the server's list.
        JsonObject sent = messages(discussionId).get(before).getAsJsonObject();
        assertEquals("hello", sent.get("Text").getAsString());
        AppSession.waitFor(() -> text(chat.get()).contains("hello"));
        assertEquals(1, app.server.log().stream().filter(l -> l.contains("sendMessage")).count());
        ScreenTour.show(chat.get());
    }

    /** "New chat" with a pro of the Cru and a partner creates a pro discussion holding both on the stand-in and opens it. */
    @Test
    public void createsProDiscussionAndOpensIt() {
        Activity chats = openChats();
        shadowOf(chats).clickMenuItem(R.id.create);
        Activity create = app.open(shadowOf(chats).getNextStartedActivity()).get();
        AppSession.waitFor(() -> text(create).contains("Sam Ortiz"));
        rowWith(create.findViewById(R.id.participantsList), "Sam Ortiz").performClick();
        rowWith(create.findViewById(R.id.participantsList), "Brightline Electric").performClick();
        // Each row tap above ticked that participant before the discussion is created.
        shadowOf(create).clickMenuItem(R.id.createDiscussion);
        // the chat that the screen opens for the new discussion (other screens may be started before it)
        Intent open;
        // Loops until an intent naming ChatActivity turns up, discarding implicit intents and any
        // other screens that the create screen starts before it.
        do {
            AppSession.waitFor(() -> shadowOf(create).peekNextStartedActivity() != null);
            open = shadowOf(create).getNextStartedActivity();
        } while (open.getComponent() == null || !open.getComponent().getClassName().equals(ChatActivity.class.getName()));
        JsonObject created = discussion(open.getIntExtra("DiscussionId", 0));
        // The server's record of the new discussion must hold Type "1" and list pro 44 and partner
        // 8; the checks match substrings of the JSON text.
        assertEquals("1", created.get("Type").getAsString());
        assertTrue(created.get("Pros").toString(), created.get("Pros").toString().contains("\"Id\":44"));
        assertTrue(created.get("Partners").toString(), created.get("Partners").toString().contains("\"Id\":8"));
        // Opens the new chat, so that its start-up runs against the created discussion.
        app.open(open);
    }

    /** The chat's participants screen takes a pro off the discussion. */
    @Test
    public void removesParticipantFromChat() {
        Activity chats = openChats();
        ViewGroup list = chats.findViewById(R.id.discussionList);
        rowWith(list, "Team chat").performClick();
        Activity chat = app.open(shadowOf(chats).getNextStartedActivity()).get();
        AppSession.waitFor(() -> text(chat).contains("Team chat"));
        shadowOf(chat).clickMenuItem(R.id.participants);
        Activity participants = app.open(shadowOf(chat).getNextStartedActivity()).get();
        AppSession.waitFor(() -> text(participants).contains("Sam Ortiz"));
        // Tapping the row of a pro already in the chat unticks it; save sends the change.
        rowWith(participants.findViewById(R.id.participantsList), "Sam Ortiz").performClick();
        shadowOf(participants).clickMenuItem(R.id.save);
        // Waits until the Pros of the server's discussion 1003 no longer mention Id 44.
        AppSession.waitFor(() -> !discussion(1003).get("Pros").toString().contains("\"Id\":44"));
    }

    /** The participants screen of a work order chat offers the provider's other pros and partners; those ticked are added. */
    @Test
    public void addsParticipantToChat() {
        Activity chat = openLeakingPipeChat();
        shadowOf(chat).clickMenuItem(R.id.participants);
        Activity participants = app.open(shadowOf(chat).getNextStartedActivity()).get();
        AppSession.waitFor(() -> text(participants).contains("Sam Ortiz") && text(participants).contains("Brightline Electric"));
        rowWith(participants.findViewById(R.id.participantsList), "Sam Ortiz").performClick();
        rowWith(participants.findViewById(R.id.participantsList), "Brightline Electric").performClick();
        shadowOf(participants).clickMenuItem(R.id.save);
        // Done once the screen has finished and the server's discussion 1001 lists pro 44 and
        // partner 8.
        AppSession.waitFor(() -> participants.isFinishing() && discussion(1001).get("Pros").toString().contains("\"Id\":44")
                && discussion(1001).get("Partners").toString().contains("\"Id\":8"));
        // A second participants screen must show both newly added rows ticked.
        shadowOf(chat).clickMenuItem(R.id.participants);
        Activity again = app.open(shadowOf(chat).getNextStartedActivity()).get();
        AppSession.waitFor(() -> text(again).contains("Sam Ortiz") && text(again).contains("Brightline Electric"));
        assertTrue(((Checkable) rowWith(again.findViewById(R.id.participantsList), "Sam Ortiz").findViewById(R.id.checkedState)).isChecked());
        assertTrue(((Checkable) rowWith(again.findViewById(R.id.participantsList), "Brightline Electric").findViewById(R.id.checkedState)).isChecked());
    }

    /** The chats' filter screen shows the stand-in's filters; the chats of a priority chosen are listed, and
     * the choice is kept for the provider. */
    @Test
    public void filtersChatsOfProvider() {
        Activity chats = openChats();
        shadowOf(chats).clickMenuItem(R.id.filter);
        // Started for result: the chats screen reads the chosen filters from the result handed
        // back below.
        ShadowActivity.IntentForResult filtering = shadowOf(chats).getNextStartedActivityForResult();
        Activity filter = app.open(filtering.intent).get();
        AppSession.waitFor(() -> text(filter).contains("Priority"));
        ListView filters = filter.findViewById(R.id.filterList);
        View priority = rowWith(filters, "Priority");
        // performItemClick needs the row's adapter position, which is found from the view itself.
        filters.performItemClick(priority, filters.getPositionForView(priority), 0);
        AppSession.waitFor(() -> text(filter).contains("Urgent"));
        // all options come selected: the user takes off the other two
        clickable(rowWith(filter.findViewById(R.id.options), "Normal")).performClick();
        clickable(rowWith(filter.findViewById(R.id.options), "Low")).performClick();
        // The first apply confirms the options and returns to the filter list, which then shows
        // State and the chosen Urgent; the second apply finishes the screen.
        shadowOf(filter).clickMenuItem(R.id.apply);
        AppSession.waitFor(() -> text(filter).contains("State"));
        assertTrue(text(filter), text(filter).contains("Urgent"));
        shadowOf(filter).clickMenuItem(R.id.apply);
        AppSession.waitFor(filter::isFinishing);
        // The two screens run in separate controllers, so the filter screen's result code and
        // intent are handed to the chats screen by hand.
        shadowOf(chats).receiveResult(filtering.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // A chat without the Urgent priority disappears, while Leaking pipe stays.
        AppSession.waitFor(() -> !text(chats).contains("Quarterly roof inspection"));
        assertTrue(text(chats), text(chats).contains("Leaking pipe"));

        // A new filter screen still shows Urgent, so the choice was stored and not only applied.
        shadowOf(chats).clickMenuItem(R.id.filter);
        Activity again = app.open(shadowOf(chats).getNextStartedActivityForResult().intent).get();
        AppSession.waitFor(() -> text(again).contains("Priority"));
        assertTrue(text(again), text(again).contains("Urgent"));
    }

    /** A search for a word of one chat's title lists only that chat; closing the search lists all again. */
    @Test
    public void searchesChatsOfProvider() {
        Activity chats = openChats();
        MenuItem search = shadowOf(chats).getOptionsMenu().findItem(R.id.search);
        // The search field lives in the item's action view, so the item must be expanded before a
        // query is set; true submits the query.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("roof", true);
        AppSession.waitFor(() -> !text(chats).contains("Leaking pipe"));
        ListView list = chats.findViewById(R.id.discussionList);
        // getCount is the adapter's size, so this counts every chat that passed the search, not
        // only the rows on screen.
        assertEquals(1, list.getCount());
        assertTrue(text(chats), text(chats).contains("Quarterly roof inspection"));
        search.collapseActionView();
        // Four is the provider's full discussion list in the server's data.
        AppSession.waitFor(() -> list.getCount() == 4);
    }

    /** The CRU leads chosen as a chat's audience are stored on the stand-in and shown on the chat's menu. */
    @Test
    public void setsAudienceOfChat() {
        Activity chat = openLeakingPipeChat();
        shadowOf(chat).clickMenuItem(R.id.audience);
        // The audience item opens a PopupMenu; the entry whose title equals the CRU leads label is
        // clicked through the popup's listener.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        String leads = chat.getString(R.string.chat_lbl_audience_cruleads);
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (leads.equals(String.valueOf(popup.getMenu().getItem(i).getTitle()))) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
            }
        }
        // The server's discussion 1001 must store SelectedAudience "8", and the chat's menu item
        // must take the label as its title.
        AppSession.waitFor(() -> "8".equals(discussion(1001).get("SelectedAudience").getAsString()));
        AppSession.waitFor(() -> leads.equals(String.valueOf(shadowOf(chat).getOptionsMenu().findItem(R.id.audience).getTitle())));
    }

    /** A document picked from the attach menu is uploaded to the stand-in and sent as a file message. */
    @Test
    public void sendsDocumentToChat() throws Exception {
        Activity chat = openLeakingPipeChat();
        File notes = new File(chat.getCacheDir(), "notes.txt");
        // The file holds 18 bytes, because "Meter reading 4711" is 18 ASCII characters; the server
        // must record this FileSize.
        Files.writeString(notes.toPath(), "Meter reading 4711");
        pickDocument(chat, notes);
        AppSession.waitFor(() -> messages(1001).toString().contains("notes.txt"));
        // The last message on the server is the one just sent; its PublicId keys the uploaded file
        // in the server's Files map.
        JsonObject sent = messages(1001).get(messages(1001).size() - 1).getAsJsonObject();
        assertEquals("2", sent.get("Type").getAsString());
        JsonObject file = app.server.state().getAsJsonObject("Files").getAsJsonObject(sent.get("PublicId").getAsString());
        assertEquals(18, file.get("FileSize").getAsInt());
    }

    /** A document over the 20 MB limit is refused with its reason before any upload. */
    @Test
    public void refusesDocumentOverSizeLimit() throws Exception {
        Activity chat = openLeakingPipeChat();
        File big = new File(chat.getCacheDir(), "scan.pdf");
        try (RandomAccessFile out = new RandomAccessFile(big, "rw")) {
            // 20971521 bytes is 20 × 1024 × 1024 + 1, one byte over a 20 MiB limit; setLength
            // makes the file that long without writing any content.
            out.setLength(20971521);
        }
        pickDocument(chat, big);
        AppSession.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        StringBuilder shown = new StringBuilder();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.toString().contains(chat.getString(R.string.error_api_code_file_too_large)));
        // No UploadMediaFile in the log: the size check happens before any upload.
        assertTrue(app.server.log().stream().noneMatch(l -> l.contains("UploadMediaFile")));
    }

    private Activity openLeakingPipeChat() {
        Activity chats = openChats();
        rowWith(chats.findViewById(R.id.discussionList), "Leaking pipe").performClick();
        Activity chat = app.open(shadowOf(chats).getNextStartedActivity()).get();
        // The attachment's name shows once the chat's messages have loaded.
        AppSession.waitFor(() -> text(chat).contains("leak.png"));
        return chat;
    }

    /** The attach menu's "document", answered by the system picker with the file. */
    private static void pickDocument(Activity chat, File file) {
        shadowOf(chat).clickMenuItem(R.id.documents);
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        // The chat wraps the document request in another intent; the real request is read from
        // EXTRA_INTENT.
        Intent chosen = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, chosen.getAction());
        // Answers as the picker would, with RESULT_OK and a file URI for the file.
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** A picture of the chat opens in the image viewer, which downloads it from the stand-in. */
    @Test
    public void opensPictureOfChatInViewer() {
        Activity chat = openLeakingPipeChat();
        // Clicks the first clickable view in the message row that shows the picture's name.
        clickable(rowWith(chat.findViewById(R.id.discussion), "leak.png")).performClick();
        Intent viewer = shadowOf(chat).getNextStartedActivity();
        assertEquals("com.mibetro.common.ui.image_viewer.ImageViewerActivity", viewer.getComponent().getClassName());
        ImageView image = app.open(viewer).get().findViewById(R.id.image);
        // Picasso holds a decoded image 200 ms before it delivers it: move the main looper's clock while waiting
        AppSession.waitFor(() -> {
            // waitFor only idles and never moves the looper's clock, so each round also advances
            // the main looper by 50 ms to let the delayed delivery come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return image.getDrawable() != null;
        });
        // The picture was fetched from the server's files path.
        assertTrue(app.server.log().stream().anyMatch(l -> l.contains("/files/f900")));
        assertTrue(image.getDrawable().getIntrinsicWidth() > 0);
        // No toast so far, so the error toast below can only come from the viewer's reaction to
        // the unknown picture.
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // a picture the server no longer holds: the viewer stops loading and says so
        Intent gone = new Intent(viewer);
        // The same viewer intent, but with a PublicId the server does not know and with LocalUri
        // removed, so there is no local copy to show.
        gone.putExtra("PublicId", "gone");
        gone.removeExtra("LocalUri");
        app.open(gone).get();
        AppSession.waitFor(() -> chat.getString(R.string.image_viewer_error_unable_to_load_image)
                .equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The customer of a work order chat, from its participants, with his phone to dial. */
    @Test
    public void showsCustomerOfChatAndDials() {
        Activity chat = openLeakingPipeChat();
        shadowOf(chat).clickMenuItem(R.id.participants);
        Activity participants = app.open(shadowOf(chat).getNextStartedActivity()).get();
        AppSession.waitFor(() -> text(participants).contains("Dana Brooks"));
        rowWith(participants.findViewById(R.id.participantsList), "Dana Brooks").performClick();
        Activity customer = app.open(shadowOf(participants).getNextStartedActivity()).get();
        assertTrue(text(customer), text(customer).contains("Dana Brooks"));
        customer.findViewById(R.id.call).performClick();
        Intent dial = shadowOf(customer).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the customer's number from the server data as a tel: URI.
        assertEquals("tel:555-0101", dial.getDataString());
    }

    /** The dashboard's provider switch lists the linked providers; the one picked is shown on the dashboard. */
    @Test
    public void selectsProviderOnDashboard() {
        ActivityController<Activity> home = app.loginToDashboard();
        Activity dashboard = home.get();
        AppSession.waitFor(() -> text(dashboard).contains("Acme Facility Services"));
        dashboard.findViewById(R.id.selectorContainer).performClick();
        ShadowActivity.IntentForResult request = shadowOf(dashboard).getNextStartedActivityForResult();
        Activity select = app.open(request.intent).get();
        AppSession.waitFor(() -> text(select).contains("Brightline Electric"));
        ListView providers = select.findViewById(R.id.providerList);
        View row = rowWith(providers, "Brightline Electric");
        // Choosing a row finishes the selection screen at once, with its result set.
        providers.performItemClick(row, providers.getPositionForView(row), 0);
        assertTrue(select.isFinishing());

        shadowOf(dashboard).receiveResult(request.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // After the result is handed back, pausing and resuming makes the dashboard show the
        // provider just chosen.
        home.pause().resume();
        AppSession.waitFor(() -> text(dashboard).contains("Brightline Electric"));
        // The selection is stored as provider 8 in the preferences.
        assertEquals(8, app.prefs.getSelectedProviderDashboard());
    }

    /** A push about a chat the user is not in: the provider's chats, refreshed from the stand-in, lack it; the chat says so and closes. */
    @Test
    public void chatNotInvolvedInShowsErrorAndCloses() {
        Activity dashboard = app.loginToDashboard().get();
        AppSession.waitFor(() -> text(dashboard).contains("Acme Facility Services"));
        // CruChatsActivity is opened directly with a provider and a discussion the user is not in,
        // as a push would open it; it then starts that chat itself.
        Activity chats = app.open(new Intent(dashboard, CruChatsActivity.class)
                .putExtra("ProviderId", 7).putExtra("DiscussionId", 1999)).get();
        Activity chat = app.open(shadowOf(chats).getNextStartedActivity()).get();
        AppSession.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        StringBuilder shown = new StringBuilder();
        collect(dialog, shown);
        assertTrue(shown.toString(), shown.toString().contains(chat.getString(R.string.error_api_code_2005)));
        // button1 is the dialog's positive button; tapping it finishes the chat with result code
        // 2005.
        dialog.findViewById(android.R.id.button1).performClick();
        AppSession.waitFor(chat::isFinishing);
        assertEquals(2005, shadowOf(chat).getResultCode());
    }

    /** The row of a list that shows the text. */
    static View rowWith(ViewGroup list, String shown) {
        // Only direct children count, so for a list this searches the rows currently laid out, and
        // collect skips hidden text; the first matching row wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder out = new StringBuilder();
            collect(list.getChildAt(i), out);
            if (out.toString().contains(shown)) return list.getChildAt(i);
        }
        throw new AssertionError("no row with " + shown);
    }

    /** The first view in a row that reacts to a click. */
    private static View clickable(View view) {
        // Depth-first, checking the view itself before its children; returns null when nothing in
        // the subtree has a click listener.
        if (view.hasOnClickListeners()) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private JsonObject discussion(int id) {
        // Reads the server's current state on each call, so waitFor conditions see updates as soon
        // as they are made.
        for (var d : app.server.state().getAsJsonArray("Discussions")) {
            if (d.getAsJsonObject().get("Id").getAsInt() == id) return d.getAsJsonObject();
        }
        throw new AssertionError("no discussion " + id);
    }

    private JsonArray messages(int discussionId) {
        return discussion(discussionId).getAsJsonArray("Messages");
    }

    /**
     * The visible text of the whole window, one TextView per line, with EditText contents
     * included.
     */
    static String text(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is INVISIBLE or GONE hides its whole subtree, even children that are marked
        // visible.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
