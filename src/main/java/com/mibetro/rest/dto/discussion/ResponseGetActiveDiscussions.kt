/*
 * Response listing the active discussions together with a DiscussionsHash string.
 */
package com.mibetro.rest.dto.discussion

import com.mibetro.domain.model.geofencing.DiscussionWOIdInfo
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ResponseGetActiveDiscussions
(
        @Expose
        @SerializedName("DiscussionWOIdInfos")
        var discussions: List<DiscussionWOIdInfo>? = null,

        @Expose
        @SerializedName("DiscussionsHash")
        var hash: String? = null
)
