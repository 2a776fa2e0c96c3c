/*
 * Enumerates why the URL sync screen is opened. Each reason has an integer that travels as an
 * intent extra and a flag saying whether the saved server URLs are compared before re-login.
 */
package com.mibetro.common.ui.urlsync;

public enum Reason {

    APP_UPDATE(0, false),
    PUSH_UPDATE_REGION(1, false),
    NETWORK_ERROR_WRONG_URL(2, true),
    NETWORK_ERROR_DEPRECATION(3, true),
    LEGACY_UPDATE(4, false)
    ;

    private final int value;
    private final boolean compareData;

    Reason(int value, boolean compareData) {
        this.value = value;
        this.compareData = compareData;
    }

    public static Reason fromValue(int value) {
        for (Reason enumValue : Reason.values()) {
            if (enumValue.value == value)
                return enumValue;
        }
        // Unknown values map to null, including the -1 default that is read when the extra is
        // missing.
        return null;
    }

    public int getValue() {
        return value;
    }

    public boolean isCompareData() {
        return compareData;
    }
}
