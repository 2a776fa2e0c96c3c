/*
 * Reads the "access_token" value from a token response; it stays null if the key is missing.
 */
package com.mibetro.rest.dto.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ResponseGetAccessToken(
    @Expose
    @SerializedName("access_token")
    val accessToken: String? = null
)
