/*
 * Replaces the text of a data-getcru-date element with a medium date-time built from its RFC 3339
 * value. When the bundle holds tzName, the time is adjusted with the tzOffset integer and the zone
 * name is added in parentheses. Otherwise the parsed time is shown unchanged. Any parse or format
 * failure puts back the raw attribute text.
 */
package com.mibetro.common.util.html.attr;

import android.os.Bundle;
import android.text.format.Time;

import com.mibetro.common.util.DateTimeUtil;

import java.util.Date;

import org.jsoup.nodes.Element;

public class DateAttrProcessingStrategy implements IAttrProcessingStrategy {

    @Override
    public void process(Element el, Bundle processingData) {
       try {
           Time time = new Time();
           time.parse3339(el.attr("data-getcru-date"));

           String txt;
           if(processingData.containsKey("tzName")){
               txt = DateTimeUtil.formatMediumDateTime(DateTimeUtil.adjustDateForTimezone(time.toMillis(false), processingData.getInt("tzOffset"))) +
                       " (" + processingData.getString("tzName") + ")";
           }else{
               txt = DateTimeUtil.formatMediumDateTime(new Date(time.toMillis(false)));
           }
           el.text(txt);

       }catch(Exception e){
           el.text(el.attr("data-getcru-date"));
       }
    }

    @Override
    public String getAttr(){
        return "data-getcru-date";
    }
}
