/*
 * Hosts the main navigation graph and sends launch intents whose action contains the
 * geofence-prompt marker to the geofencing settings screen. The first intent is checked in
 * onPostCreate, and intents delivered to the running activity go through the same check in
 * onNewIntent.
 */
package com.mibetro.getcrupros.ui.main

import android.content.Intent
import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.mibetro.getcrupros.R
import com.mibetro.getcrupros.databinding.ActivityMainBinding
import com.mibetro.getcrupros.ui.settings.geofencing.GeofencingSettingsFragmentDirections
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity<ActivityMainBinding>() {

    /**
     * Resolved on first use, which happens after the layout holding nav_host_main has been
     * inflated.
     */
    private val navController: NavController by lazy { findNavController(R.id.nav_host_main) }

    override val layoutRes: Int get() {
        return R.layout.activity_main
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        openGeofencingScreen(intent)
        // Clearing the action means a later check of this same intent will not navigate again.
        intent.action = null
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        openGeofencingScreen(intent)
    }

    private fun openGeofencingScreen(intent: Intent?) {
        val action = intent?.action
        if (action != null && action.contains(".launch.GEO_PROMPTS_ACTIVITY")) {
            navController.navigate(GeofencingSettingsFragmentDirections.actionGlobalGeofencingSettingsFragment())
        }
    }

    override fun autoShowGeofenceError(): Boolean {
        // Returns false only while the geofencing screen is shown.
        return navController.currentDestination?.id != R.id.geofencingSettingsFragment
    }
}
