/*
 * Rewrites a parsed message document in place. modifyDocument first inserts line breaks before
 * separator elements, then lets subclasses rewrite divs, then turns inline bold styles into b
 * tags.
 */
package com.mibetro.common.util.html.transformer

import java.util.regex.Pattern

import org.jsoup.nodes.Document

open class SmartMessageTransformer : ITransformer {

    /**
     * Possessive quantifiers allow spaces around the colon; jsoup searches within the attribute
     * value, so a style such as "color: red; font-weight: bold" also matches.
     */
    private val boldFontPattern = Pattern.compile("font-weight\\s*+:\\s*+bold")

    override fun modifyDocument(document: Document) {
        handleSeparators(document)
        transformDivs(document)
        transformBold(document)
    }

    private fun handleSeparators(document: Document) {
        //Insert a line break before separator elements
        document.getElementsByAttributeValue("class", "separator-10px").before("<br/>")
        document.getElementsByAttributeValue("class", "separator-before").before("<br/>")
    }

    protected open fun transformDivs(document: Document) {
        //No-op by default, subclasses may transform DIVs
    }

    private fun transformBold(document: Document) {
        // The whole style attribute is removed, so other inline styles on a matched element are
        // lost along with the bold.
        document.getElementsByAttributeValueMatching("style", boldFontPattern)
            .apply {
                removeAttr("style")
            }
            .tagName("b")
    }
}
