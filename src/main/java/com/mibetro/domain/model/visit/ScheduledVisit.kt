/*
 * Holds a visit's start and end times as the strings from JSON "startUtc" and "endUtc", and
 * exposes them as Long values parsed by Utils.parse3339Date. Only the raw strings are parcelled,
 * start then end, so the parsed values are computed again after unparcelling.
 */
package com.mibetro.domain.model.visit

import android.os.Parcel
import android.os.Parcelable

import com.mibetro.domain.utils.Utils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ScheduledVisit(
        @Expose @SerializedName("startUtc") private var startUtcDateString: String? = null,
        @Expose @SerializedName("endUtc") private val endUtcDateString: String? = null) : Parcelable {

    /**
     * Parsed once, on first read, and then cached, so a later change to startUtcDateString would
     * not update this value.
     */
    val startUtcDate: Long? by lazy { Utils.parse3339Date(startUtcDateString) }
    val endUtcDate: Long? by lazy { Utils.parse3339Date(endUtcDateString) }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(startUtcDateString)
        dest.writeString(endUtcDateString)
    }

    class Creator : Parcelable.Creator<ScheduledVisit> {
        override fun createFromParcel(source: Parcel): ScheduledVisit {
            return ScheduledVisit(
                    source.readString(),
                    source.readString())
        }

        override fun newArray(size: Int): Array<out ScheduledVisit?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScheduledVisit> = Creator()
    }
}
