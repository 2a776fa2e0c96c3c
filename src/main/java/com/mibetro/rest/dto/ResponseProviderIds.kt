/*
 * Holds ProviderLimInfo entries read from the ProviderIds key into the property named providers,
 * which is null when the key is absent.
 */
package com.mibetro.rest.dto

import com.mibetro.domain.model.provider.ProviderLimInfo
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ResponseProviderIds(
    @SerializedName("ProviderIds") @Expose val providers: List<ProviderLimInfo>? = null
)
