/*
 * Response for a discussion fetched by public id, returning its info, its client info and the
 * AuthorizedProviderId.
 */
package com.mibetro.rest.dto.discussion

import com.mibetro.domain.model.discussion.DiscussionClientInfo
import com.mibetro.domain.model.discussion.DiscussionInfo
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * dynamicInfo reads the DiscussionClientInfo key, and providerId stays 0 when AuthorizedProviderId
 * is absent.
 */
data class ResponseGetDiscussionByPublicId(

    @Expose
    @SerializedName("DiscussionInfo")
    var discussionInfo: DiscussionInfo? = null,

    @Expose
    @SerializedName("DiscussionClientInfo")
    var dynamicInfo: DiscussionClientInfo? = null,

    @Expose
    @SerializedName("AuthorizedProviderId")
    var providerId: Int = 0
)
