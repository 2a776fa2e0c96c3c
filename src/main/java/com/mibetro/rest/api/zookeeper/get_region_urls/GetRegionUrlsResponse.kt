/*
 * Holds one region entry that Gson decodes from its JSON keys. The Module value is matched to a
 * MibetroModule constant through that enum's serialized names.
 */
package com.mibetro.rest.api.zookeeper.get_region_urls

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * regionId and isInternal are private, so Gson still fills them but callers can read only module,
 * url and version.
 */
data class GetRegionUrlsResponse(
    @SerializedName("RegionId") @Expose private val regionId: Int,
    @SerializedName("Module") @Expose val module: MibetroModule,
    @SerializedName("IsInternal") @Expose private val isInternal: Boolean,
    @SerializedName("Url") @Expose val url: String,
    @SerializedName("Version") @Expose val version: String
)
