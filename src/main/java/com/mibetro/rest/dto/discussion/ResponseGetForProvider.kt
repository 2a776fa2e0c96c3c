/*
 * Response wrapper that reads the DiscussionIds key into a nullable list of DiscussionIdInfo.
 */
package com.mibetro.rest.dto.discussion

import com.mibetro.domain.model.discussion.DiscussionIdInfo
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ResponseGetForProvider(
        @Expose
        @SerializedName("DiscussionIds")
        var discussions: List<DiscussionIdInfo>? = null
)
