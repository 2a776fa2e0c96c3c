/*
 * Status values of Google API responses; Gson maps each JSON status string to the constant named
 * by its SerializedName.
 */
package com.mibetro.rest.dto.google_api

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A status string that matches no constant is read as null.
 */
enum class StatusCode {
    @Expose
    @SerializedName("OK")
    OK,

    @Expose
    @SerializedName("ZERO_RESULTS")
    ZERO_RESULTS,

    @Expose
    @SerializedName("OVER_QUERY_LIMIT")
    OVER_QUERY_LIMIT,

    @Expose
    @SerializedName("REQUEST_DENIED")
    REQUEST_DENIED,

    @Expose
    @SerializedName("INVALID_REQUEST")
    INVALID_REQUEST,

    @Expose
    @SerializedName("UNKNOWN_ERROR")
    UNKNOWN_ERROR;
}
