/*
 * Turns an element carrying an RFC 3339 timestamp in data-getcru-utc-time-only into a link. The
 * time is shown in short form, and is shifted to the time zone given in the click data and
 * suffixed with its name when that name is present. The element is then replaced by the link
 * markup from Linker, and unparseable input leaves the element with the raw attribute as its text.
 */
package com.mibetro.common.util.html.attr;

import android.os.Bundle;
import android.text.format.Time;

import com.mibetro.common.util.DateTimeUtil;
import com.mibetro.common.util.html.processor.Linker;

import java.util.Date;

import org.jsoup.nodes.Element;

public class SmartUtcTimeOnlyAttrProcessingStrategy implements IAttrProcessingStrategy {

    @Override
    public void process(Element element, Bundle clickData) {
        try {
            Time t = new Time();
            t.parse3339(element.attr("data-getcru-utc-time-only"));
            Date date = new Date(t.toMillis(false));
            String shortTime;
            // Only tzName's presence is checked; if tzOffset is absent, Bundle.getInt gives 0, so
            // no shift is applied but the name is still appended. A null clickData throws here and
            // reaches the fallback.
            if (clickData.containsKey("tzName")) {
                shortTime = DateTimeUtil.formatTimeShort(DateTimeUtil.adjustDateForTimezone(date.getTime(), clickData.getInt("tzOffset")))
                        + " (" + clickData.getString("tzName") + ")";
            } else {
                shortTime = DateTimeUtil.formatTimeShort(date);
            }
            // The link carries the unshifted epoch milliseconds, so the link target does not
            // depend on the display zone.
            final String calendarUrl = "crucalendar:" + date.getTime();
            // The link is inserted before the element is removed, because a removed element has no
            // position left to insert after.
            element.after(Linker.formatDetectedLink(calendarUrl, shortTime));
            element.remove();
        } catch (Exception e) {
            //format is broken, just show raw string
            element.text(element.attr("data-getcru-utc-time-only"));
        }
    }

    @Override
    public String getAttr() {
        return "data-getcru-utc-time-only";
    }
}
