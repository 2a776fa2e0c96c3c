/*
 * Robolectric tests of FileAdapter's cleanup. removeLocalFiles must delete a message's file only
 * when it lies in the app's own output folders. cleanTmpSharingDirectory must delete only sharing
 * copies older than its cutoff and keep recent ones.
 */
package com.mibetro.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.mibetro.domain.model.message.FileMessage;
import com.mibetro.domain.model.message.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileAdapterTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void removeLocalFiles_keepsFilesOutsideAppFolders() throws IOException {
        // getOutputFile places the file in the folder the app writes for the OTHER type, so the
        // test treats it as one of the app's own files.
        File own = FileAdapter.getOutputFile(context, FileMessage.FileType.OTHER, "report.pdf");
        // This file sits directly in the external files root, outside the type folders, like a
        // document the user picked.
        File picked = new File(context.getExternalFilesDir(null), "picked.pdf");
        assertTrue(own.createNewFile());
        // mkdirs returns false when the folder already exists, hence the isDirectory fallback.
        assertTrue(picked.getParentFile().mkdirs() || picked.getParentFile().isDirectory());
        assertTrue(picked.createNewFile());

        List<Message> messages = Arrays.asList(fileMessage(Uri.fromFile(own)), fileMessage(Uri.fromFile(picked)));
        FileAdapter.removeLocalFiles(context, messages);

        assertFalse(own.exists());
        assertTrue(picked.exists());
    }

    @Test
    public void cleanTmpSharingDirectory_keepsRecentlySharedCopies() throws IOException {
        File old = new File(FileAdapter.getTmpSharingDirectory(context), "old.pdf");
        File recent = new File(FileAdapter.getTmpSharingDirectory(context), "recent.pdf");
        // createNewFile returns false for an existing file, so a file left over from an earlier
        // run fails here instead of skewing the result.
        assertTrue(old.createNewFile() && recent.createNewFile());
        // Two hours back (2 × 60 × 60 × 1000 = 7,200,000 ms); recent keeps the current time.
        assertTrue(old.setLastModified(System.currentTimeMillis() - 2 * 60 * 60 * 1000L));

        FileAdapter.cleanTmpSharingDirectory(context);

        assertFalse(old.exists());
        assertTrue(recent.exists());
    }

    /**
     * Only the URI, its last path segment and the PDF MIME type vary; every other constructor
     * argument is null, zero, one or false.
     */
    private static FileMessage fileMessage(Uri uri) {
        return new FileMessage(1, null, null, null, null, 0, 0, 0, false, 1, false, null, null,
                "application/pdf", uri.getLastPathSegment(), 0, null, uri, false, null, null, null, false);
    }
}
