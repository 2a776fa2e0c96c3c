/*
 * Holds the output HTML and whether any element of the parsed document carries the
 * data-getcru-date-overdue attribute.
 */
package com.mibetro.common.util.html.processor

import com.mibetro.common.util.html.attr.AttrDetector

import org.jsoup.nodes.Document

class HtmlProcessorResult(doc: Document) {
    var html: String? = null
    val isExcludeFromCache = AttrDetector.findAttrs(doc, "data-getcru-date-overdue").size > 0
}
