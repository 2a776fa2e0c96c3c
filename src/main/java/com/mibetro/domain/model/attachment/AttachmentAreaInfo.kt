/*
 * Gson-mapped record pairing a document area with its attachment files and a read-only flag.
 * Equality and hashing are value-based over all three properties, so two instances parsed from
 * identical JSON compare equal and hash alike, and toString shows all of them.
 */
package com.mibetro.domain.model.attachment

import com.mibetro.domain.model.document.DocumentAreaEnum
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AttachmentAreaInfo(
        @Expose @SerializedName(value = "Area")
        var area: DocumentAreaEnum? = null,

        @Expose @SerializedName(value = "Attachments")
        val files: List<AttachmentFile>? = null,

        @Expose @SerializedName(value = "IsReadonly")
        val isReadonly: Boolean = false
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AttachmentAreaInfo) return false

        if (area != other.area) return false
        if (files != other.files) return false
        if (isReadonly != other.isReadonly) return false

        return true
    }

    override fun hashCode(): Int {
        // A null area or file list adds 0 and isReadonly adds 1 when true, so all-null and false
        // gives 0.
        var result = area?.hashCode() ?: 0
        result = 31 * result + (files?.hashCode() ?: 0)
        result = 31 * result + (if (isReadonly) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "AttachmentAreaInfo(area=$area, files=$files, isReadonly=$isReadonly)"
    }
}
