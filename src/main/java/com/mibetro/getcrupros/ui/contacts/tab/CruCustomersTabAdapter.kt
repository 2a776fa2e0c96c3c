/*
 * BaseAdapter for the contacts ListView that holds a copy of the contact list and binds each row
 * through a ClientsListVh. setData replaces the whole list and notifies the view. getView inflates
 * a row only when no recycled view is passed in, and stores its holder in the view tag. The
 * adapter acts as the holder's Contract: it formats numbers with PhoneTextFormatter and forwards
 * dial taps to its own Contract.
 */
package com.mibetro.getcrupros.ui.contacts.tab

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.mibetro.domain.model.client.ClientContact
import com.mibetro.domain.phone.PhoneTextFormatter
import com.mibetro.getcrupros.R

class CruCustomersTabAdapter(context: Context,
                             private val phoneTextFormatter: PhoneTextFormatter,
                             private val contract: Contract)
    : BaseAdapter(), ClientsListVh.Contract {

    private val inflater = LayoutInflater.from(context)
    /**
     * Filled by copying in setData, so later changes to the caller's list do not show until
     * setData is called again.
     */
    private val filteredData = mutableListOf<ClientContact>()

    override fun getCount(): Int = filteredData.size

    override fun getItem(position: Int) = filteredData[position]

    /**
     * Ids equal positions, so after setData the same id can name a different contact.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val vh: ClientsListVh
        if (convertView == null) {
            view = inflater.inflate(R.layout.li_client_contact, parent, false)
            vh = ClientsListVh(view, this)
            // The tag keeps the holder, so a recycled view is rebound without new lookups; the
            // cast below relies on every row being made in this branch.
            view.tag = vh
        } else {
            view = convertView
            vh = view.tag as ClientsListVh
        }

        vh.setData(getItem(position))
        return view
    }

    fun setData(data: List<ClientContact>) {
        filteredData.clear()
        filteredData.addAll(data)
        notifyDataSetChanged()
    }

    override fun onDial(phoneNumber: String) {
        contract.onDial(phoneNumber)
    }

    override fun formatPhoneNumber(phoneNumber: String): String
            = phoneTextFormatter.toPhoneFormat(phoneNumber)

    interface Contract {
        fun onDial(phoneNumber: String)
    }
}
