/*
 * Binds Country items to rows showing an English country name and a check mark on the one selected
 * country. It builds on SelectCapableRvAdapter, which supplies dataSet, selectedItem and
 * selectedPosition. Row clicks are forwarded to ItemClickListener with the holder's current
 * position.
 */
package com.mibetro.common.settings.change_country

import com.mibetro.common.R
import com.mibetro.common.databinding.ItemChangeCountryBinding
import com.mibetro.common.widget.rv.BaseVh
import com.mibetro.common.widget.rv.SelectCapableRvAdapter
import com.mibetro.data.remote.zookeeper.model.Country
import com.mibetro.domain.country.getCountryNameEng
import com.mibetro.domain.platform.MibetroApplication

class ChangeCountryRvAdapter(private val clickListener: ItemClickListener) :
    SelectCapableRvAdapter<Country, ItemChangeCountryBinding>() {

    override fun getVhLayoutRes(viewType: Int) = R.layout.item_change_country

    /**
     * Rows are treated as the same item when their names match. Their content is treated as
     * unchanged when their ISO2 codes match.
     */
    override fun areItemsTheSame(oldItem: Country, newItem: Country) =
        oldItem.name == newItem.name

    override fun areContentsTheSame(oldItem: Country, newItem: Country) =
        oldItem.countryIso2 == newItem.countryIso2

    override fun onBindViewHolder(holder: BaseVh<ItemChangeCountryBinding>, position: Int) {
        holder.binding.localizedCountryName =
            getLocalizedCountryName(dataSet[holder.adapterPosition].countryIso2)
        holder.itemView.setOnClickListener {
            val clickedPosition = holder.adapterPosition
            // adapterPosition is negative when the holder has no valid position, for example
            // during removal. Returning early avoids indexing dataSet with -1.
            if (clickedPosition < 0) return@setOnClickListener
            clickListener.onItemClicked(
                country = dataSet[clickedPosition],
                position = clickedPosition
            )
        }
        // The row is checked when its ISO2 code equals the selected one. With no selection, null
        // never equals the code, so every row is unchecked.
        holder.binding.checkedState.isChecked = selectedItem?.countryIso2 ==
                dataSet[holder.adapterPosition].countryIso2
    }

    private fun getLocalizedCountryName(countryIso2: String) =
        MibetroApplication.localeManager().getCountryNameEng(countryIso2)

    override fun setItems(newData: List<Country>) {
        super.setItems(newData)
        // Keep the selection on the same country after the list changes
        val selectedData = dataSet.find { it.countryIso2 == selectedItem?.countryIso2 }
        // If the selected country is not in the new list, find returns null and indexOf(null)
        // gives -1. selectedPosition then becomes -1.
        selectedPosition = dataSet.indexOf(selectedData)
    }

    interface ItemClickListener {
        fun onItemClicked(country: Country, position: Int)
    }
}
