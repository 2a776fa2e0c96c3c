/*
 * Hands a local file to another app through a chooser, for viewing or for sending. handleLocalFile
 * starts the app at once, or first copies the file on a new thread and posts startApp back through
 * uiRunner. toSharableUri turns file Uris into FileProvider content Uris that the receiving app
 * can read with the granted permission.
 */
package com.mibetro.common.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.core.util.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import timber.log.Timber;

/**
 * Opens or shares a local file with another app, through the FileProvider whose authority is the
 * package name. The file can first be copied into the temporary sharing folder under its display
 * name (the stored copy may carry another name); the copy is made off the UI thread and the app
 * is started through uiRunner.
 */
public class FileOpenHelper {

    public enum Operation {
        OPEN, SHARE
    }

    private final Context context;
    /**
     * Runs the Runnable it is given; the copying thread uses it to hand startApp back to where an
     * activity may be started.
     */
    private final Consumer<Runnable> uiRunner;

    public FileOpenHelper(Context context, Consumer<Runnable> uiRunner) {
        this.context = context;
        this.uiRunner = uiRunner;
    }

    public void handleLocalFile(final Uri uri, final String fileName, final String mimeType,
                                final Operation operation, boolean shareCopyNamedAsFile) {
        // With no copy to make, the app starts on the caller's thread.
        if (!shareCopyNamedAsFile) {
            startApp(toSharableUri(uri), mimeType, operation);
            return;
        }
        new Thread(() -> {
            File copy = copyToSharingDirectory(uri, fileName);
            // If the copy failed or no name was given, the original Uri is shared instead.
            uiRunner.accept(() -> startApp(copy != null ? toSharableUri(Uri.fromFile(copy)) : toSharableUri(uri),
                    mimeType, operation));
        }).start();
    }

    private File copyToSharingDirectory(Uri uri, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        // The name is escaped before use, and a file of the same name already in the folder is
        // overwritten.
        File copy = new File(FileAdapter.getTmpSharingDirectory(context), FileAdapter.escapeFilenameString(fileName));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            // Copies in 8 KiB chunks until read reports the end of the stream.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return copy;
        } catch (IOException | SecurityException e) {
            Timber.e(e, "copyToSharingDirectory");
            // Removes a partly written copy so it is not left behind.
            copy.delete();
            return null;
        }
    }

    /**
     * A file Uri is turned into a content Uri of the FileProvider; a content Uri is kept.
     */
    private Uri toSharableUri(Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return uri;
        }
        try {
            return FileProvider.getUriForFile(context, context.getPackageName(), new File(UriHelper.getFilePath(uri)));
        } catch (IllegalArgumentException e) {
            Timber.e(e, "file outside the FileProvider paths: %s", uri);
            return uri;
        }
    }

    private void startApp(Uri uri, String mimeType, Operation operation) {
        Intent intent;
        if (operation == Operation.SHARE) {
            intent = new Intent(Intent.ACTION_SEND);
            // With no known type, the wildcard lets any app that accepts a stream offer itself.
            intent.setType(mimeType != null ? mimeType : "*/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, mimeType != null ? mimeType : "*/*");
        }
        // The read grant lets the chosen app open the content Uri without its own storage access.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, null);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
