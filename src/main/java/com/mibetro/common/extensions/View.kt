/*
 * Hides the soft keyboard for this view's window, and does nothing when inputMethodManager is
 * null.
 */
package com.mibetro.common.extensions

import android.view.View

fun View.hideKeyboard() {
    context.inputMethodManager?.hideSoftInputFromWindow(windowToken, 0)
}
