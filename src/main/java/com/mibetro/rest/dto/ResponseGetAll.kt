/*
 * Holds the user and partner id lists from the Users and Partners keys. Either list is null, not
 * empty, when its key is absent.
 */
package com.mibetro.rest.dto

import com.mibetro.domain.model.client.UserIdInfo
import com.mibetro.domain.model.partner.PartnerIdInfo
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ResponseGetAll(
    @SerializedName("Users") @Expose val users: List<UserIdInfo>? = null,
    @SerializedName("Partners") @Expose val partners: List<PartnerIdInfo>? = null
)
