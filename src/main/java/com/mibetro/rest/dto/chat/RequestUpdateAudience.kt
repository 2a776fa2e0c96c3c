/*
 * Request body that sets the selected audience of one discussion for a provider. The audience is
 * sent as a plain integer under "SelectedAudience".
 */
package com.mibetro.rest.dto.chat

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RequestUpdateAudience(
    @SerializedName("ProviderId") @Expose
    private val providerId: Int,

    @SerializedName("DiscussionId") @Expose
    private val discussionId: Int,

    @SerializedName("SelectedAudience") @Expose
    private val audience: Int
)
