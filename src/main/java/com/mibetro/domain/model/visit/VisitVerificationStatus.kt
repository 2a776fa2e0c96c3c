/*
 * Verification outcomes that Gson maps from the JSON values "-1" through "2"; the enum itself
 * stores no code.
 */
package com.mibetro.domain.model.visit

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

enum class VisitVerificationStatus {
    @Expose @SerializedName(value = "-1") NOT_VERIFIED_OFFLINE,
    @Expose @SerializedName(value = "0") NOT_VERIFIED,
    @Expose @SerializedName(value = "1") BAD,
    @Expose @SerializedName(value = "2") GOOD;
}
