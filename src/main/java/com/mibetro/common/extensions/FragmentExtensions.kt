/*
 * Fragment helpers that reach system services and views through the host activity, so the fragment
 * must be attached; the no-argument hideKeyboard targets the focused view, else the fragment's
 * root view.
 */
package com.mibetro.common.extensions

import android.app.SearchManager
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment

fun Fragment.getSearchManager(): SearchManager? = requireActivity().getSystemService(Context.SEARCH_SERVICE) as SearchManager?

fun Fragment.requireContentView(): View = requireActivity().findViewById(android.R.id.content)

fun Fragment.hideKeyboard(view: View) {
    view.hideKeyboard()
}

fun Fragment.hideKeyboard() {
    hideKeyboard(requireActivity().currentFocus ?: requireView())
}
