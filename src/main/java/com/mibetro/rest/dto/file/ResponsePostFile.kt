/*
 * Response to a file upload, giving the stored document's URL and an optional thumbnail. Both
 * default to null, so absent keys leave them null.
 */
package com.mibetro.rest.dto.file

import com.mibetro.domain.model.message.MessageThumbnail
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ResponsePostFile(
    @SerializedName("DocumentUrl")
    @Expose
    val documentUrl: String? = null,

    @SerializedName("Thumbnail")
    @Expose
    val thumbnail: MessageThumbnail? = null

) {
    /**
     * Compares the same two properties that hashCode combines, so equal objects hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResponsePostFile) return false

        if (documentUrl != other.documentUrl) return false
        if (thumbnail != other.thumbnail) return false

        return true
    }

    /**
     * Computes 31 × hash(documentUrl) + hash(thumbnail), with null counting as 0, so two nulls
     * give 0.
     */
    override fun hashCode(): Int {
        var result = documentUrl?.hashCode() ?: 0
        result = 31 * result + (thumbnail?.hashCode() ?: 0)
        return result
    }


}
