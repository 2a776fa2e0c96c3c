/*
 * Request body for updating a stored file's details. Gson writes each property under its
 * @SerializedName key, so those keys, not the Kotlin names, are what the server sees. By Gson's
 * default, a null Visibility or isPublic is left out of the JSON.
 */
package com.mibetro.rest.dto.file

import com.mibetro.domain.model.document.DocumentAreaEnum
import com.mibetro.domain.model.document.DocumentTypeEnum
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The properties are private, so callers cannot read them back; Gson still reaches private fields
 * by reflection when it serializes.
 */
data class RequestUpdateFile(
    @Expose
    @SerializedName("DiscussionId")
    private val discussionid: Int,
    @Expose
    @SerializedName("ProviderId")
    private val providerId: Int,
    @Expose
    @SerializedName("PublicId")
    private val publicId: String,
    @Expose
    @SerializedName("DisplayAs")
    private val displayAs: String,
    @Expose
    @SerializedName("Area")
    private val area: DocumentAreaEnum,
    @Expose
    @SerializedName("DocumentType")
    private val documentType: DocumentTypeEnum,
    @Expose
    @SerializedName("Visibility")
    private val visibility: Int?,
    @Expose
    @SerializedName("isPublic")
    private val isPublic: Boolean?
)
