/*
 * Carries one page of Partner search results under "Providers", plus the paging values Offset,
 * Limit and TotalCount; keys missing from the JSON leave null or 0.
 */
package com.mibetro.rest.dto.provider

import com.mibetro.domain.model.partner.Partner
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ResponseSearchByPhoneAndName(
    @Expose
    @SerializedName("Providers")
    val providers: List<Partner>? = null,

    @Expose
    @SerializedName("Offset")
    val offset: Int = 0,

    @Expose
    @SerializedName("Limit")
    val limit: Int = 0,

    @Expose
    @SerializedName("TotalCount")
    val totalCount: Int = 0,
)
