/*
 * Maps a JSON response whose "Requestors" key holds a list of Requestor records; requestors stays
 * null when the key is absent.
 */
package com.mibetro.rest.dto.requestor

import com.mibetro.domain.model.scoring.Requestor
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ResponseGetForProvider(
    @Expose
    @SerializedName("Requestors")
    val requestors: List<Requestor>? = null
)
