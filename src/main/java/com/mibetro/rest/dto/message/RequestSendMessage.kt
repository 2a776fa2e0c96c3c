/*
 * Request body carrying a provider id, a message and a Long last-update value, written by Gson
 * under the keys ProviderId, Message and dtLastUpdate.
 */
package com.mibetro.rest.dto.message

import com.mibetro.domain.model.message.Message
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RequestSendMessage(
        @Expose
        @SerializedName("ProviderId")
        val providerId: Int,
        @Expose
        @SerializedName("Message")
        val message: Message,
        @Expose
        @SerializedName("dtLastUpdate")
        val dtLastUpdate: Long)
