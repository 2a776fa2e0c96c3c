/*
 * Replaces each newline in a matched element's inner HTML with a <br> tag; a null element is
 * ignored and the extras are not read.
 */
package com.mibetro.common.util.html.attr.strategy.class_html

import android.os.Bundle

import com.mibetro.common.util.html.attr.strategy.BaseProcessingStrategy

import org.jsoup.nodes.Element

class SmartMessageBrAttrProcessingStrategy : BaseProcessingStrategy {

    override val key: String get() = "formatted-rejection-reason"

    override fun process(element: Element?, info: Bundle) {
        element?.apply {
            this.html(this.html().replace("\n", "<br>"))
        }
    }
}
