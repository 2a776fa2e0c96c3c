package com.mibetro.rest.dto.google_api

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * POJO for parsing google geocoding response.
 */
data class GeocodingResponse(
        @Expose
        @SerializedName("results")
        val results: List<Any>? = null,
        @Expose
        @SerializedName("status")
        val statusCode: StatusCode? = null,
        @Expose
        @SerializedName("error_message")
        val errorMessage: String? = null
)
