/*
 * Contract for a keyed step that edits one parsed element using shared extras.
 */
package com.mibetro.common.util.html.attr.strategy

import android.os.Bundle

import org.jsoup.nodes.Element

interface BaseProcessingStrategy {

    val key: String

    fun process(element: Element?, info: Bundle)
}
