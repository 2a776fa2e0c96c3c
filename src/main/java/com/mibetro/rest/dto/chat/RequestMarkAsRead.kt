/*
 * Request body that names the discussions to mark as read for one provider. The list of ids is
 * sent under the key "Ids".
 */
package com.mibetro.rest.dto.chat

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal data class RequestMarkAsRead(
    @SerializedName("Ids") @Expose
    private val discussionIds: List<Int>,

    @SerializedName("ProviderId") @Expose
    private val providerId: Int
)
