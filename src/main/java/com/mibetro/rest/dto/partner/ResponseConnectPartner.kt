/*
 * Response wrapping partner id info read from the JSON key "Partner", which is null when the key
 * is absent.
 */
package com.mibetro.rest.dto.partner

import com.mibetro.domain.model.partner.PartnerIdInfo
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ResponseConnectPartner(
        @Expose
        @SerializedName("Partner")
        val partner: PartnerIdInfo? = null
)
