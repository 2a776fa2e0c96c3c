/*
 * Lets a RecyclerView adapter animate a list change: DiffUtil compares the old and new lists with
 * the two given predicates and sends the resulting inserts, removals, moves and changes to the
 * adapter.
 */
package com.mibetro.common.util

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

interface AutoUpdatableAdapter {

    /**
     * By default, items match only when they are the same reference, and contents match when they
     * are equal by equals.
     */
    fun <T> autoNotify(
        adapter: RecyclerView.Adapter<*>,
        old: List<T>,
        new: List<T>,
        compareItems: (T, T) -> Boolean = { left, right -> left === right },
        compareContents: (T, T) -> Boolean = { left, right -> left == right }
    ) {
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size

            override fun getNewListSize() = new.size

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return compareItems(old[oldItemPosition], new[newItemPosition])
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return compareContents(old[oldItemPosition], new[newItemPosition])
            }
        })

        diff.dispatchUpdatesTo(adapter)
    }
}
