/*
 * Adds an options menu to the navigation fragment base: when hasOptionsMenu is true the resource
 * from getMenuRes is inflated. The home item is handled as a back press on the activity.
 */
package com.mibetro.common.base

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.annotation.MenuRes
import androidx.databinding.ViewDataBinding
import com.mibetro.common.R

abstract class BaseSubFragment<BindingType : ViewDataBinding, Vm : BaseVm> : MvvmNavFragment<BindingType, Vm>() {

    open val hasOptionsMenu: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read in onCreate, so an override takes effect as long as its value is fixed by then.
        setHasOptionsMenu(hasOptionsMenu)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        if (hasOptionsMenu) {
            inflater.inflate(getMenuRes(), menu)
        }
    }

    @MenuRes
    open fun getMenuRes() = R.menu.empty

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Consumes the up button by calling the activity's back press; other items go to the
        // default handling.
        if (item.itemId == android.R.id.home) {
            requireActivity().onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
