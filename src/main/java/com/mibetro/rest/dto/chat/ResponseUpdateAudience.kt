/*
 * Parsed response of an audience update, with the discussion's client info from the key
 * "DiscussionClientInfo". The default is null.
 */
package com.mibetro.rest.dto.chat

import com.mibetro.domain.model.discussion.DiscussionClientInfo
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal data class ResponseUpdateAudience(
    @SerializedName("DiscussionClientInfo") @Expose
    var discussionClientInfo: DiscussionClientInfo? = null
)
