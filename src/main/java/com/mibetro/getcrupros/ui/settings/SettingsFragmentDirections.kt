/*
 * Wraps the action ids of the settings screen's navigation graph in ActionOnlyNavDirections, one
 * factory function per reachable destination. None of the actions carry arguments, so each
 * direction holds only the action id, and the graph decides the target. The private constructor
 * leaves the companion functions as the only way in.
 */
package com.mibetro.getcrupros.ui.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mibetro.getcrupros.R

class SettingsFragmentDirections private constructor() {
  companion object {
    /**
     * Each call builds a new object. navigate throws IllegalArgumentException if the current
     * destination does not define this action id.
     */
    fun actionSettingFragmentToChangeCountryFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingFragment_to_changeCountryFragment)

    fun actionSettingFragmentToChangeLanguageFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingFragment_to_changeLanguageFragment)

    fun actionSettingFragmentToSaveMediaToGalleryFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingFragment_to_saveMediaToGalleryFragment)

    fun actionSettingFragmentToChangeNameFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingFragment_to_changeNameFragment)

    fun actionSettingFragmentToCombinePdfFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingFragment_to_combinePdfFragment)

    fun actionSettingFragmentToZoomInActionsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingFragment_to_zoomInActionsFragment)

    fun actionSettingFragmentToNotificationFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingFragment_to_notificationFragment)

    fun actionSettingFragmentToGeofencingSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settingFragment_to_geofencingSettingsFragment)
  }
}
