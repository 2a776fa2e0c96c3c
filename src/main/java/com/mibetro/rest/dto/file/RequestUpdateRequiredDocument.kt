/*
 * Request body that updates a required document's details together with the file attached to it.
 * It carries the document's own data (description, dates, visibility) and the uploaded file's data
 * (URL, MIME type, size, thumbnail). Gson writes each property under its @SerializedName key.
 */
package com.mibetro.rest.dto.file

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Nullable properties (visibility, isPublic, the three dates and the thumbnail fields) are left
 * out of the JSON when null, which is Gson's default. The private properties are only readable by
 * Gson's reflection. The dates are raw Long values and are sent as given.
 */
data class RequestUpdateRequiredDocument(
    @Expose
    @SerializedName("DiscussionId")
    private val discussionId: Int,
    @Expose
    @SerializedName("ProviderId")
    private val providerId: Int,
    @Expose
    @SerializedName("DisplayAs")
    private val displayAs: String,
    @Expose
    @SerializedName("Visibility")
    private val visibility: Int?,
    @Expose
    @SerializedName("isPublic")
    private val isPublic: Boolean?,
    @Expose
    @SerializedName("StartDate")
    private val startDate: Long?,
    @Expose
    @SerializedName("EndDate")
    private val endDate: Long?,
    @Expose
    @SerializedName("DocumentDate")
    private val documentDate: Long?,
    @Expose
    @SerializedName("Description")
    private val description: String,
    @Expose
    @SerializedName("HasAdditionalWork")
    private val hasAdditionalWork: Boolean,
    @Expose
    @SerializedName("DocumentId")
    private val documentId: Long,
    @Expose
    @SerializedName("MimeType")
    private val mimeType: String,
    @Expose
    @SerializedName("DocumentUrl")
    private val documentUrl: String,
    @Expose
    @SerializedName("FileName")
    private val fileName: String,
    @Expose
    @SerializedName("FileSize")
    private val fileSize: Long,
    @Expose
    @SerializedName("ThumbnailHeight")
    private val thumbnailHeight: Int?,
    @Expose
    @SerializedName("ThumbnailWidth")
    private val thumbnailWidth: Int?,
    @Expose
    @SerializedName("ThumbnailUrl")
    private val thumbnailUrl: String?,
    @Expose
    @SerializedName("UDID")
    private val udid: String,
    @Expose
    @SerializedName("ClientId")
    private val clientId: Long,
)
