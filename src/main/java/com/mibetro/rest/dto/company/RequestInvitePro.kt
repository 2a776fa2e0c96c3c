/*
 * Request body for inviting a pro, with the same fields as the customer invite plus an integer
 * Role; all four fields are non-null and use capitalized JSON keys.
 */
package com.mibetro.rest.dto.company

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RequestInvitePro(
        @Expose
        @SerializedName("ProviderId")
        val providerId: Int,

        @Expose
        @SerializedName("Phone")
        val phone: String,

        @Expose
        @SerializedName("Role")
        val role: Int,

        @Expose
        @SerializedName("InvitationMessage")
        val message: String
)
