/*
 * Builds the URL for a web view by appending the stored country, a short language code and a fixed
 * mobile flag as query parameters to a base URL.
 */
package com.mibetro.common.ui.webview

import android.content.Context
import com.mibetro.common.base.BaseVm
import com.mibetro.data.local.Prefs
import com.mibetro.domain.platform.locale.LocaleManager
import java.util.Locale
import timber.log.Timber

class WebViewVm(
    private val context: Context,
    private val prefs: Prefs,
    private val localeManager: LocaleManager
) : BaseVm() {

    private fun getCountryParam(): String {
        return prefs.currentCountryIso!!.lowercase(Locale.ENGLISH)
    }

    private fun getLanguageParam(): String {
        val languageHeader = localeManager.getLocaleHeader(context)
        // Chinese script tags stay whole, so "zh-Hans" ends up "zh-hans"; other headers are cut to
        // two letters, e.g. "pt-BR" becomes "pt".
        val languageShort = when (languageHeader) {
            "zh-Hans", "zh-Hant" -> languageHeader
            else -> if (languageHeader.length > 2) languageHeader.substring(0..1) else languageHeader
        }
        return languageShort.lowercase(Locale.ENGLISH)
    }

    fun generateCompleteUrl(baseUrl: String): String {
        val language = getLanguageParam()
        val country = getCountryParam()
        return "$baseUrl?country=$country&lang=$language&ismobile=1".also { Timber.d("url=$it") }
    }
}
