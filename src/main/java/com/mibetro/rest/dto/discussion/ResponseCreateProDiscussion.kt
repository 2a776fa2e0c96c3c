/*
 * Response to creating a pro discussion, holding the discussion info, its client info and its
 * messages.
 */
package com.mibetro.rest.dto.discussion

import com.mibetro.domain.model.discussion.DiscussionClientInfo
import com.mibetro.domain.model.discussion.DiscussionInfo
import com.mibetro.domain.model.message.Message
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so Kotlin generates a no-argument constructor, and Gson leaves a
 * field null when its key is absent.
 */
data class ResponseCreateProDiscussion(

    @Expose
    @SerializedName("Discussion")
    var discussion: DiscussionInfo? = null,

    @Expose
    @SerializedName("DiscussionClientInfo")
    var discussionClientInfo: DiscussionClientInfo? = null,

    @Expose
    @SerializedName("Messages")
    var messages: List<Message>? = null
)
