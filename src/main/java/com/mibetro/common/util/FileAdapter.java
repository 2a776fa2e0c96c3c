/*
 * Works out folder paths under the app's files and cache directories and makes folders on first
 * use, logging instead of throwing when that fails. isInnerFile decides what counts as the app's
 * own: removeLocalFiles deletes only files that pass it. getOutputFile picks free names for new
 * downloads. deleteContents serves both a full wipe (cutoff 0) and the age-based sharing cleanup.
 */
package com.mibetro.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.mibetro.domain.model.message.FileMessage;
import com.mibetro.domain.model.message.Message;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * The app's file folders: downloaded and taken files per type, procedures, the thumbnail cache
 * and the temporary copies made for sharing. The FileProvider (authority = package name) must
 * cover files-path "." and cache-path "sharing".
 */
public class FileAdapter {

    private static final String FILES_FOLDER = "files";
    private static final String PROCEDURES_FOLDER = "procedures";
    private static final String THUMBNAILS_FOLDER = "thumbnails";
    private static final String TMP_SHARING_FOLDER = "sharing";

    /**
     * A shared copy younger than this may still be read by the app it went to, so cleanup keeps it.
     */
    private static final long TMP_SHARING_KEEP_MILLIS = TimeUnit.HOURS.toMillis(1);

    private FileAdapter() {
    }

    /**
     * Content URIs are opened to prove they can be read; failure to open, or a missing permission,
     * counts as absent. Other URIs go to doesFileExist.
     */
    public static boolean doesUriExists(Context context, Uri uri) {
        if (uri == null) {
            return false;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return in != null;
            } catch (IOException | SecurityException | IllegalArgumentException e) {
                return false;
            }
        }
        return doesFileExist(uri);
    }

    public static boolean doesFileExist(Uri uri) {
        if (uri == null || uri.getPath() == null) {
            return false;
        }
        // isFile is false for a folder, so a URI naming a directory counts as absent.
        return new File(UriHelper.getFilePath(uri)).isFile();
    }

    /**
     * True for a path inside one of the app's own folders.
     */
    public static boolean isInnerFile(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return false;
        }
        try {
            // Canonical paths resolve ".." and symbolic links, so a path like files/../x is not
            // taken as inside.
            String canonical = new File(path).getCanonicalPath();
            // The procedures and file-type folders lie under the files root, so three roots cover
            // them all. The two cache getters also create their folders.
            for (File root : new File[]{getFilesRoot(context), getTmpSharingDirectory(context),
                    getThumbnailsCacheFolder(context)}) {
                // The separator is appended so the root itself and a sibling such as files_old do
                // not match; only entries below the root do.
                if (canonical.startsWith(root.getCanonicalPath() + File.separator)) {
                    return true;
                }
            }
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside, so it is never deleted.
            Timber.e(e);
        }
        return false;
    }

    /**
     * A file of that name in the type's folder that does not exist yet: a taken name gets " (n)"
     * before its extension, so no file in use is overwritten. Null when the folder can't be made.
     */
    public static File getOutputFile(Context context, FileMessage.FileType type, String fileName) {
        File directory = getOutputDirectory(context, type);
        if (directory == null) {
            return null;
        }
        File file = new File(directory, fileName);
        // Only a dot after the first character starts an extension. "a.tar.gz" becomes "a.tar
        // (1).gz", while ".hidden" becomes ".hidden (1)".
        int dot = fileName.lastIndexOf('.');
        String base = dot > 0 ? fileName.substring(0, dot) : fileName;
        String extension = dot > 0 ? fileName.substring(dot) : "";
        // Numbers go up from 1 until a free name is found. With report.pdf and report (1).pdf
        // taken, the result is report (2).pdf.
        for (int i = 1; file.exists(); i++) {
            file = new File(directory, base + " (" + i + ")" + extension);
        }
        return file;
    }

    /**
     * The folder of the file type, made when missing; null when it can't be made.
     */
    public static File getOutputDirectory(Context context, FileMessage.FileType type) {
        if (context == null) {
            return null;
        }
        // Each file type has its own subfolder of the files root.
        return makeDirectory(new File(getFilesRoot(context), type.getDomainFileType().getFileSpecificDirectory()));
    }

    /**
     * Replaces the characters a file name can't hold.
     */
    public static String escapeFilenameString(String fileName) {
        if (fileName == null) {
            return null;
        }
        // Replaces backslash, slash, colon, star, question mark, double quote, angle brackets,
        // pipe and control characters with "_". Example: "a/b:c" becomes "a_b_c".
        return fileName.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_");
    }

    public static File getProceduresDirectory(Context context) {
        // Null when the folder is missing and cannot be made.
        return makeDirectory(new File(getFilesRoot(context), PROCEDURES_FOLDER));
    }

    public static File getThumbnailsCacheFolder(Context context) {
        File folder = new File(context.getCacheDir(), THUMBNAILS_FOLDER);
        makeDirectory(folder);
        return folder;
    }

    static File getTmpSharingDirectory(Context context) {
        File folder = new File(context.getCacheDir(), TMP_SHARING_FOLDER);
        makeDirectory(folder);
        return folder;
    }

    /**
     * Deletes the local copies of the file messages. Files outside the app's folders (e.g. picked
     * from the gallery) belong to the user and stay.
     */
    public static void removeLocalFiles(Context context, List<Message> messages) {
        for (Message message : messages) {
            if (!(message instanceof FileMessage)) {
                continue;
            }
            Uri uri = ((FileMessage) message).getUri();
            if (uri == null || uri.getPath() == null) {
                continue;
            }
            String path = UriHelper.getFilePath(uri);
            // Only files inside the app's folders are deleted; a failed delete is logged and the
            // loop goes on.
            if (isInnerFile(context, path) && !new File(path).delete()) {
                Timber.w("removeLocalFiles: can't delete %s", path);
            }
        }
    }

    /**
     * Deletes everything in the app's folders (at sign-out).
     */
    public static void removeAllLocalFiles(Context context) {
        // A cutoff of 0 deletes every file and subfolder but keeps the three roots.
        deleteContents(getFilesRoot(context), 0);
        deleteContents(getThumbnailsCacheFolder(context), 0);
        deleteContents(getTmpSharingDirectory(context), 0);
    }

    /**
     * Deletes the shared copies, except those made within the last hour.
     */
    public static void cleanTmpSharingDirectory(Context context) {
        // The cutoff is now minus 3,600,000 ms; files changed earlier than that are deleted.
        deleteContents(getTmpSharingDirectory(context), System.currentTimeMillis() - TMP_SHARING_KEEP_MILLIS);
    }

    private static File getFilesRoot(Context context) {
        return new File(context.getFilesDir(), FILES_FOLDER);
    }

    private static File makeDirectory(File directory) {
        // isDirectory is checked first because mkdirs returns false for a folder that already
        // exists.
        if (!directory.isDirectory() && !directory.mkdirs()) {
            Timber.e("Failed to create directory %s", directory);
            return null;
        }
        return directory;
    }

    /**
     * Deletes the files (recursively) last modified before olderThan; 0 deletes all.
     */
    private static void deleteContents(File directory, long olderThan) {
        File[] files = directory.listFiles();
        // listFiles gives null for a missing folder or a read error, and then there is nothing to
        // delete.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file, olderThan);
                // Only a full wipe removes subfolders, after their contents, since File.delete
                // removes only empty folders. With a cutoff, subfolders stay.
                if (olderThan == 0) {
                    file.delete();
                }
            } else if (olderThan == 0 || file.lastModified() < olderThan) {
                file.delete();
            }
        }
    }
}
