/*
 * Request body that sends a phone number and an integer app type as "Phone" and "AppType"; both
 * values are required.
 */
package com.mibetro.rest.dto.user.login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RequestRequestId(
    @Expose
    @SerializedName("Phone")
    private val phone: String,

    @Expose
    @SerializedName("AppType")
    private val type: Int
)
