/*
 * Gson response wrapper whose Client key holds the invited user, which stays null when that key is
 * absent.
 */
package com.mibetro.rest.dto.client

import com.mibetro.domain.model.client.Client
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ResponseInviteUser
(
        @SerializedName("Client")
        @Expose
        var user: Client? = null
)
