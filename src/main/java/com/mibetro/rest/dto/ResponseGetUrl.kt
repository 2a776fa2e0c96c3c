/*
 * Holds one Url string from JSON, and url is null when the key is absent.
 */
package com.mibetro.rest.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ResponseGetUrl(
    @SerializedName("Url") @Expose val url: String? = null
)
