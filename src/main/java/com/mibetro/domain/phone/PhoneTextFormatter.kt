/*
 * Parses, validates and formats phone numbers with libphonenumber, leaving two inputs to
 * subclasses: the default country code used when a method is given none, and whether numbers
 * should be shown in international format. Every public method goes through the private
 * parsePhone, which upper-cases the country code. Each method catches NumberParseException itself
 * and returns a neutral result instead of throwing: the raw or digit-only text, false, or null.
 */
package com.mibetro.domain.phone

import android.text.TextUtils
import androidx.core.text.BidiFormatter
import com.mibetro.domain.extensions.nonBreakingSpace
import com.mibetro.domain.platform.locale.LocaleManager
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import java.util.Locale

abstract class PhoneTextFormatter(private val phoneCountryMapper: PhoneCountryMapper,
                                  private val localeManager: LocaleManager) {

    abstract fun getIsPhoneInternationalFormat(): Boolean
    /**
     * May be null; the single-argument parsePhone then parses without a default region, so only
     * numbers written with a leading plus can succeed, and toPhoneFormat(String) throws at its !!.
     */
    abstract val countryIso: String?


    fun toE164Format(phoneNumber: String, countryIso: String): String {
        return try {
            val phoneNumberObj = parsePhone(phoneNumber, countryIso)

            val phoneCountry = phoneCountryMapper.getCountry(countryIso)
            if (phoneCountry != null) {
                // The mapper lookup is exact-case, so a lower-case code still parses, because
                // parsePhone upper-cases it, but skips this override.
                phoneNumberObj.countryCode = phoneCountry.regionCode
            }

            PhoneNumberUtil.getInstance().format(phoneNumberObj, PhoneNumberUtil.PhoneNumberFormat.E164)

        } catch (e: NumberParseException) {
            // On parse failure, returns only the digits: "+44 (20) 1234" becomes "44201234", with
            // no leading plus.
            phoneNumber.replace("\\D".toRegex(), "")
        }
    }

    fun isNumberValid(phoneNumber: String): Boolean {
        return try {
            val phoneNumberObj = parsePhone(phoneNumber)
            PhoneNumberUtil.getInstance().isValidNumber(phoneNumberObj)

        } catch (e: NumberParseException) {
            false
        }
    }

    fun isNumberValidForCountry(phoneNumber: String, countryIso: String): Boolean {
        return try {
            val phoneNumberObj = parsePhone(phoneNumber, countryIso)
            PhoneNumberUtil.getInstance().isValidNumber(phoneNumberObj)

        } catch (e: NumberParseException) {
            false
        }
    }

    fun toPhoneFormat(phoneNumber: String): String {
        return toPhoneFormat(phoneNumber, countryIso!!)
    }

    fun toPhoneFormatBidi(phoneNumber: String): String {
        val bidiFormatter = BidiFormatter.getInstance()
        val phone = bidiFormatter.unicodeWrap(toPhoneFormat(phoneNumber))
        // The !! throws if nonBreakingSpace() returns null; outside RTL locales the bidi-wrapped
        // text is returned unchanged.
        return if (localeManager.isRtlLocale) phone.nonBreakingSpace()!! else phone
    }

    fun toPhoneFormat(phoneNumber: String, countryIso: String): String {
        var checkedIsPhoneInternationalFormat = getIsPhoneInternationalFormat()
        return try {
            val phoneNumberObj = parsePhone(phoneNumber, countryIso)
            // Numbers from another country than the given one are always shown internationally
            if (PhoneNumberUtil.getInstance().getCountryCodeForRegion(countryIso) != phoneNumberObj.countryCode) {
                // Example: with countryIso "DE" (calling code 49), "+33 1 23 45 67 89" parses with
                // code 33, so it is shown internationally whatever the subclass flag says.
                checkedIsPhoneInternationalFormat = true
            }
            PhoneNumberUtil.getInstance().format(phoneNumberObj, if (checkedIsPhoneInternationalFormat)
                PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL
            else PhoneNumberUtil.PhoneNumberFormat.NATIONAL)

        } catch (e: NumberParseException) {
            phoneNumber
        }
    }

    fun getCountryIso(phoneNumber: String): String? {
        var countryIso: String? = null
        try {
            val phoneNumberObj = parsePhone(phoneNumber)
            // Stays null when parsing fails or when the library finds no region for the number.
            countryIso = PhoneNumberUtil.getInstance().getRegionCodeForNumber(phoneNumberObj)

        } catch (e: NumberParseException) {
        }

        return countryIso
    }

    open fun isPhonePossibleForCountry(phoneNumber: String, countryIso: String): Boolean {
        return try {
            // Parses against the default countryIso property, not the countryIso argument, which
            // is only compared afterwards.
            val phoneNumberObj = parsePhone(phoneNumber)
            val regionCode = PhoneNumberUtil.getInstance().getRegionCodeForNumber(phoneNumberObj)
            if (TextUtils.isEmpty(regionCode)) {
                // When no single region is resolved, any region sharing the number's calling code
                // counts as a match, so a number with calling code 1 passes for either "US" or
                // "CA".
                for (countryCodeStr in PhoneNumberUtil.getInstance().getRegionCodesForCountryCode(phoneNumberObj.countryCode)) {
                    if (countryCodeStr.equals(countryIso, ignoreCase = true)) {
                        return true
                    }
                }
                false
            } else {
                regionCode.equals(countryIso, ignoreCase = true)
            }

        } catch (e: NumberParseException) {
            false
        }
    }

    private fun parsePhone(phoneNumber: String): Phonenumber.PhoneNumber {
        return parsePhone(phoneNumber, countryIso)
    }

    @Throws(NumberParseException::class)
    private fun parsePhone(phoneNumber: String, countryIso: String?): Phonenumber.PhoneNumber {
        val phoneUtil = PhoneNumberUtil.getInstance()

        // A null or empty code is passed through unchanged; any other code is upper-cased with the
        // default locale before parsing.
        return phoneUtil.parse(phoneNumber, if (TextUtils.isEmpty(countryIso)) countryIso else countryIso!!.uppercase(Locale.getDefault()))
    }
}
