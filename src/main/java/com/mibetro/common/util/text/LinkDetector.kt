/*
 * Detects link spans in text by handing it to a Linker created with an empty prefix for
 * currentCountryIso.
 */
package com.mibetro.common.util.text

import com.mibetro.common.util.html.processor.Linker

class LinkDetector(currentCountryIso: String) : DataSpanDetector {
    private val linker = Linker.createWithEmptyPrefix(currentCountryIso)

    override fun detect(text: CharSequence) = linker.getSpanSpecs(text)
}
