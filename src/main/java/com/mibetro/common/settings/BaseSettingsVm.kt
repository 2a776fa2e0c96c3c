/*
 * Holds the settings screen state as LiveData and turns each row click into a SettingsNavState
 * posted on navState for the fragment to act on. readDataFromSharedPrefs loads the display values
 * from Prefs, LocaleManager and CombineToPdfModeManager, and the base fragment calls it on each
 * resume.
 */
package com.mibetro.common.settings

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.mibetro.common.R
import com.mibetro.common.base.BaseVm
import com.mibetro.common.managers.CombineToPdfModeManager
import com.mibetro.data.local.Prefs
import com.mibetro.domain.country.getCountryNameEng
import com.mibetro.domain.platform.locale.LocaleManager

abstract class BaseSettingsVm(
        protected val prefs: Prefs,
        private val localeManager: LocaleManager,
        private val context: Context,
        private val combineToPdfModeManager: CombineToPdfModeManager
) : BaseVm() {

    val clientName = MutableLiveData<String>()
    /**
     * Country is computed once at construction and, unlike the other fields, is not reloaded by
     * readDataFromSharedPrefs.
     */
    val country = MutableLiveData<String>(localeManager.getCountryNameEng(prefs.currentCountryIso))
    val language = MutableLiveData<String>()
    /**
     * Holds a string resource id for the on or off label, not display text, and
     * saveMediaToGalleryTitle works the same way.
     */
    val combinePdf = MutableLiveData<Int>()
    val version = MutableLiveData<String>()
    val saveMediaToGalleryTitle = MutableLiveData<Int>()

    fun onSignOutClick() {
        // postValue delivers on the main thread later, so two posts before delivery leave only the
        // later state.
        navState.postValue(SettingsNavState.SignOut)
    }

    fun onClientNameClick() {
        navState.postValue(SettingsNavState.ClientName)
    }

    fun onCountryClick() {
        navState.postValue(SettingsNavState.Country)
    }

    fun onLanguageClick() {
        navState.postValue(SettingsNavState.Language)
    }

    fun onCombinePdfClick() {
        navState.postValue(SettingsNavState.CombinePdf)
    }

    fun onSaveMediaToGalleryClick() {
        navState.postValue(SettingsNavState.SaveMediaToGallery)
    }

    /**
     * Open so subclasses can load extra fields, but these four values are filled only by this base
     * version.
     */
    open fun readDataFromSharedPrefs() {
        clientName.postValue(prefs.clientName)
        language.postValue(localeManager.currentLanguageName)
        combinePdf.postValue(if (combineToPdfModeManager.get().isOn()) R.string.settings_lbl_on else R.string.settings_lbl_off)
        saveMediaToGalleryTitle.postValue(if (prefs.settingsSaveMediaToGallery) R.string.settings_lbl_on else R.string.settings_lbl_off)
    }
}
