/*
 * Picks a country ISO code: the SIM's country when a telephony service exists and reports one,
 * otherwise the country of the system's first locale.
 */
package com.mibetro.data

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.telephony.TelephonyManager

fun Context.detectCurrentCountryIso(): String {
    val tm = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
    var countryIso = tm?.simCountryIso

    if (countryIso.isNullOrBlank()) {
        // Phones without SIM card
        val config = Resources.getSystem().configuration

        countryIso =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                // From API 24 the configuration holds a locale list; older releases expose a
                // single locale.
                config.locales.get(0).country
            else
                config.locale.country
    }

    return countryIso!!
}
