/*
 * Response to sending a message, holding the message, any lost messages and the discussion info.
 */
package com.mibetro.rest.dto.message

import com.mibetro.domain.model.discussion.DiscussionInfo
import com.mibetro.domain.model.message.Message
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so a missing JSON key stays null.
 */
data class ResponseSendMessage(
        @Expose
        @SerializedName("Message")
        val message: Message? = null,
        @Expose
        @SerializedName("LostMessages")
        val lostMessages: List<Message>? = null,
        @Expose
        @SerializedName("Discussion")
        val discussion: DiscussionInfo? = null
)
