/*
 * Request body that carries the text of one internal note under the key "InternalNote".
 */
package com.mibetro.rest.dto.bot

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal data class RequestInternalNote(
    @SerializedName("InternalNote") @Expose val internalNote: String
)
