/*
 * Reads the filter's title, provider id, option groups, request and selection mode from saved
 * navigation arguments and prepares them for the edit screen. loadData must run first: it sets up
 * the date range in date mode, counts visible and enabled options, pre-selects enabled options for
 * an empty multi-selection request and posts a DataLoaded state. The counts it records drive both
 * onFiltersApplied and isFilteringEnable.
 */
package com.mibetro.getcrupros.ui.cruchats.filter.edit

import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle

import com.mibetro.common.base.BaseVm
import com.mibetro.common.base.NetworkingVm
import com.mibetro.domain.model.filtering.DateRange
import com.mibetro.domain.model.filtering.FilterGroup
import com.mibetro.domain.model.filtering.FilterRequest
import com.mibetro.domain.model.filtering.Utils

class EditFilterVm(private val stateHandle: SavedStateHandle) : NetworkingVm() {

    class DataLoaded(
        val groups: List<FilterGroup>?,
        val options: MutableSet<String>,
        val dateRange: DateRange?,
        val mode: FilterSelectionMode
    ) : BaseVm.NavState()

    val title: String = stateHandle["title"]!!
    /**
     * Read as Number and then converted, so any numeric type stored under providerId is accepted.
     */
    val providerId: Int = stateHandle.get<Number>("providerId")!!.toInt()
    /**
     * Each Parcelable is cast to FilterGroup, so an element of another type throws
     * ClassCastException.
     */
    private val groups: Array<FilterGroup>? = stateHandle.get<Array<Parcelable>>("groups")
        ?.map { it as FilterGroup }
        ?.toTypedArray()
    val request: FilterRequest? = stateHandle["request"]
    private val mode: FilterSelectionMode = stateHandle["mode"]!!

    private val minItemSizeForSearch = 15

    var isSelectionChanged = false
    /**
     * Both counts stay zero until loadData runs.
     */
    private var numEnabledOptions = 0
    private var numVisibleOptions = 0

    fun loadData() {
        if (mode === FilterSelectionMode.DATE_SELECT) {
            // When request is null, the safe call skips the assignment and nothing is set.
            if (request?.dateRange == null) {
                request?.dateRange = DateRange()
            } else {
                request.dateRange?.updatePredefinedValue()
            }
        }

        // Reset before summing so that a second loadData call does not add to the old totals.
        numVisibleOptions = 0
        numEnabledOptions = 0
        groups?.forEach {
            numVisibleOptions += it.getNumOptions()
            numEnabledOptions += it.getAllEnabledOptionValues().size;
        }

        // pre-select All enabled options if new filter is multi-selection
        if (mode.isMultipleSelection && request != null && request.isEmpty) {
            groups?.forEach { group ->
                request.addOptions(group.getEnabledOptionValues())
                // In tree mode a group with no options of its own is selected through its group
                // value instead.
                if (mode === FilterSelectionMode.MULTIPLE_TREE_SELECT && group.getNumOptions() == 0) {
                    request.addOption(group.groupOptionValue)
                }
            }
        }

        // Nothing is posted when the request is null.
        request?.let {
            navState.postValue(
                DataLoaded(
                    groups?.toList(),
                    request.options,
                    request.dateRange,
                    mode = mode
                )
            )
        }
    }

    fun onFiltersApplied() {
        // a request holding every enabled option gets its options reset
        if (mode.isMultipleSelection) {
            // For example, 20 enabled options with all 20 selected trigger the reset, while 19
            // leave the request unchanged; a null request never matches.
            if (request?.options?.size == numEnabledOptions) {
                Utils.ResetFilterRequestOptions(request)
            }
        }
    }

    /**
     * For example, 15 visible options in a non-date mode enable search, but 14 do not.
     */
    fun isFilteringEnable(): Boolean =
        // if we have a lot options to select
        mode !== FilterSelectionMode.DATE_SELECT && numVisibleOptions >= minItemSizeForSearch
}
