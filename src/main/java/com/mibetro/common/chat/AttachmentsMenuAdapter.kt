/*
 * Shows AttachmentsMenuItem rows in a RecyclerView and passes taps on a row to the callback given
 * to the constructor. A new list set through setItems fires the observable delegate, which hands
 * the old and new lists to autoNotify from AutoUpdatableAdapter. Each ViewHolder keeps the item it
 * last bound, and its onClick hands that item to the callback. The item with id 1 is drawn as a
 * padded row whose container is not clickable.
 */
package com.mibetro.common.chat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.mibetro.common.R
import com.mibetro.common.databinding.ListAttachmentsMenuBinding
import com.mibetro.common.util.AutoUpdatableAdapter

import kotlin.properties.Delegates

class AttachmentsMenuAdapter(private val onItemClickListener: (AttachmentsMenuItem)-> Unit)
    : RecyclerView.Adapter<AttachmentsMenuAdapter.ViewHolder>(), AutoUpdatableAdapter {

    /**
     * Starts as an empty list, so getItemCount returns 0 until setItems is called.
     */
    private var menuItems: List<AttachmentsMenuItem> by Delegates.observable(listOf()) { _, old, new ->
        autoNotify(this, old, new)
    }

    /**
     * Replaces the whole list.
     */
    fun setItems(itemList: List<AttachmentsMenuItem>) {
        menuItems = itemList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ListAttachmentsMenuBinding.inflate(LayoutInflater.from(parent.context), parent, false), onItemClickListener)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
       holder.bind(menuItems[position])
    }

    override fun getItemCount(): Int {
        return menuItems.size
    }

    inner class ViewHolder(private val binding: ListAttachmentsMenuBinding, private val onItemClickListener: (AttachmentsMenuItem) -> Unit)
        : RecyclerView.ViewHolder(binding.getRoot()), View.OnClickListener {

        /**
         * Set in bind. onClick reads it, so a tap before the first bind would throw because the
         * lateinit is not initialised.
         */
        lateinit var attachmentsMenuItem: AttachmentsMenuItem

        init {
            // The listener is attached once per holder, not on each bind. It always reports
            // whichever item is bound at the time of the tap.
            binding.menuAttachmentsContainer.setOnClickListener(this)
        }

        fun bind(item: AttachmentsMenuItem) {
            attachmentsMenuItem = item

            // Views are recycled, so the icon is shown again for an item that has one.
            item.icon?.let { iconRes -> binding.menuIcon.setImageResource(iconRes); binding.menuIcon.visibility = View.VISIBLE } ?: run { binding.menuIcon.visibility = View.GONE }
            binding.menuDescription.let { textView ->
                textView.text = textView.context.getString(item.menuItemDescription)
                // The padding and clickable state are set for every item, so a recycled holder does
                // not keep the summary line's.
                if (item.id == 1) {
                    // item with id 1 is a non-clickable summary line with larger padding
                    val largePadding = textView.context.getResources().getDimensionPixelOffset(R.dimen.dp_16)
                    textView.setPadding(largePadding, largePadding, largePadding, largePadding)
                    // This has to run after the listener from init, because setting a click
                    // listener makes the view clickable again.
                    binding.menuAttachmentsContainer.isClickable = false
                } else {
                    textView.setPadding(0, 0, 0, 0)
                    binding.menuAttachmentsContainer.isClickable = true
                }
            }
        }

        override fun onClick(view: View) {
            onItemClickListener(attachmentsMenuItem)
        }
    }
}
