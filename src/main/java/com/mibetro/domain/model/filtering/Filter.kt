/*
 * Models a filter (id, type, title, a flat option list and optional groups) read through Gson and
 * passed between Android components as a Parcelable. For a date filter, generateDateOptions
 * replaces the options with one entry per predefined range. For a tree filter, transformTreeView
 * turns the flat list into groups keyed by option value and then empties the options, so
 * afterwards the values are found only in groups. getAllOptionValues and hasOptions check both
 * options and groups, so they work before and after that transformation.
 */
package com.mibetro.domain.model.filtering

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import timber.log.Timber

@Keep
data class Filter(
    @Expose @SerializedName("Id") var id: Int = 0,
    @Expose @SerializedName("Type") var type: FilterTypeEnum? = null,
    @Expose @SerializedName("Title") var title: String? = null,
    @Expose @SerializedName("Options") var options: List<FilterOption>? = null,
    @Expose @SerializedName("Groups") var groups: MutableList<FilterGroup>? = null,
) : Parcelable {

    /**
     * Only DATE_FILTER is changed. Any existing options are thrown away, not merged, and each new
     * entry is created enabled.
     */
    fun generateDateOptions(context: Context) {
        if (type == FilterTypeEnum.DATE_FILTER) {
            options = ArrayList(DateRange.PredefinedRange.values().map {
                FilterOption(title = it.getTitle(context), value = it.value, disabled = false)
            })
        }
    }

    /**
     * Values go into a set, so a value that appears in several places is returned once and order
     * is lost.
     */
    fun getAllOptionValues(): Collection<String> {
        val result = HashSet<String>()
        options?.forEach {
            result.add(it.value)
        }
        groups?.forEach {
            result.addAll(it.getAllOptionValues())
        }
        return result
    }

    /**
     * A group that has only a groupOptionValue also counts, because FilterGroup.hasOptions checks
     * that value.
     */
    fun hasOptions(): Boolean {
        if (!options.isNullOrEmpty()) {
            return true
        }
        groups?.let {
            for (group in it) {
                if (group.hasOptions()) {
                    return true
                }
            }
        }
        return false
    }

    // Transform plain list to tree structure, where parentId option referred local option.value
    fun transformTreeView() {
        if (type != FilterTypeEnum.TREE_FILTER) {
            return
        }
        val groupsMap = HashMap<String, FilterGroup>()
        // The groups are copied into a new ArrayList so that new groups can be appended after any
        // existing ones; null becomes an empty list.
        groups = ArrayList<FilterGroup>(groups ?: emptyList())
        options?.forEach {
            // A root option with an empty value is skipped, so its children are later logged as
            // orphans. If two roots share a value, the later one replaces the first in the map, so
            // children attach only to the later group while both groups stay in the list.
            if (it.parentId.isNullOrEmpty() && it.value.isNotEmpty()) { //if have no parentId, then it is option groups itself
                val filterGroup = FilterGroup(it.title, ArrayList<FilterOption>(), it.value)
                groupsMap[it.value] = filterGroup
                groups?.add(filterGroup)
            }
        }
        // A second pass is needed so a child listed before its parent still finds the group.
        options?.forEach {
            // Root options are skipped here. For example, a child with parentId "a" goes into the
            // group built from the root whose value is "a".
            if (!TextUtils.isEmpty(it.parentId)) {
                val parentFilterGroup = groupsMap[it.parentId]
                if (parentFilterGroup != null) {
                    parentFilterGroup.addOption(it)
                } else {
                    Timber.e("transformTreeView: option without corresponding group: %s", it)
                }
            }
        }
        // After this, a second call finds no options and only copies the groups again.
        options = emptyList()
    }

    override fun describeContents() = 0

    /**
     * Layout: id; a presence flag plus the enum name for type; title; then, for options and for
     * groups, a presence flag, a count and each item. Creator must read in exactly this order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        if (type == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(type!!.name)
        }
        out.writeString(title)

        if (options == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(options!!.size)
            options!!.forEach {
                it.writeToParcel(out, flags)
            }
        }

        if (groups == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(groups!!.size)
            groups!!.forEach {
                it.writeToParcel(out, flags)
            }
        }
    }

    class Creator : Parcelable.Creator<Filter> {
        override fun createFromParcel(parcel: Parcel): Filter {
            val id = parcel.readInt()
            val isTypeNotNull = parcel.readInt()
            // valueOf throws on a name that FilterTypeEnum does not define.
            val type = if (isTypeNotNull == 0) null else FilterTypeEnum.valueOf(parcel.readString()!!)
            val title = parcel.readString()

            var options: ArrayList<FilterOption>? = null
            val haveOptions = parcel.readInt()
            if (haveOptions != 0) {
                val count = parcel.readInt()
                options = ArrayList<FilterOption>(count)
                for (i in 0 until count) {
                    options.add(FilterOption.CREATOR.createFromParcel(parcel))
                }
            }

            var groups: ArrayList<FilterGroup>? = null
            val hasGroups = parcel.readInt()
            if (hasGroups != 0) {
                val count = parcel.readInt()
                groups = ArrayList<FilterGroup>(count)
                for (i in 0 until count) {
                    groups.add(FilterGroup.CREATOR.createFromParcel(parcel))
                }
            }
            return Filter(id, type, title, options, groups)
        }

        override fun newArray(size: Int): Array<Filter?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Filter> = Creator()
    }
}
