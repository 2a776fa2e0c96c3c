/*
 * Turns an element into an img whose src is built from the lower-cased data-getcru-rating-icon
 * value, then drops that attribute. Exceptions are logged through Timber.
 */
package com.mibetro.common.util.html.attr;

import android.os.Bundle;

import org.jsoup.nodes.Element;

import timber.log.Timber;

public class RatingIconAttrProcessingStrategy implements IAttrProcessingStrategy {

    @Override
    public void process(Element el, Bundle processingData) {
        try {
            el.tagName("img");
            String dataValue = el.attr("data-getcru-rating-icon").toLowerCase();
            // Example: the value Good gives src good_rating_icon; lower-casing uses the default
            // locale.
            el.attr("src", dataValue + "_rating_icon");
            el.attributes().remove("data-getcru-rating-icon");
            
        } catch (Exception e) {
            Timber.e(e, "Element process exception: ");
        }

    }

    @Override
    public String getAttr() {
        return "data-getcru-rating-icon";
    }
}
