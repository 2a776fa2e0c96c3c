/*
 * Converts between file paths and Uri objects and decides whether a Uri points at a file on the
 * device.
 */
package com.mibetro.common.util;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * Easy utils for extracting data from Uri and vice versa.
 */
public class UriHelper {

    private final static String SCHEME_FILE = "file";
    private final static String SCHEME_CONTENT = "content";

    /**
     * A '#' in a file name is parsed as the fragment separator, so the fragment is appended back;
     * e.g. path /a with fragment 1.jpg gives /a#1.jpg.
     */
    public static String getFilePath(Uri uri) {
        if (TextUtils.isEmpty(uri.getFragment())) {
            return uri.getPath();
        } else {
            return uri.getPath() + "#" + uri.getFragment();
        }
    }

    public static Uri getUriFromFilePath(String filePath) {
        File file = new File(filePath);
        return Uri.fromFile(file);
    }

    /**
     * A Uri with no scheme counts as a plain file path; content Uris count only for the four
     * listed authorities, and any other scheme is not local.
     */
    public static boolean isLocalFileUri(Uri uri) {
        if (SCHEME_FILE.equalsIgnoreCase(uri.getScheme()) || TextUtils.isEmpty(uri.getScheme())) {
            return true;
        }

        if (SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            // content uris are local only for these providers
            String authority = uri.getAuthority();
            return "com.android.providers.media.documents".equalsIgnoreCase(authority)
                    || "com.android.providers.downloads.documents".equalsIgnoreCase(authority)
                    || "com.android.externalstorage.documents".equalsIgnoreCase(authority)
                    || "media".equalsIgnoreCase(authority);
        }
        return false;
    }

}
