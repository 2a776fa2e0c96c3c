/*
 * Implemented by classes that choose a view holder layout for each view type.
 */
package com.mibetro.common.base

import androidx.annotation.LayoutRes

interface RequiresVhLayoutResId {
    @LayoutRes
    fun getVhLayoutRes(viewType: Int): Int
}
