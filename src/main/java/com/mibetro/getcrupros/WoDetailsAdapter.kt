/*
 * RecyclerView adapter that shows a list of title/value rows, one per WoDetailsData, each inflated
 * from the li_wo_details layout. The title is a string resource id that the TextView resolves,
 * while the value is shown as given.
 */
package com.mibetro.getcrupros

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

/**
 * The list is used as passed in; changing it later does not notify the RecyclerView by itself.
 */
class WoDetailsAdapter(private val data: ArrayList<WoDetailsData>) : RecyclerView.Adapter<WoDetailsAdapter.Holder>() {

    data class WoDetailsData(
        @StringRes val titleResId: Int,
        val value: String
    )

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(data: WoDetailsData) {
            itemView.findViewById<TextView>(R.id.title).setText(data.titleResId)
            itemView.findViewById<TextView>(R.id.value).text = data.value
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.li_wo_details, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(data[position])
    }

    override fun getItemCount(): Int {
        return data.size
    }

}
