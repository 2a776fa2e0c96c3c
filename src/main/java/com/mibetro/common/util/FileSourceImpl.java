/*
 * Wraps a chosen file as an IFileSource for upload code. It holds either encoded bytes or a File,
 * plus metadata rebuilt with the real size. The public fromUri either re-encodes an image to JPEG
 * bytes or resolves a File. Content URIs are copied into the external cache and flagged as
 * temporary, while other URIs are opened in place by path. Callers read the data through the
 * getters and then call cleanup, which deletes only the temporary copy.
 */
package com.mibetro.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.mibetro.common.util.image.ImageUtils;
import com.mibetro.domain.utils.Utils;
import com.mibetro.rest.IFileMetadata;
import com.mibetro.rest.IFileSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.springframework.util.FileCopyUtils;

public class FileSourceImpl implements IFileSource {

    /**
     * With bitmap set, the image is re-encoded to JPEG and the byte length becomes the reported
     * size; otherwise the private URI path below is used.
     */
    public static IFileSource fromUri(Uri uri, boolean bitmap, IFileMetadata metadata, Context context) {
        if (bitmap) {
            byte[] fileBytes = ImageUtils.bitmapToJpegByteArray(context, uri);
            return fromBytes(fileBytes, metadata);
        }
        return fromUri(uri, metadata, context);
    }

    /**
     * The factories set only one of rawData and file; the other stays null.
     */
    private byte[] rawData;
    private File file;
    private boolean isTemporarFile;
    private IFileMetadata fileMetadata;

    @Override
    public byte[] getRawData() {
        return rawData;
    }

    @Override
    public File getFile() {
        return file;
    }

    @Override
    public IFileMetadata getMetadata() {
        return fileMetadata;
    }

    /**
     * Deletes the file only when it was copied here, so files opened in place by path are left
     * alone; afterwards getRawData returns null, and getFile also returns null for a copy.
     */
    @Override
    public void cleanup() {
        if (file != null && isTemporarFile) {
            file.delete();
            file = null;
        }
        rawData = null;
    }

    private FileSourceImpl(byte[] rawData, File file, boolean isTemporarFile, IFileMetadata metadata) {
        this.rawData = rawData;
        this.file = file;
        this.isTemporarFile = isTemporarFile;
        this.fileMetadata = metadata;
    }

    private static IFileSource fromBytes(byte[] fileBytes, IFileMetadata metadata) {
        // No source is made when the bitmap conversion yields no bytes.
        if (fileBytes == null) return null;
        return new FileSourceImpl(fileBytes, null, false,
                new FileMetadata(metadata.getDisplayName(), metadata.getMimeType(), fileBytes.length));
    }

    private static IFileSource fromUri(Uri uri, IFileMetadata metadata, Context context) {
        boolean isTemporaryFile = false;
        File file;
        // Content URIs have no direct path, so they are copied; when the copy fails, file is null
        // and the reported size is 0.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            file = copyUriToLocalFile(uri, metadata.getDisplayName(), context);
            isTemporaryFile = true;
        } else {
            file = new File(UriHelper.getFilePath(uri));
        }
        return new FileSourceImpl(null, file, isTemporaryFile,
                new FileMetadata(metadata.getDisplayName(), metadata.getMimeType(),
                        file != null ? Utils.trimFileSize(file.length()) : 0));
    }

    private static File copyUriToLocalFile(Uri fileUri, String fileName, Context context) {
        InputStream in = null;
        File file = null;
        try {
            in = context.getContentResolver().openInputStream(fileUri);
            if (in == null)
                return null;
            File cacheDir = context.getExternalCacheDir();
            File target = new File(cacheDir, fileName);
            // Rejects names that resolve outside the cache, such as "../x", which would otherwise
            // write elsewhere.
            if (!isInsideDirectory(cacheDir, target))
                return null;
            file = target;
            FileCopyUtils.copy(in, new FileOutputStream(file));
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            if (file != null) {
                file.delete();
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached only after an IOException; any partly written copy has been deleted.
        return null;
    }

    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String basePath = (dir != null ? dir : new File("")).getCanonicalPath();
        // The trailing separator stops a sibling such as /cache2/a from matching the base /cache.
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

}
