/*
 * Holds the DtCurrent number from JSON as a Long, and it is 0 when the key is absent.
 */
package com.mibetro.rest.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ResponseGetDateTime(
    @SerializedName("DtCurrent") @Expose val dateTime: Long = 0
)
