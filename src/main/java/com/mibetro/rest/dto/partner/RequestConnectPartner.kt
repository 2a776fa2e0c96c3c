/*
 * Request body pairing an inviter id with an invitee id, under the keys InviterId and InviteeId.
 */
package com.mibetro.rest.dto.partner

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RequestConnectPartner(
        @Expose
        @SerializedName("InviterId")
        val inviterId: Int,
        @Expose
        @SerializedName("InviteeId")
        val inviteeId: Int
)
