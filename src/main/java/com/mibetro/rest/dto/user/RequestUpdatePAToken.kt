/*
 * Request body that sends one PAToken string; the field is private, so only serialization reads
 * it.
 */
package com.mibetro.rest.dto.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RequestUpdatePAToken(
    @Expose
    @SerializedName("PAToken")
    private val paToken: String
)
