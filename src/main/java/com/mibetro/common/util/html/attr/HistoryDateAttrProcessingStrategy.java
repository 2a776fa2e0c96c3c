/*
 * Renders data-getcru-date as short date and time markup. With tzName in the bundle, the time is
 * adjusted with tzOffset, kept on one line by nobr and followed by the zone name on a new line.
 * Otherwise date and time go on separate lines.
 */
package com.mibetro.common.util.html.attr;

import android.os.Bundle;
import android.text.format.Time;

import com.mibetro.common.util.DateTimeUtil;

import java.util.Date;

import org.jsoup.nodes.Element;

public class HistoryDateAttrProcessingStrategy implements IAttrProcessingStrategy {

   @Override
    public void process(Element el, Bundle processingData) {
       try {
           Time time = new Time();
           time.parse3339(el.attr("data-getcru-date"));

           Date date = new Date(time.toMillis(false));
           String txt;
           if(processingData.containsKey("tzName"))  {
               date = DateTimeUtil.adjustDateForTimezone(date.getTime(), processingData.getInt("tzOffset"));
               txt = "<nobr>" + DateTimeUtil.formatDateShort(date) + " " + DateTimeUtil.formatTimeShort(date) + "</nobr><br>" +
                       "(" + processingData.getString("tzName") + ")";
           }else { //simple history view.
               txt = DateTimeUtil.formatDateShort(date) + "<br>" + DateTimeUtil.formatTimeShort(date);
           }

           // html rather than text, so br and nobr become elements instead of escaped text.
           el.html(txt);
       }catch(Exception e){
           // On failure the raw attribute value is put back as escaped text.
           el.text(el.attr("data-getcru-date"));
       }
    }

    @Override
    public String getAttr(){
        return "data-getcru-date";
    }
}
