/*
 * Shows locales as selectable rows, each labelled with the locale manager's display language and
 * checked when it matches the adapter's selected locale; a tap goes to the Contract. Row identity
 * uses plain Locale equality while the checked state and content diff use areEquals, so the two
 * comparisons may disagree.
 */
package com.mibetro.common.settings.change_language

import com.mibetro.common.R
import com.mibetro.common.databinding.ItemChangeLanguageBinding
import com.mibetro.common.widget.rv.BaseVh
import com.mibetro.common.widget.rv.SelectCapableRvAdapter
import com.mibetro.domain.platform.MibetroApplication
import com.mibetro.domain.platform.locale.areEquals
import java.util.Locale

class ChangeLanguageRvAdapter(
    selectedItem: Locale,
    private val contract: Contract
) : SelectCapableRvAdapter<Locale, ItemChangeLanguageBinding>(selectedItem) {

    override fun areItemsTheSame(oldItem: Locale, newItem: Locale): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: Locale, newItem: Locale): Boolean {
        return oldItem.areEquals(newItem)
    }

    override fun onBindViewHolder(holder: BaseVh<ItemChangeLanguageBinding>, position: Int) {
        // The position is read from the holder both here and inside the click listener, so a tap
        // reports the row's position at tap time, not at bind time.
        val curItemLocale = dataSet[holder.adapterPosition]
        holder.binding.displayLanguage = MibetroApplication.localeManager().getDisplayLanguage(curItemLocale)
        // Binding requires selectedItem to be set, since it is forced non-null here.
        holder.binding.checkedState.isChecked = areContentsTheSame(selectedItem!!, curItemLocale)
        holder.itemView.setOnClickListener {
            contract.onItemClicked(dataSet[holder.adapterPosition], holder.adapterPosition)
        }
    }

    override fun getVhLayoutRes(position: Int): Int {
        return R.layout.item_change_language
    }

    interface Contract {
        fun onItemClicked(locale: Locale, position: Int)
    }
}
