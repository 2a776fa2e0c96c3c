/*
 * Runs the base message transformations, but renders every div element as an inline span.
 */
package com.mibetro.common.util.html.transformer

import org.jsoup.nodes.Document

class FormattedTitleTransformer : SmartMessageTransformer() {

    override fun transformDivs(document: Document) {
        //Render DIVs as inline spans
        document.getElementsByTag("div").tagName("span")
    }
}
