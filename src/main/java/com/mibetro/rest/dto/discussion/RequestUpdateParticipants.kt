/*
 * Request body that changes a discussion's participants for a provider.
 */
package com.mibetro.rest.dto.discussion

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * providerId and discussionId are required, while either id list may be null, and Gson omits null
 * fields unless serializeNulls is enabled.
 */
data class RequestUpdateParticipants(
        @Expose
        @SerializedName("ProviderId")
        val providerId : Int,

        @Expose
        @SerializedName("DiscussionId")
        val discussionId : Int,

        @Expose
        @SerializedName("ProIds")
        val proIds: List<Int>?,

        @Expose
        @SerializedName("PartnerIds")
        val partnerIds : List<Int>?
)
