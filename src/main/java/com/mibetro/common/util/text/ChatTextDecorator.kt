/*
 * A text decorator that registers a single LinkDetector built from currentCountryIso.
 */
package com.mibetro.common.util.text

class ChatTextDecorator(currentCountryIso: String) : TextDecorator() {
    init {
        addSpanDetector(LinkDetector(currentCountryIso))
    }
}
