/*
 * Gson-mapped, Serializable record describing a document a user must supply, with its dates,
 * review status, file metadata and a bit mask of which date fields are mandatory. Dates are held
 * as seconds and exposed in milliseconds through computed properties, with a missing date reading
 * as 0. The three required checks test single bits of requiredFields against the masks 1, 2 and 4,
 * and the companion copy lets Java callers duplicate an instance.
 */
package com.mibetro.domain.model.attachment

import com.mibetro.domain.model.document.DocumentTypeEnum
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class RequiredDocument(
        @Expose @SerializedName(value = "Title")
        val title: String? = null,

        /// These dates are expected to be in seconds.
        @Expose @SerializedName(value = "StartDate")
        var startDate: Long? = null,
        @Expose @SerializedName(value = "EndDate")
        var endDate: Long? = null,
        @Expose @SerializedName(value = "DocumentDate")
        var documentDate: Long? = null,
        @Expose @SerializedName(value = "Description")
        var description: String = "",

        @Expose @SerializedName(value = "HasAdditionalWork")
        var hasAdditionalWork: Boolean = false,

        @Expose @SerializedName(value = "DocumentId")
        val documentId: Int? = null,

        @Expose @SerializedName(value = "RequiredFields")
        val requiredFields: Int? = null,

        @Expose @SerializedName(value = "Status")
        var status: RequiredDocumentStatusEnum? = null,

        @Expose @SerializedName(value = "IsReviewRequired")
        val isReviewRequired: Boolean? = null,

        @Expose @SerializedName(value = "PublicId")
        val publicId: String? = null,

        @Expose @SerializedName(value = "FileName")
        var fileName: String? = null,

        @Expose @SerializedName(value = "DisplayAs")
        val displayAs: String? = null,

        @Expose @SerializedName(value = "FileSize")
        val fileSize: Int? = null,

        @Expose @SerializedName(value = "MimeType")
        var mimeType: String? = null,


        @Expose @SerializedName(value = "DocumentType")
        val documentType: DocumentTypeEnum? = null,
        @Expose @SerializedName(value = "CreatedBy")
        val createdBy: String? = null,

        @Expose @SerializedName(value = "CreatedAt")
        val createdAt: Long? = null,

        @Expose @SerializedName(value = "Visibility")
        val visibility: Int? = null,

        @Expose @SerializedName(value = "IsPublic")
        val isPublic: Boolean? = null,

        @Expose @SerializedName(value = "SenderProviderId")
        val serverProviderId: String? = null,

        @Expose @SerializedName(value = "IsReadonly")
        val isReadOnly: Boolean? = null

) : Serializable {
        // Scales seconds to milliseconds, so a startDate of 1500 gives 1500000 and null gives 0.
        val startDateInMillis: Long
                get() = (startDate ?: 0L) * 1000;

        val endDateInMillis: Long
                get() = (endDate ?: 0L) * 1000;


        val documentDateInMillis: Long
                get() = (documentDate ?: 0L) * 1000;

        // True only when bit 1 is set; requiredFields 5 (binary 101) makes the start and document
        // dates required but not the end date, and null means none is required.
        fun isStartDateRequired(): Boolean {
                return ((requiredFields ?: 0) and startDateMask) == startDateMask
        }

        fun isEndDateRequired(): Boolean {
                return ((requiredFields ?: 0) and endDateMask) == endDateMask
        }

        fun isDocumentDateRequired(): Boolean {
                return ((requiredFields ?: 0) and documentDateMask) == documentDateMask
        }

        // Each mask is a distinct single bit, so every flag is tested independently of the others.
        private val startDateMask: Int get() = 1;

        private val endDateMask: Int get() = 2;

        private val documentDateMask: Int get() = 4;

        companion object {
                /**
                 * Static wrapper over the data-class copy for Java callers; the copy is shallow,
                 * so nested objects are shared rather than cloned.
                 */
                @JvmStatic
                fun copy(document: RequiredDocument): RequiredDocument = document.copy()
        }
}
