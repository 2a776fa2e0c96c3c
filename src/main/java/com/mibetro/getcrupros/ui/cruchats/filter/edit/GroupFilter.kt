/*
 * Filters a list of option groups by a text query with android.widget.Filter, keeping each group's
 * non-null filterByQuery result, and hands the matches back through Contract. setData swaps the
 * source list, and refresh reruns the last query against it.
 */
package com.mibetro.getcrupros.ui.cruchats.filter.edit

import android.widget.Filter

import com.mibetro.domain.model.filtering.FilterGroup

class GroupFilter(private val contract: Contract) : Filter() {

    interface Contract {
        fun publishResults(groups: List<FilterGroup>?, query: CharSequence?)
    }

    var currentQuery: String? = null
        private set
    private var mData: List<FilterGroup> = ArrayList()

    fun setData(data: List<FilterGroup>) {
        mData = data
    }

    /**
     * With no earlier query, filter receives null, which performFiltering turns into an empty
     * string.
     */
    fun refresh() {
        filter(currentQuery)
    }

    override fun performFiltering(sequence: CharSequence?): FilterResults {
        // A null query is stored as an empty string, so later refreshes reuse it.
        currentQuery = sequence?.toString() ?: ""

        val copyOfGroups = ArrayList<FilterGroup>(mData.size)
        for (mDatum in mData) {
            val filteredGroup = mDatum.filterByQuery(currentQuery!!)
            if (filteredGroup != null) copyOfGroups.add(filteredGroup)
        }

        val results = FilterResults()
        results.values = copyOfGroups
        results.count = copyOfGroups.size
        return results
    }

    override fun publishResults(sequence: CharSequence?, results: FilterResults?) {
        // The values are cast without a check, and null results give a null list.
        val groups = results?.values as List<FilterGroup>?
        contract.publishResults(groups, sequence)
    }
}
