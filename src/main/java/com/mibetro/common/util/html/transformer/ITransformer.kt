/*
 * Contract for classes that rewrite a parsed jsoup Document in place.
 */
package com.mibetro.common.util.html.transformer

import org.jsoup.nodes.Document

interface ITransformer {
    fun modifyDocument(document: Document)
}
