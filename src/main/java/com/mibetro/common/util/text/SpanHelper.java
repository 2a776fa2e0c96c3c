/*
 * Replaces each URLSpan in a Spannable with a bold TouchableSpan that sends clicks to a
 * SmartViewClient, colored by the link's kind and state. Colors are read from resources once in
 * the constructor; LinkStyle picks them per URL and reads the expired-highlight flag at that
 * moment.
 */
package com.mibetro.common.util.text;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.URLUtil;

import androidx.core.content.res.ResourcesCompat;

import com.mibetro.common.R;
import com.mibetro.common.util.font.TypefaceCompatSpan;
import com.mibetro.common.util.html.SmartViewClient;
import com.mibetro.common.util.html.processor.Linker;

import java.util.Calendar;

import timber.log.Timber;

public class SpanHelper {
    private final int link_color_existed;
    private final int link_color_detected;
    private final int link_color_disabled;
    private final int link_color_expired;
    private final int link_active_background;
    private final int link_disabled_background;

    private boolean mHighlightExpired;


    private final Context appContext;

    public SpanHelper(Context context) {
        link_color_existed = context.getResources().getColor(R.color.colorThemeMain);
        link_color_detected = context.getResources().getColor(R.color.text_links);
        link_color_disabled = context.getResources().getColor(R.color.theme_grey);
        link_color_expired = context.getResources().getColor(R.color.theme_red);
        link_active_background = context.getResources().getColor(R.color.active_link_background);
        link_disabled_background = context.getResources().getColor(android.R.color.transparent);
        mHighlightExpired = false;
        appContext = context.getApplicationContext();
    }

    /**
     * The cast below requires the trimmed text to be Spannable, so a plain String argument throws
     * ClassCastException. The expired-highlight flag must be set before this call.
     */
    public CharSequence decorateLinks(CharSequence textCs, final SmartViewClient smartViewClient, boolean skipDetection, boolean disabled) {
        textCs = trimBoundingWhitespace(textCs);
        Spannable text = (Spannable) textCs;
        URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);
        for (int i = spans.length - 1; i >= 0; i--) {
            URLSpan span = spans[i];
            String url = span.getURL();
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            // The URLSpan is removed, and a TouchableSpan plus a bold typeface span are placed
            // over the same range.
            LinkStyle linkStyle = new LinkStyle(url, skipDetection, disabled);
            text.removeSpan(span);
            TouchableSpan touchableSpan = new TouchableSpan(linkStyle.color, linkStyle.color, linkStyle.pressedBgColor) {
                @Override
                public void onClick(View widget) {
                    Timber.d("URL: %s", url);
                    // The detected prefix is stripped before the URL reaches the client.
                    String decoratedUrl = Linker.trimDetectedPrefix(url);
                    smartViewClient.onClick(widget, decoratedUrl);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };

            text.setSpan(touchableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            CharacterStyle boldSpan = getBoldSpan();
            text.setSpan(boldSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    public void setHighlightExpired(boolean higlightExpired) {
        this.mHighlightExpired = higlightExpired;
    }

    private CharacterStyle getBoldSpan() {
        return new TypefaceCompatSpan(ResourcesCompat.getFont(appContext, R.font.bold));
    }

    /**
     * Picks colors by URL: detected_proapp links are grey when disabled and theme-colored
     * otherwise; skipped detection, Linker-detected or valid URLs get the link color; others are
     * grey with a transparent pressed background when disabled, except visitSchedule links, which
     * keep the theme color.
     */
    private class LinkStyle {
        private int color;
        /**
         * This is set before the constructor body runs, so every link keeps the active background
         * unless the disabled branch overrides it.
         */
        private int pressedBgColor = link_active_background;

        LinkStyle(String url, boolean skipDetection, boolean disabled) {
            if (url.startsWith("detected_proapp")) {
                color = disabled ? link_color_disabled : link_color_existed;
            } else if (skipDetection || Linker.isLinkDetected(url) || URLUtil.isValidUrl(url.toLowerCase())) {
                //detected color
                color = link_color_detected;
            } else {
                if (disabled && !url.startsWith("visitSchedule")) {
                    color = link_color_disabled;
                    pressedBgColor = link_disabled_background;
                } else {
                    //PA links color
                    color = link_color_existed;
                }
            }
            // The expiry check runs last and overrides any color chosen above.
            if (mHighlightExpired && Linker.trimDetectedPrefix(url).startsWith("crucalendarexpirable")) {
                // The timestamp is the scheme-specific part of the full URL; for example,
                // crucalendarexpirable:1000 gives 1000 ms, which is in the past, so the link turns
                // red. A non-numeric part throws NumberFormatException.
                long millis = Long.parseLong(Uri.parse(url).getSchemeSpecificPart());
                if (millis <= Calendar.getInstance().getTimeInMillis()) {
                    color = link_color_expired;
                }
            }
        }
    }

    /**
     * Both isWhitespace and isSpaceChar are checked so that non-breaking spaces are trimmed too.
     */
    private CharSequence trimBoundingWhitespace(CharSequence source) {
        if (source == null) {
            throw new IllegalArgumentException("source cannot be Empty");
        }
        int start = 0;
        int end = source.length() - 1;
        while (start < end&&(Character.isWhitespace(source.charAt(start))||Character.isSpaceChar(source.charAt(start)))) {
            start++;
        }
        // Since the first loop keeps start below end, this one may pass it: three spaces give
        // start 2, end 1 and an empty result.
        while (start <= end&&(Character.isWhitespace(source.charAt(end))||Character.isSpaceChar(source.charAt(end)))) {
            end--;
        }
        return source.subSequence(start, end+1);
    }
}
