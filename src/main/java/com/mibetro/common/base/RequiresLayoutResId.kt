/*
 * Implemented by classes that supply a layout resource ID as a property.
 */
package com.mibetro.common.base

import androidx.annotation.LayoutRes

interface RequiresLayoutResId {
    @get:LayoutRes
    val layoutRes: Int
}
