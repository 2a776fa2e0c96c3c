/*
 * Holds the list of ProviderExtInfo records parsed from the JSON key "Providers"; it stays null
 * when the key is absent.
 */
package com.mibetro.rest.dto.provider

import com.mibetro.domain.model.provider.ProviderExtInfo
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ResponseGetExtInfo(
    @Expose
    @SerializedName("Providers")
    val providers: List<ProviderExtInfo>? = null
)
