/*
 * Turns every ordinary space into a no-break space, passing null through.
 */
package com.mibetro.domain.extensions

fun String?.nonBreakingSpace(): String?
        = this?.replace(" ", "\u00A0");
