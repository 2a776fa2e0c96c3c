/*
 * Exposes the global action to this screen by delegating to MainDirections, so callers receive
 * that same NavDirections.
 */
package com.mibetro.getcrupros.ui.settings.geofencing

import androidx.navigation.NavDirections
import com.mibetro.getcrupros.MainDirections

class GeofencingSettingsFragmentDirections {
    companion object {

        fun actionGlobalGeofencingSettingsFragment(): NavDirections {
            return MainDirections.actionGlobalGeofencingSettingsFragment()
        }
    }

}
