/*
 * Keeps the zoom-in actions setting as one mode that pairs on or off with an all or extreme scope.
 * Init loads the stored mode, and each user action saves a new mode before updateUI republishes
 * three flags from it.
 */
package com.mibetro.getcrupros.ui.settings.zoom

import androidx.lifecycle.MutableLiveData
import com.mibetro.common.base.NetworkingVm
import com.mibetro.data.local.Prefs
import com.mibetro.domain.analytics.Analytics
import com.mibetro.getcrupros.model.ZoomInActionsMode

class ZoomInActionsVm(
    private val prefs: Prefs,
    private val analytics: Analytics
) : NetworkingVm() {

    /**
     * True only for the two ON modes, so the scope options are enabled only while the feature is
     * on.
     */
    val isGroupEnabled = MutableLiveData(false)
    val isAllWoChecked = MutableLiveData(false)
    val isWeatherWoChecked = MutableLiveData(false)

    init {
        val mode = ZoomInActionsMode.fromPreferences(prefs)
        updateUI(mode)
    }

    /**
     * Choosing a scope always picks an ON mode, so it also switches the feature on.
     */
    fun onClickAllWo() {
        val mode = ZoomInActionsMode.ZOOM_IN_ACTIONS_ON_ALL_WO
        mode.saveToPreferences(prefs, analytics)
        updateUI(mode)
    }

    fun onClickWeatherWo() {
        val mode = ZoomInActionsMode.ZOOM_IN_ACTIONS_ON_EXTREME_WO
        mode.saveToPreferences(prefs, analytics)
        updateUI(mode)
    }

    /**
     * The scope comes from isAllWoChecked: unchecking while all is selected gives OFF_ALL_WO. A
     * false or null value falls back to the extreme scope.
     */
    fun updateGroupAvailability(isChecked: Boolean) {
        val mode = when {
            isChecked -> {
                if (isAllWoChecked.value == true)
                    ZoomInActionsMode.ZOOM_IN_ACTIONS_ON_ALL_WO
                else
                    ZoomInActionsMode.ZOOM_IN_ACTIONS_ON_EXTREME_WO
            }
            else -> {
                if (isAllWoChecked.value == true)
                    ZoomInActionsMode.ZOOM_IN_ACTIONS_OFF_ALL_WO
                else
                    ZoomInActionsMode.ZOOM_IN_ACTIONS_OFF_EXTREME_WO
            }
        }
        mode.saveToPreferences(prefs, analytics)
        updateUI(mode)
    }

    /**
     * For each of the four modes exactly one scope flag is set, and the group flag follows the on
     * or off half.
     */
    private fun updateUI(mode: ZoomInActionsMode) {
        isAllWoChecked.value = (mode == ZoomInActionsMode.ZOOM_IN_ACTIONS_OFF_ALL_WO
                || mode == ZoomInActionsMode.ZOOM_IN_ACTIONS_ON_ALL_WO)

        isWeatherWoChecked.value = (mode == ZoomInActionsMode.ZOOM_IN_ACTIONS_OFF_EXTREME_WO
                || mode == ZoomInActionsMode.ZOOM_IN_ACTIONS_ON_EXTREME_WO)

        isGroupEnabled.value = (mode == ZoomInActionsMode.ZOOM_IN_ACTIONS_ON_EXTREME_WO
                || mode == ZoomInActionsMode.ZOOM_IN_ACTIONS_ON_ALL_WO)
    }
}
