/*
 * Both functions only forward to the Locale extensions compareKey and getLanguageId and return
 * their result unchanged.
 */
package com.mibetro.domain.platform.locale

import java.util.Locale

// Function forms of the extensions in LocaleExtensions.kt, for the callers that use them so. They
// live in a file of their own: next to the extensions they would have the same JVM signatures.

fun Locale.getCompareKey(): String = compareKey

fun getLanguageId(locale: Locale): String = locale.getLanguageId()
