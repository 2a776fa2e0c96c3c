/*
 * Holds the views of one contact row and fills them from a ClientContact. setData sets the name
 * first, then the phone. The name step enables or disables both texts, and the phone step shows or
 * hides the number and the call button. Formatting and dialing go through the Contract, which the
 * adapter implements.
 */
package com.mibetro.getcrupros.ui.contacts.tab

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mibetro.domain.model.client.ClientContact
import com.mibetro.getcrupros.R

class ClientsListVh(view: View,
                    private val contract: Contract) {

    private val name: TextView = view.findViewById(R.id.name)
    private val phone: TextView = view.findViewById(R.id.phone)
    private val phoneBtn: ImageView = view.findViewById(R.id.phoneCall)

    fun setData(client: ClientContact) {
        setName(client.name)
        setPhone(client.phone)
    }

    private fun setName(name: String?) {
        // A missing or empty name shows a placeholder string and disables both texts.
        if (name.isNullOrEmpty()) {
            this.name.isEnabled = false
            this.phone.isEnabled = false

            this.name.setText(R.string.contacts_cell_user_invited)
        } else {
            this.name.isEnabled = true
            this.phone.isEnabled = true
            this.name.text = name
        }
    }

    private fun setPhone(phone: String?) {
        if (phone.isNullOrEmpty()) {
            // With no number, the call button is hidden as well, so a recycled row's old listener
            // cannot be tapped.
            this.phone.visibility = View.GONE
            phoneBtn.visibility = View.GONE
        } else {
            this.phone.visibility = View.VISIBLE
            phoneBtn.visibility = View.VISIBLE
            this.phone.text = contract.formatPhoneNumber(phone)
            // The listener is replaced on each bind, so a recycled row dials the current contact's
            // raw, unformatted number.
            phoneBtn.setOnClickListener {
                contract.onDial(phone)
            }
        }
    }

    interface Contract {
        fun formatPhoneNumber(phoneNumber: String): String
        fun onDial(phoneNumber: String)
    }

}
