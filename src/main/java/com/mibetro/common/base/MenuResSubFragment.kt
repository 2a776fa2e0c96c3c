/*
 * Adds a fixed options menu to MvvmNavFragment screens. onCreate opts into the menu,
 * onCreateOptionsMenu inflates menuRes after the superclass adds its items, and the home item is
 * routed to the activity's back handling.
 */
package com.mibetro.common.base

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.annotation.MenuRes
import androidx.databinding.ViewDataBinding

/**
 * BaseSubFragment for screens that name their options menu as the property menuRes rather than
 * overriding getMenuRes(): the menu is always shown and the Up button acts as back.
 */
abstract class MenuResSubFragment<BindingType : ViewDataBinding, Vm : BaseVm> : MvvmNavFragment<BindingType, Vm>() {

    /**
     * Read on every onCreateOptionsMenu call and must name a menu resource.
     */
    @get:MenuRes
    abstract val menuRes: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(menuRes, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Returning true marks the Up item as handled, so the superclass never sees it.
            requireActivity().onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
