/*
 * Enumerates document kinds. Each kind has a label resource, a numeric code mirrored by its Gson
 * serialized name, and a flag that decides whether the extended legend is shown.
 */
package com.mibetro.domain.model.document

import androidx.annotation.StringRes
import com.mibetro.domain.R
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

enum class DocumentTypeEnum(@param:StringRes val label: Int, val value: Int,
                            // если тип документа, то показывем расширенную легенду
                            val isShowExtraLabel: Boolean) {
    @Expose @SerializedName("1")
    DOCUMENT(R.string.documents_type_document, 1, false),

    @Expose @SerializedName("2")
    PICTURE(R.string.documents_type_picture, 2, false),

    @Expose @SerializedName("3")
    SIGNATURE(R.string.documents_type_signature, 3, false),

    /**
     * INVOICE_PRINTOUT and SERVICE_CONTRACT are the only two types with the extra-label flag set.
     */
    @Expose @SerializedName("4")
    INVOICE_PRINTOUT(R.string.documents_type_invoice_printout, 4, true),

    @Expose @SerializedName("5")
    SERVICE_CONTRACT(R.string.documents_type_service_contract, 5, true),

    @Expose @SerializedName("6")
    MISC(R.string.documents_type_misc, 6, false);


    companion object {
        /**
         * Scans constants in declaration order and returns the first with a matching code. Codes
         * outside 1 to 6, such as fromValue(0), give null.
         */
        @JvmStatic
        fun fromValue(value: Int): DocumentTypeEnum? = values().firstOrNull { it.value == value }
    }

}
