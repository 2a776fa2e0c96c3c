/*
 * Picks a drawable for a file. A lazily created single instance holds a map from lowercase
 * extension to icon, filled once in the constructor. getFileIcon looks up the lowercased extension
 * first and then falls back to prefixes of the MIME type. The FileMessage overload only passes the
 * message's name and type on, and a file matching neither check gets ic_file_other.
 */
package com.mibetro.common.util;

import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import com.mibetro.common.R;
import com.mibetro.domain.model.message.FileMessage;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Icon of a file by its type: the name's extension first, the MIME type when the extension is
 * not known.
 */
public class FileIconUtil {

    private static FileIconUtil instance;

    /**
     * Keys are always lowercase because put only receives lowercase literals; the map is written
     * only in the constructor and only read afterwards.
     */
    private final Map<String, Integer> iconsByExtension = new HashMap<>();

    private FileIconUtil() {
        put(R.drawable.ic_file_pdf, "pdf");
        put(R.drawable.ic_file_doc, "doc", "docx", "odt", "rtf", "txt");
        put(R.drawable.ic_file_xls, "xls", "xlsx", "ods", "csv");
        put(R.drawable.ic_file_image, "jpg", "jpeg", "png", "gif", "bmp", "tif", "tiff", "heic", "webp");
        put(R.drawable.ic_file_video, "mp4", "3gp", "mov", "avi", "mkv", "webm");
        put(R.drawable.ic_file_audio, "mp3", "m4a", "aac", "wav", "ogg", "flac", "amr");
    }

    /**
     * Synchronized so that two first calls on different threads cannot build two instances.
     */
    public static synchronized FileIconUtil getInstance() {
        if (instance == null) {
            instance = new FileIconUtil();
        }
        return instance;
    }

    @DrawableRes
    public int getFileIcon(FileMessage fileMessage) {
        return getFileIcon(fileMessage.getFileName(), fileMessage.getMimeType());
    }

    @DrawableRes
    public int getFileIcon(String fileName, String mimeType) {
        // Locale.US keeps the lowercasing independent of the device language, so an extension
        // returned as "PDF" becomes "pdf" and matches.
        Integer icon = iconsByExtension.get(FileMessage.getFileExtensionFromUrl(fileName).toLowerCase(Locale.US));
        if (icon != null) {
            return icon;
        }
        // Example: "clip.xyz" with "video/mp4" misses the map and gets the video icon, while
        // "notes.xyz" with "application/msword" gets ic_file_other. The prefix checks are
        // case-sensitive.
        if (!TextUtils.isEmpty(mimeType)) {
            if (mimeType.startsWith("image")) {
                return R.drawable.ic_file_image;
            }
            if (mimeType.startsWith("video")) {
                return R.drawable.ic_file_video;
            }
            if (mimeType.startsWith("audio")) {
                return R.drawable.ic_file_audio;
            }
            if (mimeType.equals("application/pdf")) {
                return R.drawable.ic_file_pdf;
            }
        }
        return R.drawable.ic_file_other;
    }

    /**
     * An extension passed twice would keep the icon of the later call.
     */
    private void put(int icon, String... extensions) {
        for (String extension : extensions) {
            iconsByExtension.put(extension, icon);
        }
    }
}
