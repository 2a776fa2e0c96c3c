package com.mibetro.common.util.html.attr;

import android.os.Bundle;

import org.jsoup.nodes.Element;

public interface IAttrProcessingStrategy {

    /**
     * processingData may carry tzName/tzOffset or messageId, depending on the strategy.
     */
    void process(Element el, Bundle processingData);
    /**
     * @return name of the attribute this strategy handles
     */
    String getAttr();
}
