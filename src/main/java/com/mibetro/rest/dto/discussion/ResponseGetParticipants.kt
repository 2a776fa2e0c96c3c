/*
 * Response listing a discussion's participants, with pros and partners under the Pros and Partners
 * keys.
 */
package com.mibetro.rest.dto.discussion

import com.mibetro.domain.model.discussion.PartnerParticipant
import com.mibetro.domain.model.discussion.ProParticipant
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Both lists default to null, so a missing key yields null rather than an empty list.
 */
data class ResponseGetParticipants(

        @Expose
        @SerializedName("Pros")
        var pros: List<ProParticipant>? = null,

        @Expose
        @SerializedName("Partners")
        var partners : List<PartnerParticipant>? = null
)
