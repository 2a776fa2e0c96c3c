/*
 * Holds four fixed strings, two for tokens and two for tracking data, each returned by its own
 * static getter. The private constructor keeps the class from being instantiated.
 */
package com.mibetro.rest;

/**
 * The AES-128 keys and initialisation vectors of this app: the request token (AbsGetCruApiTokenizer) and the
 * encrypted tracking data (NetworkCommonPart). Each is 16 UTF-8 bytes.
 */
public final class KeyUtils {

    /**
     * Each key is used with its matching vector. Changing either one leaves data made with the old
     * pair unreadable.
     */
    private static final String KEY = "GcpTokenKey2026!";
    private static final String VECTOR = "GcpTokenIv-2026!";
    private static final String KEY_LOGGING = "GcpLoggingKey26!";
    private static final String VECTOR_LOGGING = "GcpLoggingIv-26!";

    private KeyUtils() {
    }

    public static String getKey() {
        return KEY;
    }

    public static String getVector() {
        return VECTOR;
    }

    public static String getKeyLogging() {
        return KEY_LOGGING;
    }

    public static String getVectorLoggng() {
        return VECTOR_LOGGING;
    }
}
