/*
 * Activity base that links the action bar, when there is one, to the navigation controller of the
 * host with id navHostId, using a configuration with no top-level destinations. It resets the up
 * indicator to a back icon after each destination change.
 */
package com.mibetro.common.base

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import com.mibetro.common.R

abstract class BaseTmpActivity<BindingType : ViewDataBinding, VmType : BaseVm> : MvvmActivity<BindingType, VmType>() {

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        if (supportActionBar != null) {
            val appBarConfiguration = AppBarConfiguration.Builder().build()
            setupActionBarWithNavController(findNavController(navHostId), appBarConfiguration)
        }

        findNavController(navHostId).addOnDestinationChangedListener { _, _, _ ->
            supportActionBar?.setHomeAsUpIndicator(R.drawable.btn_back)
        }
    }

    /**
     * Must be the id of a navigation host in this activity's layout, or findNavController throws
     * in onPostCreate.
     */
    abstract val navHostId: Int
}
