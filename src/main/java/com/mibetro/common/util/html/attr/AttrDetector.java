/*
 * Jsoup lookups over a parsed document. They find elements by attribute or by CSS class, and read
 * the title from the first data-getcru-header attribute, or return an empty string when there is
 * none.
 */
package com.mibetro.common.util.html.attr;

import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class AttrDetector {

    public static Elements findAttrs(Document doc, String attr) {
        Elements elements = doc.select("[" + attr + "]");
        // Guard so callers always get a list, possibly empty, never null.
        if (elements == null) elements = new Elements();
        return elements;
    }

    public static Elements findClasses(Document doc, String clazz) {
        Elements elements = doc.select("." + clazz);
        if (elements == null) elements = new Elements();
        return elements;
    }

    public static String findTitle(Document doc){
        String title = "";
        List<Element> dataEls = AttrDetector.findAttrs(doc, "data-getcru-header");
        if(dataEls.isEmpty())
            return title;
        else
            return dataEls.get(0).attr("data-getcru-header");
    }
}
