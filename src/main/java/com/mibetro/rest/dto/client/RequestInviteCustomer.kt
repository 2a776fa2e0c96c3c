/*
 * Gson request body for a customer invite, carrying a provider id, a phone number and an
 * invitation message under capitalized JSON keys.
 */
package com.mibetro.rest.dto.client

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RequestInviteCustomer(

    @Expose
    @SerializedName("ProviderId")
    val providerId : Int,

    @Expose
    @SerializedName("Phone")
    val phone: String,

    @Expose
    @SerializedName("InvitationMessage")
    val message: String
)
