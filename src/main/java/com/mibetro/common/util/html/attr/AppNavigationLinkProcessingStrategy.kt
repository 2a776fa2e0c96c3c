/*
 * Replaces an anchor marked with the goToRequiredDocuments action by a Linker link to
 * "proapp:DOCUMENT_MANAGEMENT", keeping the anchor's first text with HTML escaped.
 */
package com.mibetro.common.util.html.attr

import android.os.Bundle
import android.text.TextUtils
import com.mibetro.common.util.html.processor.Linker
import org.jsoup.nodes.Element
import org.jsoup.nodes.TextNode

class AppNavigationLinkProcessingStrategy : IAttrProcessingStrategy {

    enum class Destination {
        DOCUMENT_MANAGEMENT
    }

    override fun getAttr() = "data-getcru-action=\"goToRequiredDocuments\""

    override fun process(element: Element, info: Bundle) {
        if (element.tagName() == "a" && element.attr("data-getcru-action") == "goToRequiredDocuments") {
            // The anchor's first child must be a text node, or this cast throws.
            val text = (element.childNode(0) as TextNode).text()
            val url = "proapp:${Destination.DOCUMENT_MANAGEMENT.name}"
            element.after(Linker.formatDetectedLink(url, TextUtils.htmlEncode(text)))
            element.remove()
        }
    }

    companion object
}
