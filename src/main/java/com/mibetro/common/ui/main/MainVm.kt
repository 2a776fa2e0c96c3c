/*
 * ViewModel for the main screen. It exposes the injected network state and, on each activity
 * resume, checks whether saving media to the gallery must be switched off. When it must, it logs
 * an analytics event and then clears the preference.
 */
package com.mibetro.common.ui.main

import androidx.lifecycle.LiveData

import com.mibetro.common.base.BaseVm
import com.mibetro.data.local.Prefs
import com.mibetro.domain.analytics.Analytics
import com.mibetro.domain.analytics.AnalyticsEvent
import com.mibetro.domain.platform.network.state.NetworkState
import com.mibetro.media.util.MediaStoreManager

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class MainVm @Inject constructor(
    private val prefs: Prefs,
    private val analytics: Analytics,
    private val mediaStoreManager: MediaStoreManager,
    val networkState: LiveData<NetworkState>
) : BaseVm() {

    fun onResumeActivity() {
        // Turn off the save-to-gallery setting once its permission has been revoked
        if (mediaStoreManager.shouldTurnOffSaveToGalleryOption()) {
            analytics.logEvent(
                AnalyticsEvent.SaveMediaToGalleryEvent.create(
                    "turn_off_permission_revoked"
                )
            )

            // A later resume logs again only if shouldTurnOffSaveToGalleryOption still returns
            // true.
            prefs.settingsSaveMediaToGallery = false
        }
    }
}
