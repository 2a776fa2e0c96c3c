/*
 * Replaces the base adapter's full redraw with a diff: setItems compares the old and new lists
 * through the two abstract checks, swaps the stored items, then sends only the changed positions
 * to the RecyclerView.
 */
package com.mibetro.common.widget.rv

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil

abstract class DiffCapableRvAdapter<ItemType, BindingType: ViewDataBinding>: BaseRvAdapter<ItemType, BindingType>() {

    override fun setItems(newData: List<ItemType>) {
        // calculateDiff reads dataSet through oldData, so it must finish before dataSet is
        // cleared; dispatch comes after the swap so rows rebind against the new items.
        val result = DiffUtil.calculateDiff(getDiffCallback(dataSet, newData))
        dataSet.clear()
        dataSet.addAll(newData)
        result.dispatchUpdatesTo(this)
    }

    private fun getDiffCallback(oldData: List<ItemType>, newData: List<ItemType>) = object: DiffUtil.Callback() {
        override fun getOldListSize() = oldData.size

        override fun getNewListSize() = newData.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return this@DiffCapableRvAdapter.areItemsTheSame(oldData[oldItemPosition], newData[newItemPosition])
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) : Boolean {
            return this@DiffCapableRvAdapter.areContentsTheSame(oldData[oldItemPosition], newData[newItemPosition])
        }
    }

    protected abstract fun areContentsTheSame(o1: ItemType, o2: ItemType): Boolean
    protected abstract fun areItemsTheSame(o1: ItemType, o2: ItemType): Boolean
}
