/*
 * Formats dates for the app through a lazily built singleton that keeps two locales. The
 * formatting locale supplies the patterns, which decide field order and style, and the language
 * locale supplies the names that fill them. init picks both from the app language, the stored
 * country and a stored default culture. Formatters are then built per format type on first use and
 * cached, and every result has its locale digits mapped to ASCII and is bidi-wrapped. clearData
 * drops the instance so that the next getInstance reruns init with the current settings.
 */
package com.mibetro.common.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.text.BidiFormatter;

import com.mibetro.common.base.BaseApplication;
import com.mibetro.data.local.Prefs;
import com.mibetro.domain.platform.MibetroApplication;
import com.mibetro.domain.platform.locale.LocaleExtensionsKt;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

public class LocaleFormattingUtil {

    /**
     * Cache of built formatters, one per FORMAT_TYPE, filled by getFormatterImpl and emptied by
     * init.
     */
    private Map<FORMAT_TYPE, DateFormatWrapper> mFormatters = new Hashtable<FORMAT_TYPE, DateFormatWrapper>(FORMAT_TYPE.values().length);
    /**
     * Supplies the date patterns.
     */
    private Locale mFormattingLocale;
    /**
     * Supplies month and weekday names; it differs from mFormattingLocale only when the default
     * culture was used.
     */
    private Locale mLanguageLocale;
    private static LocaleFormattingUtil mInstance;

    private enum FORMAT_TYPE {
        DATE_MEDIUM,
        DATE_MESSAGE,
        DATE_SHORT,
        DATE_LONG_TIME_SHORT,
        DATE_MEDIUM_TIME_SHORT,
        TIME_SHORT
    }

    private LocaleFormattingUtil() {
        init();
    }

    public static LocaleFormattingUtil getInstance() {
        if (mInstance == null) {
            synchronized (LocaleFormattingUtil.class) {
                if (mInstance == null) {
                    mInstance =  new LocaleFormattingUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * Replaces each digit 0 to 9, as the locale's NumberFormat writes it, with the ASCII digit, so
     * a locale with its own digit glyphs yields 0-9. It then wraps the text for a left-to-right
     * context so it keeps its order inside mixed-direction text.
     */
    public static String useArabicDigits(String input, Locale locale) {
        if (TextUtils.isEmpty(input))
            return input;
        NumberFormat numberFormat = NumberFormat.getInstance(locale);
        for (int i = 0; i < 10; i++) {
            input = input.replace(numberFormat.format(i), Integer.toString(i));
        }
        final BidiFormatter instance = BidiFormatter.getInstance(false);
        return instance.unicodeWrap(input);
    }

    /**
     * The next getInstance builds a fresh instance and rereads the locale and preferences, so
     * changes to them take effect only after this call.
     */
    public static void clearData() {
        synchronized (LocaleFormattingUtil.class) {
            mInstance = null;
        }
    }

    public static Locale getFormattingLocale() {
        return getInstance().mFormattingLocale;
    }

    String formatDateMedium(Date date) {
        return getFormatterImpl(FORMAT_TYPE.DATE_MEDIUM).format(date);
    }

    String formatForDateMessage(Date date) {
        return getFormatterImpl(FORMAT_TYPE.DATE_MESSAGE).format(date);
    }

    String formatDateShort(Date date) {
        return getFormatterImpl(FORMAT_TYPE.DATE_SHORT).format(date);
    }

    String formatDateLongTimeShort(Date date) {
        return getFormatterImpl(FORMAT_TYPE.DATE_LONG_TIME_SHORT).format(date);
    }

    String formatDateMediumTimeShort(Date date) {
        return getFormatterImpl(FORMAT_TYPE.DATE_MEDIUM_TIME_SHORT).format(date);
    }

    String formatTimeShort(Date date) {
        return getFormatterImpl(FORMAT_TYPE.TIME_SHORT).format(date);
    }

    /**
     * Tries three sources in order and stops at the first hit: the app language with the stored
     * country, then the default culture preference, then the app locale for both locales.
     */
    private void init() {
        final Prefs preferences = BaseApplication.getPreferences();
        mFormattingLocale = null;
        mLanguageLocale = null;
        mFormatters.clear();

        final Context context = MibetroApplication.appContext();
        Locale defaultLocale = MibetroApplication.localeManager().getAppropriateLocale(context);

        String language = defaultLocale.getLanguage();
        String countryCode = preferences.getCurrentCountryIso();

        Locale[] availableLocales = Locale.getAvailableLocales();

        Locale locale = getAvailableLocale(language, countryCode, availableLocales);

        if (locale != null) {
            mFormattingLocale = locale;
            mLanguageLocale = locale;
            return;
        }

        Timber.i("init: not found for " + language + ":" + countryCode);
        // use defaultCulture as second choice to get similar format
        final String defaultCulture = preferences.getDefaultFormatCulture();
        Timber.i("init: try defaultCulture: %s", defaultCulture);
        if (!TextUtils.isEmpty(defaultCulture)) {
            // Splits at the first hyphen only, so "en-GB" gives en and GB, and "zh-Hant-TW" gives
            // zh and Hant-TW. In this case the names stay in the app language while the patterns
            // follow the culture.
            String[] countryLang = defaultCulture.split("-", 2);
            if (countryLang.length == 2) {
                locale = getAvailableLocale(countryLang[0], countryLang[1], availableLocales);
                if (locale != null) {
                    mFormattingLocale = locale;
                    mLanguageLocale = defaultLocale;
                    return;
                }
            }
        }

        // locale is always null here, since both hits return early.
        if (locale == null) {
            Timber.w("init: use fallback locale: %s", defaultLocale);
            mFormattingLocale = defaultLocale;
            mLanguageLocale = defaultLocale;
        }


    }

    /**
     * Builds the formatter on first request and caches it. Each type first gets its pattern from
     * mFormattingLocale, then setLanguage rebuilds it for mLanguageLocale.
     */
    private DateFormatWrapper getFormatterImpl(FORMAT_TYPE type) {
        DateFormatWrapper formatterWrapper = mFormatters.get(type);
        if (formatterWrapper == null) {
            DateFormat format = null;

            switch (type) {
                case DATE_MESSAGE:
                    format = DateFormat.getDateInstance(DateFormat.FULL, mFormattingLocale);
                    if (format instanceof SimpleDateFormat) {
                        String pattern = ((SimpleDateFormat) format).toPattern();
                        // Shortens full weekday and month names, so a pattern such as "EEEE, MMMM
                        // d, y" becomes "EEE, MMM d, y".
                        pattern = pattern.replaceAll("EEEE", "EEE").replaceAll("MMMM", "MMM");
                        format = new SimpleDateFormat(pattern, mFormattingLocale);
                    }
                    break;
                case DATE_MEDIUM:
                    format = DateFormat.getDateInstance(DateFormat.MEDIUM, mFormattingLocale);
                    break;
                case DATE_SHORT:
                    format = DateFormat.getDateInstance(DateFormat.SHORT, mFormattingLocale);
                    break;
                case TIME_SHORT:
                    format = DateFormat.getTimeInstance(DateFormat.SHORT, mFormattingLocale);
                    break;
                case DATE_LONG_TIME_SHORT:
                    format = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, mFormattingLocale);
                    break;
                case DATE_MEDIUM_TIME_SHORT:
                    format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, mFormattingLocale);
                    break;
            }
            format = setLanguage(format);
            formatterWrapper = new DateFormatWrapper(format);
            mFormatters.put(type, formatterWrapper);
        }
        return formatterWrapper;
    }

    /**
     * Keeps the pattern but takes the names from mLanguageLocale; formats that are not a
     * SimpleDateFormat keep the formatting locale.
     */
    private DateFormat setLanguage(DateFormat format) {
        if(format instanceof SimpleDateFormat) {
            SimpleDateFormat df = (SimpleDateFormat)format;
            format = new SimpleDateFormat(df.toPattern(), mLanguageLocale);
        }
        return format;
    }

    /**
     * Returns the first match without a variant. Failing that, it returns the last match with a
     * variant, which is collected only while mFormattingLocale is null, as it is during init.
     * Returns null when nothing matches.
     */
    private Locale getAvailableLocale(String language, String countryCode, Locale[] availableLocales) {
        Timber.d("getAvailableLocale() called with: lang = [" + language + "], country = [" + countryCode + "]");

        Locale result = null;

        if (availableLocales == null) {
            return result;
        }

        // The stored country is upper-cased to match Locale country codes.
        Locale defaultLocale = new Locale(language, countryCode.toUpperCase());
        for (Locale tmpLocale : availableLocales) {
            if (LocaleExtensionsKt.areEquals(defaultLocale, tmpLocale)) {
                if (TextUtils.isEmpty(tmpLocale.getVariant())) {
                    Timber.i("getAvailableLocale: find strict matching locale without variant: %s", tmpLocale.toString());
                    return tmpLocale;
                }
                else if (mFormattingLocale == null) {
                    Timber.i("getAvailableLocale: find matching locale with variant: %s", tmpLocale.toString());
                    result = tmpLocale;
                }
            }
        }

        return result;
    }

    private static class DateFormatWrapper {
        final DateFormat dateFormat;

        private DateFormatWrapper(DateFormat dateFormat) {
            this.dateFormat = dateFormat;
        }

        public String format(Date date) {

            // Digits are mapped with the language locale of the current singleton, which is
            // fetched on every call.
            return LocaleFormattingUtil.useArabicDigits(dateFormat.format(date), getInstance().mLanguageLocale);
        }
    }
}
