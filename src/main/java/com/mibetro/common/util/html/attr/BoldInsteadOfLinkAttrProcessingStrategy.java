/*
 * Replaces an element with a bold element that holds only its plain text, so the link target and
 * any inner markup are dropped. It is keyed by href, and exceptions are swallowed.
 */
package com.mibetro.common.util.html.attr;

import android.os.Bundle;

import org.jsoup.nodes.Element;
import org.jsoup.parser.Tag;

public class BoldInsteadOfLinkAttrProcessingStrategy implements IAttrProcessingStrategy {

    @Override
    public void process(Element el, Bundle processingData) {
        try {
            // Inserted before removal, because after needs the element still attached to its
            // parent.
            el.after(new Element(Tag.valueOf("b"), "").text(el.text()));
            el.remove();
        } catch (Exception e) {
            //do nothing
        }
    }

    @Override
    public String getAttr() {
        return "href";
    }
}
