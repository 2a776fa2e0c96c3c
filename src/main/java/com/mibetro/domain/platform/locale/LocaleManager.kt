/*
 * Contract for app locale handling: choosing, storing and applying a Locale to a Context's
 * resources, and describing it for request headers and display.
 */
package com.mibetro.domain.platform.locale

import android.content.Context
import java.util.Locale

interface LocaleManager {
    fun getLocaleHeader(context: Context) : String
    val currentLocale : Locale
    fun updateResources(context: Context, locale: Locale): Context?
    fun updateResourcesLegacy(context: Context, locale: Locale): Context?
    @Suppress("UNUSED_PARAMETER")
    fun onAttach(context: Context, defaultLanguageCode: Any) : Context?

    val isRtlLocale : Boolean
    /**
     * The result is nullable, so callers must handle a tag that maps to no Locale.
     */
    fun localeForTag(tag : String) : Locale?
    val currentLanguageName : String
    fun getAppropriateLocale(context : Context) : Locale
    val availableLocales : List<Locale>
    fun storeLocale(context: Context, locale: Locale)
    fun getDisplayLanguage(locale : Locale): String
}
