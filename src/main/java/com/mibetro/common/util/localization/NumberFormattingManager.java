/*
 * Wraps a java.text NumberFormat set up for one of four styles and post-processes its output. The
 * static factories build currency, locale decimal, US-normalized decimal and percent formatters,
 * and each tags the instance with a STYLE. Currency instances also keep the code in extraData.
 * format appends that code and converts digits through LocaleFormattingUtil, while parse removes
 * the code before parsing.
 */
package com.mibetro.common.util.localization;

import android.text.TextUtils;

import com.mibetro.common.util.LocaleFormattingUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Currency;
import java.util.Locale;

public class NumberFormattingManager {

    private NumberFormat numberFormat;
    private STYLE style;
    /**
     * Holds the currency code for CURRENCY instances and null for the other styles.
     */
    private Object extraData;

    private NumberFormattingManager(NumberFormat numberFormat, STYLE style, Object extraData) {
        this.numberFormat = numberFormat;
        this.style = style;
        this.extraData = extraData;
    }

    /**
     * Replaces the locale's currency symbol with the settings string; the code itself is appended
     * later by format.
     */
    public static NumberFormattingManager getCurrencyInstance(String currencyPrefFromSettings, String currencyCode) {
        return getCurrencyInstance(currencyPrefFromSettings, currencyCode, LocaleFormattingUtil.getFormattingLocale());
    }

    private static NumberFormattingManager getCurrencyInstance(String currencyPrefFromSettings, String currencyCode, Locale locale) {
        NumberFormat numberFormat = NumberFormat.getCurrencyInstance(locale);
        if (numberFormat instanceof DecimalFormat) {
            DecimalFormat decimalFormat = (DecimalFormat) numberFormat;
            DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();
            symbols.setCurrencySymbol(currencyPrefFromSettings);
            decimalFormat.setDecimalFormatSymbols(symbols);
        }
        // Currency.getInstance throws for a null or unknown code. The trace is printed and the
        // locale's default fraction digits are kept.
        try {
            Currency currency = Currency.getInstance(currencyCode);
            if (currency != null) {
                int defUsingCurFractDigits = currency.getDefaultFractionDigits();
                // A value of -1 means the currency has no minor unit. Otherwise the minimum and
                // maximum are pinned, for example to 2 for USD or 0 for JPY.
                if (defUsingCurFractDigits != -1) {
                    numberFormat.setMinimumFractionDigits(defUsingCurFractDigits);
                    numberFormat.setMaximumFractionDigits(defUsingCurFractDigits);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new NumberFormattingManager(numberFormat, STYLE.CURRENCY, currencyCode);
    }

    public static NumberFormattingManager getDecimalInstance() {
        return getDecimalInstance(LocaleFormattingUtil.getFormattingLocale());
    }

    private static NumberFormattingManager getDecimalInstance(Locale locale) {
        NumberFormat numberFormat = NumberFormat.getNumberInstance(locale);
        return new NumberFormattingManager(numberFormat, STYLE.DECIMAL, null);
    }

    /**
     * Fixed US locale with grouping off, so 1234567.5 formats as "1234567.5" with no thousands
     * separators.
     */
    public static NumberFormattingManager getDecimalNormalizedInstance() {
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
        numberFormat.setGroupingUsed(false);
        return new NumberFormattingManager(numberFormat, STYLE.DECIMAL_NORMALIZED, null);
    }

    public static NumberFormattingManager getPercentInstance(boolean zeroFraction) {
        return getPercentInstance(zeroFraction, LocaleFormattingUtil.getFormattingLocale());
    }

    private static NumberFormattingManager getPercentInstance(boolean zeroFraction, Locale locale) {
        NumberFormat decimalFormat = NumberFormat.getPercentInstance(locale);
        if (decimalFormat instanceof DecimalFormat) {
            ((DecimalFormat) decimalFormat).setMinimumFractionDigits(0);
            ((DecimalFormat) decimalFormat).setMaximumFractionDigits(!zeroFraction ? 1 : 0);
        }
        return new NumberFormattingManager(decimalFormat, STYLE.PERCENT, null);
    }

    public String format(Number number) {
        String result = numberFormat.format(number);
        // The suffix goes after the formatted amount, so 12.5 with symbol "$" and code "USD"
        // becomes "$12.50 USD" in the US locale.
        if (style == STYLE.CURRENCY && !TextUtils.isEmpty((CharSequence) extraData)) {
            result += " " + extraData;
        }
        return LocaleFormattingUtil.useArabicDigits(result, LocaleFormattingUtil.getFormattingLocale());
    }

    public Number parse(String numberString) {
        if (style == STYLE.CURRENCY && !TextUtils.isEmpty((CharSequence) extraData)) {
            // replaceAll treats the code as a regex; letter-only codes like USD match literally.
            numberString = numberString.replaceAll((String) extraData, "");
        }
        try {
            return numberFormat.parse(numberString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only after a ParseException, so callers cannot tell an unparseable string from a
        // real zero.
        return 0;
    }

    enum STYLE {
        CURRENCY, DECIMAL, DECIMAL_NORMALIZED, PERCENT
    }

}
