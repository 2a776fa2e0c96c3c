/*
 * Request body that attaches a list of VisitFile entries to the visit named by "VisitId".
 */
package com.mibetro.rest.dto.bot

import com.mibetro.domain.model.visit.VisitFile
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RequestVisitAttach(
    @SerializedName("Files") @Expose private val files: List<VisitFile>,
    @SerializedName("VisitId") @Expose private val visitId: Int
)
