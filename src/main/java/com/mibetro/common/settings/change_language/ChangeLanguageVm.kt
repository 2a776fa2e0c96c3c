/*
 * Holds the language choice: currentLocale is read once from LocaleManager, selectedLocale starts
 * equal to it, and isLocaleSelectionChanged compares the two with areEquals.
 */
package com.mibetro.common.settings.change_language

import androidx.lifecycle.MutableLiveData
import com.mibetro.common.base.BaseVm
import com.mibetro.domain.platform.locale.LocaleManager
import com.mibetro.domain.platform.locale.areEquals
import java.util.Locale

class ChangeLanguageVm(
    private val localeManager: LocaleManager
) : BaseVm() {
//<editor-fold desc="Data fields">
    val allLocales by lazy { MutableLiveData(localeManager.availableLocales) }
    val currentLocale = localeManager.currentLocale
    var selectedLocale = currentLocale
//</editor-fold>

    val isLocaleSelectionChanged: Boolean
        get() = !currentLocale.areEquals(selectedLocale)
}
