package com.mibetro.common.util.search

import android.view.MenuItem

import androidx.appcompat.widget.SearchView

import com.mibetro.common.ui.GetCruSearchView

/**
 * Adds on text change listener to a search view
 */
fun GetCruSearchView.onQueryChanged(onTextSubmit: ((String) -> Boolean)? = null, onTextChange: (String) -> Boolean) {
    setOnQueryTextListener(object : SearchView.OnQueryTextListener {
        // A null query reaches the callback as an empty string; with no submit callback, false
        // lets the search view handle submission itself.
        override fun onQueryTextSubmit(s: String?) = onTextSubmit?.invoke(s ?: "") ?: false
        override fun onQueryTextChange(s: String?) = onTextChange(s ?: "")
    })
}

/**
 * Sets expand and collapse listeners on a menu item
 */
fun MenuItem.onActionExpand(onActionExpand: (() -> Boolean)? = null, onActionCollapse: (() -> Boolean)? = null) {
    setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
        // Without an expand callback, true lets the item expand.
        override fun onMenuItemActionExpand(menuItem: MenuItem) = onActionExpand?.invoke() ?: true
        // The collapse callback's result decides whether the item may collapse; false keeps it
        // expanded. Without one, true lets the item collapse.
        override fun onMenuItemActionCollapse(menuItem: MenuItem): Boolean = onActionCollapse?.invoke() ?: true
    })
}
