/*
 * Hosts the contacts navigation graph: Hilt supplies TmpContactsVm, and the base class inflates
 * activity_main_contacts. After creation the action bar is bound to the nav_host_contacts
 * controller with no top-level destinations, so every screen shows Up. A destination listener then
 * sets the up icon back to btn_back, since the navigation setup installs its own indicator on each
 * change.
 */
package com.mibetro.getcrupros.ui.contacts

import android.os.Bundle

import androidx.activity.viewModels
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController

import com.mibetro.getcrupros.R
import com.mibetro.getcrupros.databinding.ActivityMainContactsBinding

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainContactsActivity : Hilt_MainContactsActivity<ActivityMainContactsBinding, TmpContactsVm>() {

  override val vm: TmpContactsVm by viewModels()

  override val layoutRes: Int
    get() = R.layout.activity_main_contacts

  override fun onPostCreate(savedInstanceState: Bundle?) {
    super.onPostCreate(savedInstanceState)
    if (supportActionBar != null) {
      setupActionBarWithNavController(findNavController(R.id.nav_host_contacts), AppBarConfiguration.Builder().build())
    }
    findNavController(R.id.nav_host_contacts).addOnDestinationChangedListener { _, _, _ ->
      supportActionBar?.setHomeAsUpIndicator(R.drawable.btn_back)
    }
  }
}
