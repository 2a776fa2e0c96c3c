/*
 * Lists the places a document can be attached to. Each area pairs a string-resource label with a
 * numeric code, and that code repeats the Gson serialized name.
 */
package com.mibetro.domain.model.document

import androidx.annotation.StringRes
import com.mibetro.domain.R
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 *на чем прикрепили документ?
 */
enum class DocumentAreaEnum(@param:StringRes val label: Int, val value: Int) {
    @Expose
    @SerializedName("1")
    WORK_ORDER(R.string.documents_area_work_order, 1),

    @Expose
    @SerializedName("2")
    INVOICE(R.string.documents_area_invoice, 2),

    @Expose
    @SerializedName("3")
    SIGNATURE(R.string.documents_area_signature, 3),

    @Expose
    @SerializedName("4")
    VISIT(R.string.documents_area_visit, 4),

    @Expose
    @SerializedName("5")
    PROCEDURE(R.string.documents_area_procedure, 5),

    @Expose
    @SerializedName("6")
    CUSTOMER(R.string.documents_area_customer, 6),

    /**
     * Codes are not contiguous: 999 follows 6, so any new area must keep its code and serialized
     * name equal.
     */
    @Expose
    @SerializedName("999")
    REQUIRED_DOCUMENTS(R.string.documents_area_required_document, 999);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): DocumentAreaEnum? = values().firstOrNull { it.value == value }
    }
}
