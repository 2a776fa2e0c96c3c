/*
 * Upper-cases a link's text unless its href scheme ends with crucalendar or crucalendarexpirable,
 * the schemes the date strategies use for their links. A missing scheme counts as a plain link.
 */
package com.mibetro.common.util.html.attr;

import android.net.Uri;
import android.os.Bundle;

import org.jsoup.nodes.Element;

public class SmartBotLinkAttrProcessingStrategy implements IAttrProcessingStrategy {

    @Override
    public void process(Element el, Bundle processingData) {
       try {
           Uri uri = Uri.parse(el.attr("href"));
           if (uri == null || uri.getScheme() == null ||
                   !(uri.getScheme().endsWith("crucalendar") || uri.getScheme().endsWith("crucalendarexpirable"))){
               // text replaces every child node, so nested markup in the link is flattened;
               // exceptions are ignored.
               el.text(el.text().toUpperCase());
           }
       } catch (Exception e) {
       }
    }

    @Override
    public String getAttr(){
        return "href";
    }
}
