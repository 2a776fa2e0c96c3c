/*
 * Keeps a typed phone number and a country ISO code in sync, and derives from them an E.164 string
 * and a validity flag. The country is held in SavedStateHandle and starts from the value stored in
 * Prefs. The E.164 value then feeds the validity check.
 */
package com.mibetro.common.base

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.mibetro.data.local.Prefs
import com.mibetro.domain.phone.PhoneTextFormatter
import timber.log.Timber

abstract class PhoneAwareVm(
    private val prefs: Prefs,
    private val phoneTextFormatter: PhoneTextFormatter,
    private val stateHandle: SavedStateHandle
) : NetworkingVm() {

    /**
     * A live data for a user-input phone number
     */
    val phoneNumber = MutableLiveData<String>()

    private val phoneE164 = MediatorLiveData<String?>()
    /**
     * The Prefs value is used only when the handle holds nothing under KEY_COUNTRY_ISO.
     */
    val countryIso =
        stateHandle.getLiveData<String>(KEY_COUNTRY_ISO, prefs.currentCountryIso)

    /* A live data for a checking phone number validity. */
    val isPhoneValid = MediatorLiveData<Boolean>()

    /**
     * Each derived value is recomputed when either input changes, reading the other input's
     * current value. isPhoneValid listens to phoneE164, so validity is checked against the E.164
     * string, not the raw input.
     */
    init {
        phoneE164.addSource(countryIso) { generatePhoneE164(phoneNumber.value, it) }
        phoneE164.addSource(phoneNumber) { generatePhoneE164(it, countryIso.value) }
        isPhoneValid.addSource(countryIso) { checkIfPhoneIsValid(phoneNumber.value, it) }
        isPhoneValid.addSource(phoneE164) { checkIfPhoneIsValid(it, countryIso.value) }
    }

    /**
     * If the number or the country is missing, phoneE164 keeps its old value. postValue delivers
     * the result later, so isPhoneValid updates after that.
     */
    protected fun generatePhoneE164(number: String?, iso: String?) {
        if (number == null || iso == null) {
            Timber.d("Could not process phoneNumber=$number, countryIso=$iso")
            return
        }

        val e164 = phoneTextFormatter.toE164Format(number.trim(), iso)
        Timber.d("e164=$e164")
        phoneE164.postValue(e164)
    }

    /**
     * Does nothing until a country is known.
     */
    fun selectPhoneCountry() {
        val countryIso = countryIso.value ?: return
        navState.postValue(SelectPhoneCountry(countryIso))
    }

    private fun checkIfPhoneIsValid(number: String?, iso: String?) {
        if (number == null || iso == null) {
            Timber.d("Could not process e164=$number, countryIso=$iso")
            return
        }

        val phoneNumberIsValidForCountry = phoneTextFormatter.isNumberValidForCountry(number, iso)

        Timber.d("enabled=$phoneNumberIsValidForCountry")
        isPhoneValid.postValue(phoneNumberIsValidForCountry)
    }

    /**
     * Nav event that carries the currently selected country ISO code.
     */
    class SelectPhoneCountry(val currentCountryIso: String) : BaseVm.NavState()

    companion object {
        private const val KEY_COUNTRY_ISO = "key_country_iso"
    }
}
