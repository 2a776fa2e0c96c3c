/*
 * Maps the numeric status strings in JSON to four review states, each carrying a string resource
 * for its localized label.
 */
package com.mibetro.domain.model.attachment

import androidx.annotation.StringRes
import com.mibetro.domain.R
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

// IMPORTANT! Localized
enum class RequiredDocumentStatusEnum(@StringRes val label: Int) {
    /**
     * Gson matches the JSON value "0" to this constant; an unrecognized value leaves the field
     * null.
     */
    @Expose @SerializedName(value = "0")
    INCOMPLETE(R.string.Enum_RequiredDocumentStatus_Incomplete),

    @Expose @SerializedName(value = "1")
    NO_REVIEW_NEEDED(R.string.Enum_RequiredDocumentStatus_NoReviewNeeded),

    @Expose @SerializedName(value = "2")
    NEEDS_REVIEW(R.string.Enum_RequiredDocumentStatus_NeedsReview),

    @Expose @SerializedName(value = "3")
    REVIEWED(R.string.Enum_RequiredDocumentStatus_Reviewed);
}
