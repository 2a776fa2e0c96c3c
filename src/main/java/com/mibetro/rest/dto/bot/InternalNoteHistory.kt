/*
 * Gson model for a list of internal notes, kept under the JSON key "InternalNoteHistory".
 */
package com.mibetro.rest.dto.bot

import com.mibetro.domain.bot.InternalNote
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class InternalNoteHistory (
    
    @SerializedName("InternalNoteHistory")
	@Expose var internalNotes: List<InternalNote>? = null

)
