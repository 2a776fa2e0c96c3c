/*
 * Adapts the shared phone text formatter to this app by reading the international-format flag and
 * the current country ISO, which may be null, from Prefs.
 */
package com.mibetro.common.managers

import com.mibetro.data.local.Prefs
import com.mibetro.domain.phone.PhoneCountryMapper
import com.mibetro.domain.phone.PhoneTextFormatter
import com.mibetro.domain.platform.locale.LocaleManager

class PhoneTextFormatterImpl( phoneCountryMapper: PhoneCountryMapper, localeManager: LocaleManager,
    private val prefs: Prefs
) :
    PhoneTextFormatter(phoneCountryMapper, localeManager) {

    override fun getIsPhoneInternationalFormat(): Boolean =
        prefs.getIsPhoneFormatInternational(true)

    override val countryIso: String?
        get() = prefs.currentCountryIso
}
