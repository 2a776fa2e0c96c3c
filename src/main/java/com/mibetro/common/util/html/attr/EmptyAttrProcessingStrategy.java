/*
 * Null object returned for attributes that are not registered: process changes nothing and getAttr
 * is null, so registering it would add a null key.
 */
package com.mibetro.common.util.html.attr;

import android.os.Bundle;

import org.jsoup.nodes.Element;

public class EmptyAttrProcessingStrategy implements IAttrProcessingStrategy {

    @Override
    public void process(Element el, Bundle processingData) {
        //do nothing
    }

    @Override
    public String getAttr() {
        return null;
    }
}
