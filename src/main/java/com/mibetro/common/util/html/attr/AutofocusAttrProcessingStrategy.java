/*
 * Keyed by autofocus; exceptions while editing attributes are logged through Timber and not
 * rethrown.
 */
package com.mibetro.common.util.html.attr;

import android.os.Bundle;

import org.jsoup.nodes.Element;

import timber.log.Timber;

/**
 * Removes autofocus html attr from html tags
 */
public class AutofocusAttrProcessingStrategy implements IAttrProcessingStrategy {

    @Override
    public void process(Element el, Bundle processingData) {
        try {
            el.attributes().remove("autofocus");
        } catch (Exception e) {
            Timber.e(e, "Element process exception: ");
        }
    }

    @Override
    public String getAttr(){
        return "autofocus";
    }
}
