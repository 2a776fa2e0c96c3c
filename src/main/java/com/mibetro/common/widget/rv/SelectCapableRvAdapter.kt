/*
 * Adds one selected item to the diffing adapter, kept both as the item and as its index in
 * dataSet; the index is searched again after each new list or new selection.
 */
package com.mibetro.common.widget.rv

import androidx.databinding.ViewDataBinding

abstract class SelectCapableRvAdapter<ItemType, BindingType: ViewDataBinding>(selectedItem: ItemType? = null)
    : DiffCapableRvAdapter<ItemType, BindingType>() {
    protected var selectedItem = selectedItem
        private set
    protected var selectedPosition = -1

    override fun setItems(newData: List<ItemType>) {
        super.setItems(newData)
        searchIfSelectedItemIsPresent()
    }

    fun updateSelectedItem(selectedItem: ItemType?) {
        this.selectedItem = selectedItem
        val oldPosition = this.selectedPosition
        selectedPosition = -1
        if (oldPosition != -1) notifyItemChanged(oldPosition)
        searchIfSelectedItemIsPresent()
        notifyItemChanged(selectedPosition)
    }

    private fun searchIfSelectedItemIsPresent() {
        // Matches with areContentsTheSame and takes the first such item; with no match the index
        // is that of null, which is -1 in a list holding no nulls.
        selectedPosition = dataSet.indexOf(dataSet.firstOrNull { item ->
            val selected = selectedItem
            selected != null && this@SelectCapableRvAdapter.areContentsTheSame(item, selected)
        })
    }
}
