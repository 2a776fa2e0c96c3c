/*
 * Points an element's href at a fixed visitSchedule URI, whatever its tag or existing href; the
 * click data is not read.
 */
package com.mibetro.common.util.html.attr;

import android.os.Bundle;

import org.jsoup.nodes.Element;

public class VisitScheduleLinkProcessingStrategy implements IAttrProcessingStrategy {

    @Override
    public void process(Element element, Bundle clickData) {
        element.attr("href", "visitSchedule://path");
    }

    @Override
    public String getAttr() {
        return "visit-schedule-link";
    }
}
