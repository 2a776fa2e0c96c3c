package com.mibetro.rest.dto.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Request body carrying the new client name under the key "Name".
 */
data class RequestUpdateProfile(
    @Expose
    @SerializedName("Name")
    private val name: String
)
