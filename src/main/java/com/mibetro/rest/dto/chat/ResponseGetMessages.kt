/*
 * Parsed response of a paged message fetch, holding the returned messages together with their
 * offset, limit and total count.
 */
package com.mibetro.rest.dto.chat

import com.mibetro.domain.model.message.Message
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal data class ResponseGetMessages(
    @SerializedName("Messages") @Expose
    var messages: List<Message>? = null,

    @SerializedName("Offset") @Expose
    var offset: Int? = null,

    @SerializedName("Limit") @Expose
    var limit: Int? = null,

    @SerializedName("TotalCount") @Expose
    var totalCount: Int = 0
)
