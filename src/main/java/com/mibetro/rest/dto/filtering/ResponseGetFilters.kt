/*
 * Gson response model: the JSON key "DtoFilteringInfo" fills filteringInfo, which stays null when
 * the key is absent.
 */
package com.mibetro.rest.dto.filtering

import com.mibetro.domain.model.filtering.FilteringInfo
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ResponseGetFilters(
        @Expose
        @SerializedName("DtoFilteringInfo")
        val filteringInfo: FilteringInfo? = null
)
