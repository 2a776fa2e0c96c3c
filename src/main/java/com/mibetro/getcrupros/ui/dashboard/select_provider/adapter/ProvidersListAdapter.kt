package com.mibetro.getcrupros.ui.dashboard.select_provider.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.mibetro.domain.model.provider.LinkedProvider
import com.mibetro.getcrupros.R

class ProvidersListAdapter(context: Context, private val contract: Contract) : BaseAdapter() {
    private val data = arrayListOf<LinkedProvider>()
    private var mHighlightWatchdog = false
    private val mInflater = LayoutInflater.from(context)
    private var providerId = 0

    fun update(providerId: Int, newData: List<LinkedProvider>) {
        this.providerId = providerId
        data.clear()
        data.addAll(newData)
        if (count == 0) {
            contract.reportProviderSelected(0)
        } else {
            contract.hidePlaceholder()

            // The list is scrolled to the selected provider only on the first non-empty update
            if (!mHighlightWatchdog) {
                mHighlightWatchdog = true

                if (providerId > 0) {
                    for ((i, item) in data.withIndex().reversed()) {
                        if (item.id == providerId) {
                            contract.setSelection(i)
                            break
                        }
                    }
                }
            }

            notifyDataSetChanged()
        }
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItem(position: Int): LinkedProvider {
        return data[position]
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var convertView = convertView
        val holder: ViewHolder
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.li_cru, parent, false)
            holder = ViewHolder(convertView)
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }

        with(getItem(position)) {
            holder.providerView.setCompany(this)
            holder.providerView.setBackgroundResource(
                if (id == providerId) R.drawable.bg_provider_selected else R.drawable.bg_provider
            )
            holder.mNewMessages.visibility = if (this.hasUnreadMessages()) View.VISIBLE else View.GONE
        }
        return convertView
    }

    interface Contract {
        fun reportProviderSelected(providerId: Int)
        fun setSelection(position: Int)
        fun hidePlaceholder()
    }
}
