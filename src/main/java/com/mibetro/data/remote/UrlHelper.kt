/*
 * Strips every trailing '/' from a URL string and logs the input and the result; null or empty
 * input is returned unchanged.
 */
package com.mibetro.data.remote

import timber.log.Timber

object UrlHelper {
    /**
     * Walks back from the end while the character equals c, so "a//" stops at index 0 and gives
     * "a", and "//" runs past the start and gives "".
     */
    private fun removeTrail(c: Char, str: String?): String? {
        if (str != null && !str.isEmpty()) {
            val length: Int = str.length
            var i = length
            do {
                i--
                if (i < 0) {
                    return ""
                }
            } while (str[i] == c)
            return str.substring(0, i + 1)
        }
        return str
    }

    fun removeTrailingSlash(str: String?): String? {
        val removeTrail: String? = removeTrail('/', str)
        Timber.d("url=$str, result=$removeTrail")
        return removeTrail
    }
}
