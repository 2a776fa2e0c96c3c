/*
 * Request body for a sync call that carries pending actions, pending messages and an operation
 * identifier. Callers that have plain Message objects use customInit, which converts them first.
 */
package com.mibetro.rest.dto.bot

import com.mibetro.domain.model.message.Message
import com.mibetro.domain.model.message.PendingAction
import com.mibetro.domain.model.message.PendingMessage
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RequestSync(
    @SerializedName("Actions") @Expose private val actions: List<PendingAction?>,
    @SerializedName("Messages") @Expose private val messages: List<PendingMessage?>,
    @SerializedName("OperationId") @Expose private val syncPackageId: String
) {
    companion object {
        @JvmStatic
        fun customInit(
            actions: List<PendingAction?>, messages: List<Message>, syncPackageId: String
        ): RequestSync {
            // map keeps the input order and makes exactly one PendingMessage for each Message.
            val pendingMessages = messages.map { message: Message ->
                PendingMessage.initFrom(
                    message
                )
            }
            return RequestSync(actions, pendingMessages, syncPackageId)
        }
    }
}
