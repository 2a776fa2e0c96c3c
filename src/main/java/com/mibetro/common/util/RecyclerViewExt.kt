/*
 * Index of the adapter's last item; an empty adapter gives -1.
 */
package com.mibetro.common.util

import androidx.recyclerview.widget.RecyclerView

val RecyclerView.Adapter<*>.lastItemIndex: Int
    get() = itemCount - 1
