/*
 * Holds the sorting options and filters that Gson reads from the server's "SortingOptions" and
 * "Filters" fields, and carries them across Android parcels. Callers can prune the mutable filters
 * list and transform tree filters in place. Each list is written as a presence flag (0 for null, 1
 * otherwise), then its size, then each element's own parcel data. Creator reads that sequence back
 * in the same order, so both methods must change together.
 */
package com.mibetro.domain.model.filtering

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Contains all possible filters/sorting options given by server
 */
@Keep
data class FilteringInfo(
        @Expose @SerializedName("SortingOptions") val sortingOptions: List<FilterOption>? = null,
        @Expose @SerializedName("Filters") var filters: List<Filter>? = null
) : Parcelable {

    /**
     * Date filters stay even when they have no options, and any other filter stays only if
     * hasOptions() is true. A null list stays null.
     */
    fun removeFiltersWithoutOptions() {
        filters = filters?.filter { it.type == FilterTypeEnum.DATE_FILTER || it.hasOptions() }
    }

    fun transformTreeFilters() {
        filters?.forEach { it.transformTreeView() }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (sortingOptions == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(sortingOptions.size)

            for (sortingOption in sortingOptions) {
                sortingOption.writeToParcel(out, flags)
            }
        }

        if (filters == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(filters!!.size)

            for (filter in filters!!) {
                filter.writeToParcel(out, flags)
            }
        }
    }

    /**
     * Each readInt here must match a writeInt in writeToParcel. A flag of 0 leaves the list null;
     * otherwise the next int is the element count.
     */
    class Creator : Parcelable.Creator<FilteringInfo> {

        override fun createFromParcel(parcel: Parcel): FilteringInfo {
            var sorting: ArrayList<FilterOption>? = null
            // read the sorting
            if (parcel.readInt() != 0) {
                // read the count
                val count = parcel.readInt()
                sorting = ArrayList(count)
                for (i in 0 until count) {
                    sorting.add(FilterOption.CREATOR.createFromParcel(parcel))
                }
            }

            // read filters
            var filters: ArrayList<Filter>? = null
            if (parcel.readInt() != 0) {
                // read filters count
                val count = parcel.readInt()
                filters = ArrayList(count)
                for (i in 0 until count) {
                    filters.add(Filter.CREATOR.createFromParcel(parcel))
                }
            }

            // A list written with flag 1 and size 0 comes back as an empty list, not null, so null
            // and empty stay distinct across the round trip.
            return FilteringInfo(sorting, filters)
        }

        override fun newArray(size: Int): Array<FilteringInfo?> {
            return arrayOfNulls(size)
        }

    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FilteringInfo> = FilteringInfo.Creator()
    }
}
