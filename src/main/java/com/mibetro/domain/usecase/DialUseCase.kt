/*
 * Opens the system dialer prefilled with a phone number and records an analytics event naming the
 * screen the dial came from. Each public dial method only fixes that place tag and passes it to
 * the private dial. The private dial formats the number, starts the dial intent, shows a toast if
 * no app can handle it, and then tracks the event.
 */
package com.mibetro.domain.usecase

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.mibetro.domain.R
import com.mibetro.domain.analytics.Analytics
import com.mibetro.domain.phone.PhoneTextFormatter
import timber.log.Timber

class DialUseCase (
        private val context: Context,
        private val analytics: Analytics,
        private val phoneTextFormatter: PhoneTextFormatter
) {

    private fun dial(phoneNumber: String, place: String) {
        val formattedPhoneNumber = phoneTextFormatter.toPhoneFormat(phoneNumber)
        Timber.d("phoneNumber=$phoneNumber, formattedPhoneNumber=$formattedPhoneNumber, place=$place")
        val intent = Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse("tel:$formattedPhoneNumber")
            // Starting an activity from a Context that is not an Activity requires a new task, so
            // this flag keeps the start from failing for such contexts.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Timber.d("Exception: %s", e.message)
            Toast.makeText(context, R.string.common_alert_phone_call_error, Toast.LENGTH_LONG).show()
        }
        // This runs after the try/catch, so the event is tracked even when no dialer was found.
        analytics.trackDial(place)
    }

    fun dialMessageLink(phoneNumber: String) {
        dial(phoneNumber, "message_link")
    }

    fun dialProviderInfo(phoneNumber: String) = dial(phoneNumber, "provider_info")

    fun dialSignUp(phoneNumber: String) = dial(phoneNumber, "signup")

    fun dialClientInfo(phoneNumber: String) = dial(phoneNumber, "client_info")

    fun dialWonBot(phoneNumber: String) = dial(phoneNumber, "wonbot")

    fun dialSettings(phoneNumber: String) = dial(phoneNumber, "settings")

    fun dialCruChats(phoneNumber: String) = dial(phoneNumber, "cruchats")

    fun dialContacts(phoneNumber: String) = dial(phoneNumber, "contacts")

    fun dialAlert(phoneNumber: String) = dial(phoneNumber, "alert")

}
