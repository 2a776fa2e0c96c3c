package com.mibetro.common.util.html.attr;

import android.os.Bundle;

import org.jsoup.nodes.Element;

public class FileAttrProcessingStrategy implements IAttrProcessingStrategy {

    @Override
    public void process(Element el, Bundle processingData) {
        el.attr("href", "getcrufile" + "://" + el.attr("href"));
        el.removeAttr("data-getcru-file");
    }

    @Override
    public String getAttr(){
        return "data-getcru-file";
    }
}
