/*
 * Navigation directions to the geofencing settings screen; only the companion factory is usable,
 * because the constructor is private.
 */
package com.mibetro.getcrupros

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class MainDirections private constructor() {
    companion object {
        fun actionGlobalGeofencingSettingsFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_global_geofencingSettingsFragment)
    }
}
