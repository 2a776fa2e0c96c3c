/*
 * A static-only text helper with a private constructor; casing follows the locale
 * LocaleFormattingUtil gives, so that language's own rules apply.
 */
package com.mibetro.common.util;

import java.util.Locale;

public class StringUtils {

    private StringUtils() {
    }

    /**
     * Upper case in the app's formatting locale; null stays null.
     */
    public static String upperCase(String text) {
        return text == null ? null : text.toUpperCase(LocaleFormattingUtil.getFormattingLocale());
    }
}
