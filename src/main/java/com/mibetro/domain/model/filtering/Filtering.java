/*
 * The whole filter state of a list: free text, an optional sort code, and filter requests matched
 * by id. The two merge methods reconcile this saved state with the sort and filter options the
 * server currently offers, and each returns whether anything changed. serialize then writes the
 * state as flat parameters, giving each non-empty request a contiguous Filters[n]. prefix.
 */
package com.mibetro.domain.model.filtering;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Filtering implements Serializable {
    // Data to send
    private final String FILTER_TEXT = "FilterText";
    private final String SORT_BY = "SortBy";
    private final String FILTERS_TEMPLATE = "Filters[%d].";
    private String filterText;
    private Integer sortBy;
    /**
     * Holds at most one request per id, as long as requests are added only through setFilter.
     */
    private final List<FilterRequest> filters;
    // Data to send

    public Filtering() {
        filterText = "";
        sortBy = null;
        filters = new ArrayList<>();
    }

    public String getFilterText() {
        return filterText;
    }

    public void setFilterText(String filterText) {
        this.filterText = filterText;
    }

    public Integer getSortBy() {
        return sortBy;
    }

    public void setSortBy(Integer sortBy) {
        this.sortBy = sortBy;
    }

    public FilterRequest getRequest(int filterId) {
        for (FilterRequest request : filters) {
            if (request.getId() == filterId)
                return request;
        }
        return null;
    }

    public boolean removeFilter(int filterId) {
        for (FilterRequest request : filters) {
            if (request.getId() == filterId) {
                // return at once: the list must not be iterated further after removal
                return filters.remove(request);
            }
        }
        return false;
    }

    public void setFilter(FilterRequest request) {
        // Replacing a request moves it to the end of the list, which changes its Filters[n] index.
        removeFilter(request.getId());
        filters.add(request);
    }

    /**
     * True only when every request is empty and there is no sort or the sort is 0.
     */
    public boolean hasNoOption() {
        for (FilterRequest filter : filters) {
            if (!filter.isEmpty())
                return false;
        }

        return sortBy == null || sortBy == 0;
    }

    /**
     * Returns whether sortBy changed. An empty option list clears the sort. A sort that matches
     * any offered value is kept. Otherwise the first value is parsed and used, so a non-numeric
     * value throws NumberFormatException. Example: sortBy 5 with values "1" and "3" becomes 1.
     */
    public boolean mergeWithSortingOptions(List<FilterOption> newSortingOptions) {
        // The else belongs to the inner if, and both branches return, so an empty list never
        // reaches the code below.
        if (newSortingOptions == null || newSortingOptions.isEmpty())
            if (sortBy == null) {
                return false;
            } else {
                sortBy = null;
                return true;
            }

        if (sortBy != null) {
            String sortByString = sortBy.toString();
            for (FilterOption o : newSortingOptions) {
                if (sortByString.equalsIgnoreCase(o.getValue()))
                    return false;
            }
        }
        sortBy = Integer.valueOf(newSortingOptions.get(0).getValue());
        return true;
    }

    public boolean mergeWithFilteringOptions(List<Filter> newFilteringOptions) {
        boolean dataChanged = false;

        // all filters should be removed
        if (newFilteringOptions == null || newFilteringOptions.isEmpty()) {
            if (filters.isEmpty()) {
                return false;
            }
            filters.clear();
            return true;
        }
        // Let's check all active filters
        for (Iterator<FilterRequest> iterator = filters.iterator(); iterator.hasNext(); ) {
            FilterRequest filterRequest = iterator.next();

            Filter serverFilterGroup = null;
            for (Filter fg : newFilteringOptions) {
                if (fg.getId() == filterRequest.getId()) {
                    serverFilterGroup = fg;
                    break;
                }
            }

            // Requests for filters the server no longer offers are dropped.
            if (serverFilterGroup == null) {
                iterator.remove();
                dataChanged = true;
            } else if (serverFilterGroup.getType() == FilterTypeEnum.LIST_FILTER || serverFilterGroup.getType() == FilterTypeEnum.TREE_FILTER) {
                if (filterRequest.isEmpty())
                    continue;
                Collection<String> newOptionValues = serverFilterGroup.getAllOptionValues();
                // retainAll returns true only if it removed a value that is no longer offered.
                dataChanged |= filterRequest.getOptions().retainAll(newOptionValues);

                if (serverFilterGroup.getType() == FilterTypeEnum.TREE_FILTER) {
                    // Copies the set because addOption changes the set being matched. Only the
                    // direct children of the selected values are added in one pass, and
                    // dataChanged becomes true even if a child was already present.
                    HashSet<String> savedValues = new HashSet<String>(filterRequest.getOptions());
                    for (FilterOption option : serverFilterGroup.getOptions()) {
                        if (option.getParentId() != null && savedValues.contains(option.getParentId())) {
                            filterRequest.addOption(option.getValue());
                            dataChanged = true;
                        }
                    }
                }
            }
        }
        return dataChanged;
    }

    public void serialize(String prefix, Map<String, Object> params) {
        if (filterText != null && !filterText.isEmpty()) {
            params.put(prefix + FILTER_TEXT, filterText);
        }
        if (sortBy != null) {
            params.put(prefix + SORT_BY, sortBy);
        }

        if (filters != null) {
            int index = 0;
            for (FilterRequest item : filters) {
                // Empty requests do not advance the index, so the indices stay contiguous: the
                // list [empty, A] writes A under "Filters[0].".
                if (item.isEmpty())
                    continue;
                item.serialize(prefix + String.format(Locale.US, FILTERS_TEMPLATE, index), params);
                index++;
            }
        }
    }
}
