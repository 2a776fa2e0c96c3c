/*
 * Base for delegates that each render one item type: the list-based getView checks isForViewType,
 * then passes the cast item to the subclass's typed getView.
 */
package com.mibetro.getcrupros.documents.common

import android.view.View
import android.view.ViewGroup

abstract class AbsAdapterDelegate<in T>(val viewType: Int) {

    abstract fun isForViewType(items: List<*>, position: Int): Boolean
    abstract fun getView(item: T, convertView: View?, parent: ViewGroup): View

    fun getView(items: List<*>, position: Int, convertView: View?, parent: ViewGroup): View {
        if (isForViewType(items, position)) {
            // T is erased at runtime, so this cast is unchecked; isForViewType must only accept
            // items that really are of type T.
            @Suppress("UNCHECKED_CAST")
            return getView(items[position] as T, convertView, parent)
        } else throw IllegalArgumentException(
            "Incorrect item type. " +
                    "List position: $position, received item type: ${items[position]!!::class.simpleName}"
        )
    }

    abstract fun isEnabled(): Boolean
}
