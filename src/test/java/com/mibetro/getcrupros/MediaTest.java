/*
 * Tests the in-app camera and gallery as reached from a work order's chat. openChat logs in, opens
 * the provider's chats and the work order's chat. open wraps app.open with a null check, and
 * positive presses the confirm button of whichever dialog is newest. The first test shoots two
 * photos, rejects a name that is too long and then checks the two-page PDF returned under a valid
 * name. The second sends one photo and two gallery pictures and checks the server's files and the
 * bitmaps drawn in the chat. The third checks the gallery's cap on picked images. The nested Media
 * provider, registered under the media store's authority, supplies twelve generated JPEGs in one
 * album. Robolectric delivers no activity results by itself, so each result is passed back to the
 * chat by hand.
 */
package com.mibetro.getcrupros;

import static com.mibetro.getcrupros.DashboardScoringTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tom_roush.pdfbox.pdmodel.PDDocument;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;


/**
 * From a work order's chat, as its member (the seed's Pat Miller) reaches it:
 * the in-app camera combining photos into one PDF and the in-app gallery picker (the image viewer is the
 * chats' test of a chat's picture).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaTest {

    private AppSession app;

    @Before
    public void setUp() throws Exception {
        // Picasso's threads decode the gallery's thumbnails at once; the first decode from a file sets up Robolectric's
        // native runtime, and on several threads at once it can freeze the JVM: decode one from a file here first
        File first = File.createTempFile("first", ".jpg");
        try (FileOutputStream out = new FileOutputStream(first)) {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The decoded bitmap is discarded; only the side effect of a first decode on this single
        // thread matters.
        ImageDecoder.decodeBitmap(ImageDecoder.createSource(first));
        // The session starts only after that first decode, so the app's threads never make the
        // first decode themselves.
        app = AppSession.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Opens the provider's chats from the dashboard and the chat of the work order "Leaking pipe". */
    private Activity openChat() {
        Activity dashboard = app.loginToDashboard().get();
        // Waiting for the provider's name means the dashboard has loaded its account before the
        // chats button is pressed.
        AppSession.waitFor(() -> find(dashboard.getWindow().getDecorView(), "Acme Facility Services") != null);
        dashboard.findViewById(R.id.openCruChats).performClick();
        Activity chats = app.open(shadowOf(dashboard).getNextStartedActivity()).get();
        AppSession.waitFor(() -> find(chats.getWindow().getDecorView(), "Leaking pipe") != null);
        // The matched view is the row's text; clickable climbs to the ancestor that handles the
        // tap.
        clickable(find(chats.getWindow().getDecorView(), "Leaking pipe")).performClick();
        return open(shadowOf(chats).getNextStartedActivity());
    }

    /**
     * The type parameter lets callers assign the result to any activity type. A null intent fails
     * with "nothing started" instead of a NullPointerException inside app.open.
     */
    private <T extends Activity> T open(Intent intent) {
        assertNotNull("nothing started", intent);
        return app.<T>open(intent).get();
    }

    @Test
    public void twoPhotosComeBackAsOnePdfWithTheGivenName() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity chat = openChat();
        shadowOf(chat).clickMenuItem(R.id.photo);
        // The capture screen is started for result, so its intent comes from the chat's result
        // queue.
        Intent captureIntent = shadowOf(chat).getNextStartedActivityForResult().intent;
        Activity capture = open(captureIntent);
        // Each of the two shots waits until the cover over the shutter is gone and the shutter
        // button is enabled.
        for (int i = 0; i < 2; i++) {
            AppSession.waitFor(() -> capture.findViewById(R.id.btnPhotoCover).getVisibility() != View.VISIBLE
                    && capture.findViewById(R.id.btnPhoto).isEnabled());
            capture.findViewById(R.id.btnPhoto).performClick();
        }
        RecyclerView thumbnails = capture.findViewById(R.id.gallery);
        // Two thumbnails confirm that both shots were kept before sending.
        AppSession.waitFor(() -> thumbnails.getAdapter().getItemCount() == 2);
        capture.findViewById(R.id.btnSend).performClick();
        AppSession.waitFor(() -> true);
        positive(); // combine into a PDF

        // a name FileNameValidator refuses gives an error, not a file
        AppSession.waitFor(() -> true);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.textInput)).setText("x".repeat(81)); // over the 80 characters a name may have
        positive();
        AppSession.waitFor(() -> true);
        // The name dialog is still showing and the result carries no CombinedPdfUri, so the
        // rejected name produced no file.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(capture).getResultIntent().getStringExtra("CombinedPdfUri"));
        // Closing the dialog and pressing send again restarts the flow: the combine question
        // first, then the name.
        ShadowDialog.getLatestDialog().dismiss();

        capture.findViewById(R.id.btnSend).performClick();
        AppSession.waitFor(() -> true);
        positive();
        AppSession.waitFor(() -> true);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.textInput)).setText("Site photos");
        positive();
        // With a valid name the screen finishes, which sets the result that is read next.
        AppSession.waitFor(capture::isFinishing);
        Intent result = shadowOf(capture).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        // Only the start of the name is checked, so anything the app appends after it doesn't
        // matter.
        assertTrue(result.getStringExtra("CombinedPdfName").startsWith("Site photos"));
        // The PDF is loaded from the path in the result; two photos must give exactly two pages,
        // and try-with-resources closes the document.
        try (PDDocument pdf = PDDocument.load(new File(result.getStringExtra("CombinedPdfUri")))) {
            assertEquals(2, pdf.getNumberOfPages());
        }
    }

    /**
     * Presses the confirm button of the newest dialog. A framework AlertDialog is asked for its
     * positive button; any other dialog has its button1 view clicked. Callers wait before calling
     * so that the intended dialog is the newest one.
     */
    private static void positive() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            dialog.findViewById(R.id.button1).performClick(); // the app's own dialogs (HintDialogFragment)
        }
    }

    /** A photo from the camera and two pictures from the gallery show in the chat and reach the stand-in. */
    @Test
    @Config(qualifiers = "h1600dp") // a screen tall enough for all the chat's pictures
    public void cameraPhotoAndGalleryPicturesShowInChat() {
        // Registers Media under MediaStore's authority, so the gallery's queries and file opens
        // reach the twelve generated images.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity chat = openChat();
        shadowOf(chat).clickMenuItem(R.id.photo);
        Intent captureIntent = shadowOf(chat).getNextStartedActivityForResult().intent;
        Activity capture = open(captureIntent);
        AppSession.waitFor(() -> capture.findViewById(R.id.btnPhotoCover).getVisibility() != View.VISIBLE
                && capture.findViewById(R.id.btnPhoto).isEnabled());
        capture.findViewById(R.id.btnPhoto).performClick();
        AppSession.waitFor(() -> capture.findViewById(R.id.btnSend).isEnabled());
        capture.findViewById(R.id.btnSend).performClick();
        AppSession.waitFor(capture::isFinishing);
        // The capture's result is handed to the chat under the same intent the chat started, as
        // the framework would deliver it.
        shadowOf(chat).receiveResult(captureIntent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());

        Activity gallery = openAlbum(chat);
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        cellAt(recycler, 0).performClick();
        cellAt(recycler, 1).performClick();
        shadowOf(gallery).clickMenuItem(R.id.action_send);
        // gallery.getIntent() is the intent the chat started, so the result is matched to that
        // request.
        shadowOf(chat).receiveResult(gallery.getIntent(), shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());

        // three new picture messages on the stand-in (after the seed's leak.png), each with its uploaded file
        AppSession.waitFor(() -> pictures().size() == 4);
        // subList(1, 4) skips the seed's picture and assumes that the server keeps messages in the
        // order they were sent.
        for (JsonObject sent : pictures().subList(1, 4)) {
            assertTrue(sent.toString(), app.server.state().getAsJsonObject("Files").getAsJsonObject(sent.get("PublicId").getAsString())
                    .get("FileSize").getAsInt() > 0);
        }
        // and the three drawn in the chat by Picasso, which holds each one 200 ms (leak.png, without a thumbnail, shows as a file)
        AppSession.waitFor(() -> {
            // Each poll advances the main looper by 50 ms so that delayed image loads can finish.
            // The count only includes images holding a BitmapDrawable.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return shownPictures(chat.findViewById(R.id.discussion)) == 3;
        });
    }

    /** The picture messages of the work order's chat on the stand-in (the seed has one). */
    private java.util.List<JsonObject> pictures() {
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement m : WorkOrderPath.discussion(app, 1001).getAsJsonArray("Messages")) {
            // String.valueOf turns a missing MimeType into "null", so such a message is skipped
            // instead of throwing.
            if (String.valueOf(m.getAsJsonObject().get("MimeType")).contains("image/")) found.add(m.getAsJsonObject());
        }
        return found;
    }

    /** The shown chat pictures with a drawable of their own. */
    private static int shownPictures(View view) {
        // A hidden view hides its whole subtree, so nothing under it is counted.
        if (view.getVisibility() != View.VISIBLE) return 0;
        // Only views with the image id count, and only when their drawable is a bitmap, so a
        // placeholder or an empty view counts 0.
        if (view.getId() == R.id.image) return ((ImageView) view).getDrawable() instanceof BitmapDrawable ? 1 : 0;
        int count = 0;
        // The loop condition stops at once for views that aren't groups, making them leaves that
        // count 0.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += shownPictures(((ViewGroup) view).getChildAt(i));
        }
        return count;
    }

    /** Twelve images in one album, as the device's media provider would list them. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if (projection == null) {
                // A null projection gets id, display name and size, the columns that a lookup of
                // an opened item's name and size reads.
                projection = new String[]{MediaStore.Images.Media._ID, OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            for (long id = 1; id <= 12; id++) {
                // A row is skipped when a selection argument names an album other than "Camera",
                // or when the URI ends in a number different from this id. Since && binds tighter
                // than ||, a URI ending in "/5" yields only row 5. A selection for "Other" yields
                // an empty cursor.
                if (selectionArgs != null && !"Camera".equals(selectionArgs[0])
                        || uri.getLastPathSegment().matches("\\d+") && ContentUris.parseId(uri) != id) {
                    continue;
                }
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case MediaStore.Images.Media.BUCKET_DISPLAY_NAME: row[i] = "Camera"; break;
                        case MediaStore.Images.Media.DATA: row[i] = "/sdcard/DCIM/" + id + ".jpg"; break;
                        case OpenableColumns.DISPLAY_NAME: row[i] = id + ".jpg"; break;
                        // The size is the real length of the generated file, so the first query
                        // that asks for it also writes the file.
                        case OpenableColumns.SIZE: row[i] = picture(id).length(); break;
                        // Any other requested column gets the id, which covers _ID and other
                        // numeric columns.
                        default: row[i] = id;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // parseId reads the trailing number of the URI; the file is opened read-only.
            return ParcelFileDescriptor.open(picture(ContentUris.parseId(uri)), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        /** The picture itself: a JPEG drawn in code, written once so that no reader meets it half rewritten. */
        private synchronized File picture(long id) {
            File file = new File(getContext().getCacheDir(), "media-" + id + ".jpg");
            if (file.exists()) return file;
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Each image is 400×300 and compressed as JPEG at quality 90.
                Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
                picture.eraseColor(0xFF3366CC);
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                // A failed write turns into an AssertionError, so the test fails here instead of
                // reading a broken file.
                throw new AssertionError(e);
            }
            return file;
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
        Activity gallery = openAlbum(openChat());
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        // The cells are clicked from 11 down to 0, so each cellAt scrolls back toward the top.
        // Only the number of picked images is checked, not which ones were kept.
        for (int i = 11; i >= 0; i--) {
            cellAt(recycler, i).performClick(); // the last two are over the chat's maximum of 10
        }
        shadowOf(gallery).clickMenuItem(R.id.action_send);

        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        String[] picked = shadowOf(gallery).getResultIntent().getStringArrayExtra("ImageUriArray");
        assertEquals(10, picked.length);
    }

    /** Opens the gallery from the chat's menu, then its one album with the twelve images. */
    private Activity openAlbum(Activity chat) {
        shadowOf(chat).clickMenuItem(R.id.gallery);
        Activity gallery = open(shadowOf(chat).getNextStartedActivityForResult().intent);
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        // The gallery first lists albums; the provider reports one bucket, so one entry appears,
        // and clicking it lists its twelve images.
        AppSession.waitFor(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == 1);
        cellAt(recycler, 0).performClick();
        AppSession.waitFor(() -> recycler.getAdapter().getItemCount() == 12);
        return gallery;
    }

    /**
     * Scrolls to the position, then measures and lays out the recycler by hand at 1080×1920. The
     * paused looper would otherwise leave no layout pass, and the view holder for that position
     * would not be bound.
     */
    private static View cellAt(RecyclerView recycler, int position) {
        recycler.scrollToPosition(position);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Climbs parent by parent from the given view until it reaches a view with a click listener,
     * and returns that view.
     */
    private static View clickable(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        return view;
    }
}
