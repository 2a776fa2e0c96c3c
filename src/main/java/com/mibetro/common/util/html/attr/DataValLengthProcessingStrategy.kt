/*
 * Adds an oninput script that trims a field's value to its data-val-length-max count on each
 * input; a null element is left alone.
 */
package com.mibetro.common.util.html.attr

import android.os.Bundle
import org.jsoup.nodes.Element

class DataValLengthProcessingStrategy : IAttrProcessingStrategy {

    override fun getAttr(): String = "data-val-length-max"

    override fun process(element: Element?, info: Bundle) {
        val len = element?.attr(getAttr())

        element?.attr(
                "oninput",
                "javascript: if (this.value.length > $len) this.value = this.value.slice(0, $len);"
        )
    }
}
