/*
 * Replaces an element's children with the text of its title attribute, and leaves the element
 * untouched when the title is empty or absent, since jsoup returns an empty string for a missing
 * attribute.
 */
package com.mibetro.common.util.html.attr;

import android.os.Bundle;
import android.text.TextUtils;

import org.jsoup.nodes.Element;

public class TooltipAttrProcessingStrategy implements IAttrProcessingStrategy {

    @Override
    public void process(Element element, Bundle clickData) {
        final String text = element.attr("title");
        if (!TextUtils.isEmpty(text)) {
            element.text(text);
        }
    }

    @Override
    public String getAttr() {
        return "class='bubble-completion-info'";
    }

}
