/*
 * Replaces a data-getcru-date element with a link labelled with the medium date-time. The label is
 * adjusted with tzOffset and followed by the zone name when tzName is present. The target is
 * crucalendar:<millis>, or crucalendarexpirable:<millis> when the element has
 * data-getcru-date-overdue. Failures put back the raw attribute text.
 */
package com.mibetro.common.util.html.attr;

import android.os.Bundle;
import android.text.format.Time;

import com.mibetro.common.util.DateTimeUtil;
import com.mibetro.common.util.html.processor.Linker;

import java.util.Date;

import org.jsoup.nodes.Element;

public class SmartDateAttrProcessingStrategy implements IAttrProcessingStrategy {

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

          String schema = "crucalendar";
          if(el.hasAttr("data-getcru-date-overdue")){
              schema = "crucalendarexpirable";
          }
          // The target uses the parsed millis without the tzOffset adjustment, so only the label
          // reflects the zone. The link is inserted before the element is removed, since after
          // needs its parent.
          el.after(Linker.formatDetectedLink(schema + ":" + time.toMillis(false), txt));
          el.remove();
       }catch(Exception e){
           el.text(el.attr("data-getcru-date"));
       }
    }

    @Override
    public String getAttr(){
        return "data-getcru-date";
    }
}
