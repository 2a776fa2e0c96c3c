package com.mibetro.getcrupros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mibetro.common.base.BaseApplication;
import com.mibetro.common.widget.phone.PhoneNumberEdit;
import com.mibetro.data.local.Prefs;
import com.tom_roush.pdfbox.pdmodel.PDDocument;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import standin.server.StandInServer;

/**
 * K1-K3 from a work order's chat, as its member (the seed's Pat Miller, whose phone the login types) reaches it:
 * the in-app camera combining photos into one PDF, the in-app gallery picker and the image viewer.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaTest {

    private StandInServer server;
    private Prefs prefs;

    @Before
    public void setUp() throws Exception {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(StandInServer.DEFAULT_SEED),
                StandardCharsets.UTF_8)).getAsJsonObject();
        seed.getAsJsonArray("Clients").get(0).getAsJsonObject().addProperty("Phone", "+16502530000");
        Path file = Files.createTempFile("media-seed", ".json");
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        server = StandInServer.start(0, file);
        prefs = BaseApplication.getPreferences();
        prefs.setZookeeperUrl(server.baseUrl());
        prefs.setOAuthUrl(server.baseUrl());
        prefs.dropAfterUpdateFlag();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logs in as the member, opens the provider's chats from the dashboard and the chat of WO-1001. */
    private Activity openChat() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        ShadowActivity shadow = shadowOf(login);
        AppSession.waitFor(prefs::isServerConfigValid);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        ((EditText) login.findViewById(R.id.userName)).setText("Pat Miller");
        ((PhoneNumberEdit) login.findViewById(R.id.phoneNumber)).setText("6502530000");
        login.findViewById(R.id.btnNext).performClick();
        AppSession.waitFor(() -> login.findViewById(R.id.verificationCode).getVisibility() == View.VISIBLE);
        ((EditText) login.findViewById(R.id.verificationCode)).setText(server.lastVerificationCode());
        login.findViewById(R.id.btnNext).performClick();
        AppSession.waitFor(() -> prefs.getClientId() != 0);
        shadow.getNextStartedActivity();
        controller.pause().resume();
        Activity dashboard = open(shadow.getNextStartedActivity());
        AppSession.waitFor(() -> dashboard.findViewById(R.id.openCruChats) != null
                && dashboard.findViewById(R.id.openCruChats).isShown());
        dashboard.findViewById(R.id.openCruChats).performClick();
        Activity chats = open(shadowOf(dashboard).getNextStartedActivity());
        AppSession.waitFor(() -> find(chats.getWindow().getDecorView(), "WO-1001") != null);
        clickable(find(chats.getWindow().getDecorView(), "WO-1001")).performClick();
        return open(shadowOf(chats).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) {
        assertNotNull("nothing started", intent);
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        try {
            T activity = Robolectric.buildActivity((Class<T>) Class.forName(name), intent).setup().get();
            AppSession.waitFor(() -> true);
            ScreenTour.show(activity);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void twoPhotosComeBackAsOnePdfWithTheGivenName() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity chat = openChat();
        shadowOf(chat).clickMenuItem(R.id.photo);
        Intent captureIntent = shadowOf(chat).getNextStartedActivityForResult().intent;
        Activity capture = open(captureIntent);
        for (int i = 0; i < 2; i++) {
            AppSession.waitFor(() -> capture.findViewById(R.id.btnPhotoCover).getVisibility() != View.VISIBLE
                    && capture.findViewById(R.id.btnPhoto).isEnabled());
            capture.findViewById(R.id.btnPhoto).performClick();
        }
        RecyclerView thumbnails = capture.findViewById(R.id.gallery);
        AppSession.waitFor(() -> thumbnails.getAdapter().getItemCount() == 2);
        capture.findViewById(R.id.btnSend).performClick();
        AppSession.waitFor(() -> true);
        positive(); // combine into a PDF

        // a name the validator refuses gives an error, not a file
        AppSession.waitFor(() -> true);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.textInput)).setText("site/photos");
        positive();
        AppSession.waitFor(() -> true);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(capture).getResultIntent().getStringExtra("CombinedPdfUri"));
        ShadowDialog.getLatestDialog().dismiss();

        capture.findViewById(R.id.btnSend).performClick();
        AppSession.waitFor(() -> true);
        positive();
        AppSession.waitFor(() -> true);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.textInput)).setText("Site photos");
        positive();
        AppSession.waitFor(capture::isFinishing);
        Intent result = shadowOf(capture).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        assertTrue(result.getStringExtra("CombinedPdfName").startsWith("Site photos"));
        try (PDDocument pdf = PDDocument.load(new File(result.getStringExtra("CombinedPdfUri")))) {
            assertEquals(2, pdf.getNumberOfPages());
        }
    }

    private static void positive() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    /** Twelve images in one album, as the device's media provider would list them. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (long id = 1; id <= 12; id++) {
                if (selectionArgs != null && !"Camera".equals(selectionArgs[0])) {
                    continue;
                }
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case MediaStore.Images.Media.BUCKET_DISPLAY_NAME: row[i] = "Camera"; break;
                        case MediaStore.Images.Media.DATA: row[i] = "/sdcard/DCIM/" + id + ".jpg"; break;
                        default: row[i] = id;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    @Test
    public void galleryPicksUpToTheChatsMaximum() {
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity chat = openChat();
        shadowOf(chat).clickMenuItem(R.id.gallery);
        Intent intent = shadowOf(chat).getNextStartedActivityForResult().intent;
        Activity gallery = open(intent);
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        AppSession.waitFor(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == 1);
        cellAt(recycler, 0).performClick();
        AppSession.waitFor(() -> recycler.getAdapter().getItemCount() == 12);
        for (int i = 11; i >= 0; i--) {
            cellAt(recycler, i).performClick(); // the last two are over the chat's maximum of 10
        }
        shadowOf(gallery).clickMenuItem(R.id.action_send);

        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        String[] picked = shadowOf(gallery).getResultIntent().getStringArrayExtra("ImageUriArray");
        assertEquals(10, picked.length);
    }

    private static View cellAt(RecyclerView recycler, int position) {
        recycler.scrollToPosition(position);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void imageOfAChatOpensInTheViewer() {
        Activity chat = openChat();
        AppSession.waitFor(() -> find(chat.getWindow().getDecorView(), "leak.png") != null);
        clickable(find(chat.getWindow().getDecorView(), "leak.png")).performClick();
        Activity viewer = open(shadowOf(chat).getNextStartedActivity());
        ImageView image = viewer.findViewById(R.id.image);
        AppSession.waitFor(() -> image.getDrawable() != null);
        assertTrue(server.log().stream().anyMatch(l -> l.contains("/api/attachment/GetFull/") && l.endsWith("200")));
    }

    /** The first shown text view whose text contains the given text. */
    private static TextView find(View view, String text) {
        if (view == null || !view.isShown()) return null;
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View clickable(View view) {
        while (!view.isClickable()) view = (View) view.getParent();
        return view;
    }
}
