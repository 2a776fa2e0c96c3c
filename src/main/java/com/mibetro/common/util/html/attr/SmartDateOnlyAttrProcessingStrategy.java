/*
 * Replaces the text of a data-getcru-date-only element with the short date of its RFC 3339 value
 * and ignores any timezone in the bundle. Parse failures show the raw value.
 */
package com.mibetro.common.util.html.attr;

import android.os.Bundle;
import android.text.format.Time;

import com.mibetro.common.util.DateTimeUtil;

import java.util.Date;

import org.jsoup.nodes.Element;

public class SmartDateOnlyAttrProcessingStrategy implements IAttrProcessingStrategy {

    @Override
    public void process(Element el, Bundle processingData) {
        try {
            Time time = new Time();
            time.parse3339(el.attr("data-getcru-date-only"));

            el.text(DateTimeUtil.formatDateShort(new Date(time.toMillis(false))));
       }catch(Exception e){
           el.text(el.attr("data-getcru-date-only"));
       }
    }

    @Override
    public String getAttr(){
        return "data-getcru-date-only";
    }
}
