/*
 * Reads the integer "ClientId" from a response; it defaults to 0 when the key is absent.
 */
package com.mibetro.rest.dto.user.login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ResponseRequestId(
    @Expose
    @SerializedName("ClientId")
    val id: Int = 0
)
