/*
 * Request body that creates a discussion for one provider, with pro ids and partner ids given as
 * two separate non-null integer lists.
 */
package com.mibetro.rest.dto.discussion

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RequestCreateProDiscussion(

        @Expose
        @SerializedName("ProviderId")
        val providerId : Int,

        @Expose
        @SerializedName("Pros")
        val pros: List<Int>,

        @Expose
        @SerializedName("Partners")
        val partners: List<Int>
)
