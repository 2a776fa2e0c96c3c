/*
 * Holds a titled group of FilterOption entries, optionally tied to the value of the root option it
 * came from, as built by Filter.transformTreeView. The value queries differ in whether they
 * include that group value and whether they include disabled options. filterByQuery builds a
 * filtered copy for search. It is written to a parcel as the title, the counted options, then the
 * group value.
 */
package com.mibetro.domain.model.filtering

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.Locale

@Keep
data class FilterGroup(
    @Expose @SerializedName("Title") var title: String,
    @Expose @SerializedName("Options") var options: MutableList<FilterOption>,
    val groupOptionValue: String?,
) : Parcelable {

    /**
     * A group with no options still counts when its groupOptionValue is non-empty.
     */
    fun hasOptions(): Boolean {
        return !groupOptionValue.isNullOrEmpty() || options.isNotEmpty()
    }

    fun addOption(option: FilterOption) {
        options.add(option)
    }

    fun getNumOptions(): Int {
        return options.size
    }

    fun getOption(position: Int): FilterOption {
        return options[position]
    }

    /**
     * Only enabled options are included, and groupOptionValue is left out, unlike in
     * getAllEnabledOptionValues.
     */
    fun getEnabledOptionValues(): MutableCollection<String> {
        val result = HashSet<String>()
        options.forEach {
            if (it.isEnabled()) {
                result.add(it.value)
            }
        }
        return result
    }

    /**
     * Includes every option value whether or not it is enabled, plus groupOptionValue when it is
     * non-empty.
     */
    fun getAllOptionValues(): MutableCollection<String> {
        val result = HashSet<String>()
        if (!TextUtils.isEmpty(groupOptionValue)) {
            result.add(groupOptionValue!!)
        }
        for (option in options) {
            result.add(option.value)
        }
        return result
    }

    /**
     * groupOptionValue is added whatever the state of the options.
     */
    fun getAllEnabledOptionValues(): MutableCollection<String> {
        val result = getEnabledOptionValues()
        if (groupOptionValue.isNullOrEmpty().not()) {
            result.add(groupOptionValue!!)
        }
        return result
    }

    /**
     * Matches titles by case-insensitive substring in the default locale and returns a new group.
     * For example, query "ap" on group "Fruit" with "Apple" and "Pear" gives Fruit with only
     * Apple. If no option matches but the group title does, the group comes back with no options;
     * if neither matches, the result is null. An empty query matches everything.
     */
    fun filterByQuery(query: String): FilterGroup? {
        var result: FilterGroup? = FilterGroup(this.title, ArrayList(), groupOptionValue)
        val queryLower = query.lowercase(Locale.getDefault())
        for (option in options) {
            if (option.title.lowercase(Locale.getDefault()).contains(queryLower)) {
                result!!.options.add(option)
            }
        }
        if (result!!.options.isEmpty() && !result.title.lowercase(Locale.getDefault()).contains(queryLower)) {
            result = null
        }
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeInt(options.size)
        for (option in options) {
            option.writeToParcel(out, flags)
        }
        // The group value is written last, and Creator reads it after the options.
        out.writeString(groupOptionValue)
    }

    class Creator : Parcelable.Creator<FilterGroup> {
        override fun createFromParcel(parcel: Parcel): FilterGroup {
            val title = parcel.readString()!!
            val count = parcel.readInt()
            val options = ArrayList<FilterOption>(count)
            for (i in 0 until count) {
                options.add(FilterOption.CREATOR.createFromParcel(parcel))
            }
            val groupOptionValue = parcel.readString()
            return FilterGroup(title, options, groupOptionValue)
        }

        override fun newArray(size: Int): Array<FilterGroup?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FilterGroup> = Creator()
    }
}
