/*
 * Locale helpers. compareKey joins the language and the lowercased country with a dash, for
 * example en_US gives en-us, and areEquals compares those keys ignoring case.
 */
package com.mibetro.domain.platform.locale

import android.text.TextUtils
import java.util.Locale

val Locale.compareKey: String
    get() = TextUtils.join("-", arrayOf(language, country.lowercase()))

fun Locale.areEquals(locale2: Locale): Boolean {
    var locale1 = this
    return locale1.compareKey.equals(locale2.compareKey, true)
}

fun Locale.getLanguageId(): String {
    var locale1 = this
    val country = locale1.country
    var result = locale1.language.lowercase(Locale.ROOT)
    // With an empty country the dash is omitted, so plain English gives en.
    if (country != null && country.isNotEmpty()) {
        result += "-${country.lowercase(Locale.ROOT)}"
    }
    return result
}
