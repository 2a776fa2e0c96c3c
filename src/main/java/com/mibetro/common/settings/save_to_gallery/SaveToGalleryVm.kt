/*
 * Exposes the save-media-to-gallery setting from shared preferences as live data and changes it. A
 * click turns an enabled setting off at once, but when it is off it only posts a navigation state,
 * so enabling happens later through setSaveMediaToGallery.
 */
package com.mibetro.common.settings.save_to_gallery

import com.mibetro.common.base.BaseVm
import com.mibetro.common.base.livedata.BooleanPrefLiveData
import com.mibetro.data.local.Prefs
import com.mibetro.domain.analytics.Analytics
import com.mibetro.domain.analytics.AnalyticsEvent
import javax.inject.Inject

class SaveToGalleryVm @Inject constructor(
        private val prefs: Prefs,
        private val analytics: Analytics
) : BaseVm() {

    val canSaveMediaToGallery by lazy {
        // Reads false while the key is unset.
        BooleanPrefLiveData(prefs.sharedPreferences, "SETTING_SAVE_MEDIA_TO_GALLERY", false)
    }

    fun onSaveMediaToGallerySettingClick() {
        if (canSaveMediaToGallery.getCurrentValue()) setSaveMediaToGallery(false)
        else navState.postValue(SaveToGalleryNavState.SaveToGalleryIntent)
    }

    fun setSaveMediaToGallery(enabled: Boolean) {
        analytics.logEvent(AnalyticsEvent.SaveMediaToGalleryEvent.create(if (enabled) "turn_on" else "turn_off"))
        prefs.settingsSaveMediaToGallery = enabled
    }
}
