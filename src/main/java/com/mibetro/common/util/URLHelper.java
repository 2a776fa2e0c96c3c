/*
 * Strips one trailing slash from a URL, e.g. "a/b//" becomes "a/b/"; null or empty input is
 * returned unchanged.
 */
package com.mibetro.common.util;

import android.text.TextUtils;

public class URLHelper {

    private static String removeTrail(String trail, String url) {
        String result = url;
        if(!TextUtils.isEmpty(result)){
            // The trail is used as a regex anchored to the end by "$".
            result =  result.replaceFirst(trail + "$", "");
        }
        return result;

    }

    public static String removeTrailingSlash(String s) {
        return removeTrail("/", s);
    }

}
