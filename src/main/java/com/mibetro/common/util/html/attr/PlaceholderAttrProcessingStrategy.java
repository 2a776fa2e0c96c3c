/*
 * Copies a non-empty data-getcru-input-placeholder value into the standard placeholder attribute
 * and leaves the data attribute in place. An empty value changes nothing, and exceptions are
 * logged through Timber.
 */
package com.mibetro.common.util.html.attr;

import android.os.Bundle;
import android.text.TextUtils;

import org.jsoup.nodes.Element;

import timber.log.Timber;

public class PlaceholderAttrProcessingStrategy implements IAttrProcessingStrategy {

    @Override
    public void process(Element el, Bundle processingData) {
        try {
            String placeholder = el.attr("data-getcru-input-placeholder");
            if (!TextUtils.isEmpty(placeholder)) {
                // put overwrites any placeholder already on the element.
                el.attributes().put("placeholder", placeholder);
            }
        } catch (Exception e) {
            Timber.e(e, "Element process exception: ");
        }
    }

    @Override
    public String getAttr(){
        return "data-getcru-input-placeholder";
    }

}
