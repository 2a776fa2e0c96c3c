/*
 * Extends the shared settings view model with geofencing and zoom-in-actions labels and click
 * handlers for three more screens. Construction publishes a fixed version string and registers a
 * preference listener, which onCleared removes. While the listener is registered, a geofence
 * schedule status that reads as FAILED refreshes all labels and emits GeofencingFailed for the
 * fragment to show a dialog. The labels are exposed as string resource ids, and the view resolves
 * them to text.
 */
package com.mibetro.getcrupros.ui.settings

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.mibetro.common.GeofenceStatus
import com.mibetro.common.managers.CombineToPdfModeManager
import com.mibetro.common.settings.BaseSettingsVm
import com.mibetro.common.settings.SettingsNavState
import com.mibetro.data.local.Prefs
import com.mibetro.domain.platform.locale.LocaleManager
import com.mibetro.getcrupros.R
import com.mibetro.getcrupros.model.ZoomInActionsMode

class SettingsVm constructor(
  prefs: Prefs,
  localeManager: LocaleManager,
  context: Context,
  combineToPdfModeManager: CombineToPdfModeManager,
) : BaseSettingsVm(prefs, localeManager, context, combineToPdfModeManager) {
    /**
     * Kept in a field so the same instance is passed to both register and unregister. A new lambda
     * would not match and would never be removed.
     */
    private val sharedPreferencesListener =
        SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, s ->
            sharedPrefsChanged(sharedPreferences, s)
        }
    /**
     * Holds a string resource id: settings_lbl_on when the stored geofence status is on, otherwise
     * settings_lbl_off.
     */
    val geofencingTitle = MutableLiveData<Int>()
        val zoomInActionsTitle = MutableLiveData<Int>()

    init {
        version.postValue("5.9.0.0")
        prefs.registerSharedPrefListener(sharedPreferencesListener)
    }

    override fun onCleared() {
        prefs.unregisterSharedPrefListener(sharedPreferencesListener)
        super.onCleared()
    }

    fun onGeofencingClick() {
        navState.postValue(SettingsNavState.Geofencing)
    }

    fun onZoomActionsClick() {
        navState.postValue(SettingsNavState.ZoomActions)
    }

    fun onNotificationsClick() {
        navState.postValue(SettingsNavState.Notifications)
    }

    private fun sharedPrefsChanged(sharedPreferences: SharedPreferences, s: String?) {
        // TextUtils.equals accepts a null key, which the listener can receive, so no separate null
        // check is needed.
        if (TextUtils.equals("GeofenceScheduleStatus", s)) {
            val geofenceStatus = GeofenceStatus.fromPrefs()
            // Only FAILED reacts here. Labels are refreshed before the nav state is posted, so the
            // dialog appears with up-to-date titles.
            if (geofenceStatus == GeofenceStatus.FAILED) {
                readDataFromSharedPrefs()
                navState.postValue(SettingsNavState.GeofencingFailed)
            }
        }
    }

    override fun readDataFromSharedPrefs() {
        super.readDataFromSharedPrefs()
        geofencingTitle.postValue(
            if(GeofenceStatus.fromPrefs().isOn()) {
                R.string.settings_lbl_on
            } else {
                R.string.settings_lbl_off
            }
        )
        // The label comes from the stored zoom mode's own modeName, so a mode change shows up on
        // the next refresh.
        zoomInActionsTitle.postValue(ZoomInActionsMode.fromPreferences().modeName())
    }
}
