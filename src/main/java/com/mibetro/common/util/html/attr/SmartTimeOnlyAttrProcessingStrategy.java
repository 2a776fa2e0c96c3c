/*
 * Replaces an element's text with a short time-of-day rendering of the RFC 3339 timestamp in its
 * data-getcru-time-only attribute, and falls back to the raw attribute string when parsing or
 * formatting throws.
 */
package com.mibetro.common.util.html.attr;

import android.os.Bundle;
import android.text.format.Time;

import com.mibetro.common.util.DateTimeUtil;

import java.util.Date;

import org.jsoup.nodes.Element;

public class SmartTimeOnlyAttrProcessingStrategy implements IAttrProcessingStrategy {

    @Override
    public void process(Element element, Bundle clickData) {
        try {
            Time t = new Time();
            // parse3339 throws on malformed input, which lands in the catch below.
            t.parse3339(element.attr("data-getcru-time-only"));
            String shortTime = DateTimeUtil.formatTimeShort(new Date(t.toMillis(false)));
            element.text(shortTime);
        } catch (Exception e) {
            //format is broken, just show raw string
            element.text(element.attr("data-getcru-time-only"));
        }
    }

    @Override
    public String getAttr() {
        return "data-getcru-time-only";
    }
}
