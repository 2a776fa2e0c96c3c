/*
 * Replaces a data-getcru-utc-dayofweek-only element with a crucalendar link labelled with the day
 * of the week. The label is adjusted with tzOffset when tzName is present, and the expirable
 * scheme is never used.
 */
package com.mibetro.common.util.html.attr;

import android.os.Bundle;
import android.text.format.Time;

import com.mibetro.common.util.DateTimeUtil;
import com.mibetro.common.util.html.processor.Linker;

import java.util.Date;

import org.jsoup.nodes.Element;

public class SmartDayOfWeekOnlyAttrProcessingStrategy implements IAttrProcessingStrategy {

    @Override
    public void process(Element el, Bundle processingData) {
       try {
           Time time = new Time();
           time.parse3339(el.attr("data-getcru-utc-dayofweek-only"));

           Date date = new Date(time.toMillis(false));
           String txt;
           if(processingData.containsKey("tzName")) {
               txt = DateTimeUtil.formatDayOfWeek(DateTimeUtil.adjustDateForTimezone(date.getTime(), processingData.getInt("tzOffset")));
           }else{
               txt = DateTimeUtil.formatDayOfWeek(date);
           }

           // The target keeps the unadjusted millis: a parsed value m always gives crucalendar:m,
           // whatever the offset. Any failure falls back to the raw attribute text.
           el.after(Linker.formatDetectedLink("crucalendar" + ":" + date.getTime(), txt));
           el.remove();
       }catch(Exception e){
           el.text(el.attr("data-getcru-utc-dayofweek-only"));
       }
    }

    @Override
    public String getAttr(){
        return "data-getcru-utc-dayofweek-only";
    }
}
