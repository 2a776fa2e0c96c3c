/*
 * Parsed response of a mark-as-read call, with the DiscussionIdInfo entries from the key
 * "DiscussionIdInfos". The default is null.
 */
package com.mibetro.rest.dto.chat

import com.mibetro.domain.model.discussion.DiscussionIdInfo
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal data class ResponseMarkAsRead(
    @SerializedName("DiscussionIdInfos") @Expose
    var discussions: List<DiscussionIdInfo>? = null
)
