/*
 * Carries a list of Feedback items with the Offset, Limit and TotalCount values from the same
 * JSON. Missing numbers default to 0 and a missing list to null.
 */
package com.mibetro.rest.dto

import com.mibetro.domain.model.scoring.Feedback
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ResponseFeedbacks(
    @SerializedName("Feedbacks") @Expose val feedbacks: List<Feedback>? = null,
    @SerializedName("Offset") @Expose val offset: Int = 0,
    @SerializedName("Limit") @Expose val limit: Int = 0,
    @SerializedName("TotalCount") @Expose val totalCount: Int = 0,
)
