/*
 * Base activity for main screens: it wires the action bar to the main navigation host, passes each
 * resume to MainVm, and handles sign-out. signOut sends an empty PA token to the server, wipes
 * stored data, cancels the two background workers, and finishes with result code 2 for the caller.
 */
package com.mibetro.common.ui.main

import android.os.Bundle

import androidx.activity.viewModels
import androidx.databinding.ViewDataBinding
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController

import com.mibetro.common.R
import com.mibetro.common.base.MvvmActivity
import com.mibetro.common.managers.DataStoreManager
import com.mibetro.common.work.ArchivationWorker
import com.mibetro.common.work.UpdateExtensionWorker
import com.mibetro.rest.api.PNApiController
import com.mibetro.rest.dto.misc.HttpError

import javax.inject.Inject

/*
* Used to process user sign out
* */
abstract class BaseMainActivity<BindingType : ViewDataBinding> :
    MvvmActivity<BindingType, MainVm>() {

    @Inject
    protected lateinit var dataStoreManager: DataStoreManager

    override val vm: MainVm by viewModels()

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        if (supportActionBar != null) {
            val navController = findNavController(R.id.nav_host_main)
            // No top-level destinations are given, so the Up button is set up for every
            // destination.
            val appBarConfiguration = AppBarConfiguration.Builder().build()
            setupActionBarWithNavController(navController, appBarConfiguration)
        }

        // Reapplies the custom back icon on every destination change; without an action bar the
        // safe call does nothing.
        findNavController(R.id.nav_host_main).addOnDestinationChangedListener { _, _, _ ->
            supportActionBar?.setHomeAsUpIndicator(R.drawable.btn_back)
        }
    }

    override fun onResume() {
        super.onResume()

        vm.onResumeActivity()
    }

    fun signOut() {
        // The request is built from serverConfig before clearAllData runs. Its result and errors
        // are ignored, so sign-out goes on either way.
        PNApiController(
            dataStoreManager.serverConfig,
            @Suppress("EmptyMethod")
            object : PNApiController.PNApiCallback {
                override fun notifyError(error: HttpError) {}
                override fun resultUpdatePAToken() {}
            }
        )
            .updatePAToken("")

        dataStoreManager.clearAllData(this)

        ArchivationWorker.cancel(this)
        UpdateExtensionWorker.cancel(this)

        // Sign-out result code
        setResult(2)
        finish()
    }
}
