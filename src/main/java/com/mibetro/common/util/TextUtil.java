/*
 * Replaces every plain space with a non-breaking space so text does not wrap there; null or empty
 * input comes back unchanged.
 */
package com.mibetro.common.util;

import android.text.TextUtils;

public class TextUtil {
    public static String useNBSP(String value) {
        if(!TextUtils.isEmpty(value)) {
            return value.replace(" ", "\u00A0");
        }
        return value;
    }
}
