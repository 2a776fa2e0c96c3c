/*
 * Rewrites the href of anchor elements, matched case-insensitively, to a fixed inner URI and
 * leaves other tags alone; any exception is swallowed, so the element stays as it was.
 */
package com.mibetro.common.util.html.attr;

import android.os.Bundle;

import org.jsoup.nodes.Element;

public class WebOnlyLinkProcessingStrategy implements IAttrProcessingStrategy {

    @Override
    public void process(Element element, Bundle clickData) {
        try {
            if ("a".equalsIgnoreCase(element.tagName())) {
                element.attr("href", "inner://inner");
            }
        } catch (Exception e) {
            // swallow
        }
    }

    @Override
    public String getAttr() {
        return "data-getcru-action-scope='web'";
    }
}
