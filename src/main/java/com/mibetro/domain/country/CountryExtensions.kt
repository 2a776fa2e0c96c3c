package com.mibetro.domain.country

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.telephony.TelephonyManager

import com.mibetro.domain.platform.locale.LocaleManager

import java.util.Locale

/**
 * Prefers the SIM's country and falls back to the system locale's country, so the result reflects
 * the device's region rather than the app's language setting.
 */
fun Context.detectCurrentCountryIso(): String {
    val manager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
    var countryName = manager?.simCountryIso;
    
    // A missing telephony service, absent SIM or blank ISO all land here.
    if (countryName.isNullOrBlank()) {
        val systemLanguage = Resources.getSystem().configuration

        // Configuration.locales exists from API 24; older devices only expose the single
        // deprecated locale.
        countryName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            systemLanguage.locales.get(0).country
        } else {
            @Suppress("DEPRECATION")
            systemLanguage.locale.country
        }
    }
    // Both locale getters return a String, so this never throws after the fallback, but it may be
    // an empty string.
    return countryName!!
}

/** Returns English country name from country ISO code. */
fun String.getCountryNameEng(): String {

    // Locale actually doesn't have proper name for country with ISO code tw.
    if (this.equals("tw", ignoreCase = true))
        return "China Taiwan";

    // An empty language with this region gives just the country's English name, e.g. "de" gives
    // "Germany".
    return Locale("", this).getDisplayCountry(Locale.ENGLISH)
}

/** Returns English country name from country ISO code. */
fun LocaleManager.getCountryNameEng(countryIso: String): String = countryIso.getCountryNameEng()

fun Context.detectCurrentCountry(): String {
    return detectCurrentCountryIso().getCountryNameEng()
}
