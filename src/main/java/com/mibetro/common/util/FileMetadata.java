/*
 * Gathers the display name, MIME type and size of a file for sending and exposes them through
 * IFileMetadata. The values come from a content Uri, a file path, or an existing FileMessage.
 * fromUri asks the content provider first, or the file system for other schemes, then fills a
 * missing type from the extension and may rename the result for JPEG conversion.
 */
package com.mibetro.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import com.mibetro.domain.model.message.FileMessage;
import com.mibetro.domain.utils.Utils;
import com.mibetro.rest.IFileMetadata;

import java.io.File;
import java.util.Locale;

/**
 * Name, MIME type and size of a file to send or upload.
 */
public class FileMetadata implements IFileMetadata {

    private static final String JPEG_MIME_TYPE = "image/jpeg";

    private final String displayName;
    private final String mimeType;
    /**
     * Stored as an int after Utils.trimFileSize in fromUri, although the Uri side reads a long.
     */
    private final int size;

    public FileMetadata(String displayName, String mimeType, int size) {
        this.displayName = displayName;
        this.mimeType = mimeType;
        this.size = size;
    }

    /**
     * Reads the metadata of a content or file Uri. With asJpeg the file is to be sent converted
     * to JPEG, so the name gets the .jpg extension and the type image/jpeg; the size stays the
     * original one until the converted bytes are known.
     */
    public static FileMetadata fromUri(Uri uri, boolean asJpeg, Context context) {
        String name = null;
        String mimeType = null;
        // Stays 0 when the provider has no SIZE column, reports a null size, or its query fails.
        long size = 0;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            ContentResolver resolver = context.getContentResolver();
            try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                    if (nameIndex >= 0) {
                        name = cursor.getString(nameIndex);
                    }
                    // isNull is checked first because what getLong returns for a null cell depends
                    // on the cursor implementation.
                    if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) {
                        size = cursor.getLong(sizeIndex);
                    }
                }
            } catch (RuntimeException e) {
                // an unreadable provider leaves the name and size unknown
            }
            // The type is asked outside the try block, so it is still read when the query failed.
            mimeType = resolver.getType(uri);
            if (name == null) {
                // Without a DISPLAY_NAME, the last path segment of the Uri is used as the name.
                name = uri.getLastPathSegment();
            }
        } else {
            File file = new File(UriHelper.getFilePath(uri));
            name = file.getName();
            size = file.length();
        }
        // Only a missing type is guessed from the extension, lowercased to match MimeTypeMap's
        // keys; an unknown extension leaves the type null.
        if (mimeType == null) {
            String extension = FileMessage.getFileExtensionFromUrl(name);
            if (extension != null) {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
            }
        }
        if (asJpeg) {
            int dot = name != null ? name.lastIndexOf('.') : -1;
            // Only a dot after the first character counts: "photo.png" becomes "photo.jpg",
            // "a.tar.gz" becomes "a.tar.jpg", and ".hidden" becomes ".hidden.jpg".
            name = (dot > 0 ? name.substring(0, dot) : name) + ".jpg";
            mimeType = JPEG_MIME_TYPE;
        }
        return new FileMetadata(name, mimeType, Utils.trimFileSize(size));
    }

    public static FileMetadata fromFileMessage(FileMessage message) {
        return new FileMetadata(message.getFileName(), message.getMimeType(), message.getFileSize());
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public int getSize() {
        return size;
    }
}
