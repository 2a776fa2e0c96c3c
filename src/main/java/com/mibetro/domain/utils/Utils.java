package com.mibetro.domain.utils;

import android.text.TextUtils;
import android.text.format.Time;
import android.util.Base64;

import androidx.annotation.Nullable;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

/**
 * Static helpers for byte decoding, Base64 encoding, date parsing, size clamping and version
 * comparison.
 */
public class Utils {

    @Nullable
    public static String toUtf8(byte[] bytes) {

        // Stays null when the byte array is null, because the NullPointerException is swallowed.
        String result = null;
        try {
            result = new String(bytes, StandardCharsets.UTF_8);
        } catch (NullPointerException e) {
        }

        return result;
    }

    @Nullable
    public static String toBase64(byte[] bytes) {
        //NO_WRAP is used to avoid \n at the end of the string, URL_SAFE for the URL-safe alphabet
		byte[] encodedBytes = Base64.encode(bytes, Base64.NO_WRAP | Base64.URL_SAFE);
		// Base64 output is plain ASCII, so decoding it as UTF-8 is lossless.
		return Utils.toUtf8(encodedBytes);
    }

    @Nullable
    public static Long parse3339Date(@Nullable String dateStr) {
        // Null and empty strings both yield null instead of a parse attempt.
        if (TextUtils.isEmpty(dateStr)) {
            return null;
        }

        // Time object will parse RFC 3339 dates, Z and such
        // example "2015-06-03T23:56:00-04:00"
        Time time = new Time();
        time.parse3339(dateStr);
        // The false argument makes toMillis treat the time as not in daylight-saving.
        return time.toMillis(false);
    }

    public static int trimFileSize(long fileSize) {
        // Clamps sizes above Integer.MAX_VALUE rather than letting the cast wrap to a negative
        // value.
        return fileSize > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) fileSize;
    }

    /**
     * Compares versions part by part, numerically where both parts are numbers, so "1.10" sorts
     * after "1.9"; a missing part counts as "0".
     */
    public static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            int c = x.matches("\\d+") && y.matches("\\d+")
                    ? new BigInteger(x).compareTo(new BigInteger(y))
                    : x.compareTo(y);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
