/*
 * Holds one filter choice: a display title, a value, a nullable disabled flag, and an optional
 * parentId that places it under a tree group. The disabled flag is written to the parcel as a
 * presence flag plus 0 or 1, so null survives the round trip.
 */
package com.mibetro.domain.model.filtering

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class FilterOption @JvmOverloads constructor(
    @Expose @SerializedName("Title") var title: String,
    @Expose @SerializedName("Value") var value: String,
    @Expose @SerializedName("Disabled") protected var disabled: Boolean?,
    @Expose @SerializedName("ParentId") var parentId: String? = null,
) : Parcelable {

    /**
     * Both null and false count as enabled; only an explicit true disables the option.
     */
    fun isEnabled() = disabled != true

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(value)
        if (disabled == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (disabled!!) 1 else 0)
        }
        out.writeString(parentId)
    }

    class Creator : Parcelable.Creator<FilterOption> {
        override fun createFromParcel(parcel: Parcel): FilterOption {
            // Title and value are read with !! because the constructor requires them to be
            // non-null.
            val title = parcel.readString()!!
            val value = parcel.readString()!!
            val haveDisabled = parcel.readInt()
            val disabled = if (haveDisabled == 0) null else parcel.readInt() != 0
            val parentId = parcel.readString()
            return FilterOption(title, value, disabled, parentId)
        }

        override fun newArray(size: Int): Array<FilterOption?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FilterOption> = Creator()
    }
}
