/*
 * Exposes the input method system service, cast nullably, as a Context property.
 */
package com.mibetro.common.extensions

import android.content.Context
import android.view.inputmethod.InputMethodManager

val Context.inputMethodManager: InputMethodManager?
    get() = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
