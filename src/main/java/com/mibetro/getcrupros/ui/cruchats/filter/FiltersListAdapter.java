/*
 * Turns a FilteringInfo into rows for a filter screen: an optional sort row first, then one row
 * per Filter. Each row is stored as a pair of a view type and its payload. Every row shows the
 * current selection held in the shared Filtering object. getGroups, getFilterRequest, getMode and
 * getTitle give a caller what it needs to open an editor for a row. setData must run before
 * getView or those helpers, because filtering is null until then. A row's clear button removes
 * that filter from Filtering and redraws the list.
 */
package com.mibetro.getcrupros.ui.cruchats.filter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.mibetro.common.util.DateTimeUtil;
import com.mibetro.domain.model.filtering.DateRange;
import com.mibetro.domain.model.filtering.Filter;
import com.mibetro.domain.model.filtering.FilterGroup;
import com.mibetro.domain.model.filtering.FilterOption;
import com.mibetro.domain.model.filtering.FilterRequest;
import com.mibetro.domain.model.filtering.FilterTypeEnum;
import com.mibetro.domain.model.filtering.Filtering;
import com.mibetro.domain.model.filtering.FilteringInfo;
import com.mibetro.getcrupros.R;
import com.mibetro.getcrupros.ui.cruchats.filter.edit.FilterSelectionMode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class FiltersListAdapter extends BaseAdapter {

    /**
     * Stored as the first value of each pair and returned as the view type, so they must stay 0
     * and 1.
     */
    final int TYPE_ORDER = 0, TYPE_FILTER = 1;
    private final LayoutInflater mInflater;
    /**
     * TYPE_ORDER pairs carry a List<FilterOption>; TYPE_FILTER pairs carry a single Filter.
     */
    private final List<Pair<Integer, Object>> data;
    private final Contract contract;
    /**
     * Current selections shared with the holders; replaced in setData and changed in place by
     * clearFilter.
     */
    private Filtering filtering;

    public FiltersListAdapter(Contract contract, Context context) {
        data = new ArrayList<>();
        this.contract = contract;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Rebuilds rows but does not notify observers itself.
     */
    public void setData(FilteringInfo filteringInfo, Filtering filtering) {
        this.filtering = filtering;

        data.clear();
        List<FilterOption> sortingOptions = filteringInfo.getSortingOptions();
        // The sort row is added only for a non-empty option list and is then always position 0.
        if (sortingOptions != null && sortingOptions.size() > 0) {
            data.add(new Pair<>(TYPE_ORDER, sortingOptions));
        }
        List<Filter> filters = filteringInfo.getFilters();
        if (filters != null) {
            for (Filter filter : filters) {
                data.add(new Pair<>(TYPE_FILTER, filter));
            }
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return (int) data.get(position).first;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position).second;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever setData reorders rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is raw-typed, so the payload is passed unchecked; the view type guarantees it
        // matches.
        BaseHolder holder = getHolder(position, convertView, parent);
        holder.bind(getItem(position));
        return holder.getRootView();
    }

    @NonNull
    public Collection<FilterGroup> getGroups(int position) {
        Collection<FilterGroup> allFilterGroups = new ArrayList<>(2);
        switch (getItemViewType(position)) {
            case TYPE_ORDER:
                List<FilterOption> orderGroups = (List<FilterOption>) getItem(position);
                // Sort options become one group titled with the order-by label.
                allFilterGroups.add(new FilterGroup(contract.getString(R.string.filtering_lbl_orderBy), orderGroups, null));
                break;
            case TYPE_FILTER:
                Filter item = (Filter) getItem(position);
                // A filter's own groups take precedence over its flat options.
                if (item.getGroups() != null) {
                    allFilterGroups.addAll(item.getGroups());
                } else {
                    // no groups: a single group built from the filter's own options
                    allFilterGroups.add(new FilterGroup(item.getTitle(), item.getOptions(), null));
                }
                break;

        }
        return allFilterGroups;
    }


    @Nullable
    public FilterRequest getFilterRequest(int position) {
        FilterRequest filterRequest = null;
        switch (getItemViewType(position)) {
            case TYPE_ORDER:
                // Id -1 marks the sort request; its only option is sortBy as text, e.g. sortBy 3
                // gives option "3", and a null sortBy gives no option.
                filterRequest = new FilterRequest(-1);
                Integer sortBy = filtering.getSortBy();
                if (sortBy != null) {
                    filterRequest.addOption(sortBy.toString());
                }
                break;
            case TYPE_FILTER:
                Filter filter = (Filter) getItem(position);
                final int filterId = filter.getId();
                filterRequest = filtering.getRequest(filterId);
                // A filter with no stored request gets a new empty one with its id.
                if (filterRequest == null) {
                    filterRequest = new FilterRequest(filterId);
                }
                break;
        }
        return filterRequest;
    }

    @Nullable
    public FilterSelectionMode getMode(int position) {
        switch (getItemViewType(position)) {
            case TYPE_ORDER:
                return FilterSelectionMode.SINGLE_SELECT;
            case TYPE_FILTER:
                Filter filter = (Filter) getItem(position);
                FilterTypeEnum type = filter.getType();
                // DATE_FILTER maps to DATE_SELECT, TREE_FILTER to MULTIPLE_TREE_SELECT, every
                // other type to MULTIPLE_SELECT.
                switch (type) {
                    case DATE_FILTER:
                        return FilterSelectionMode.DATE_SELECT;
                    case TREE_FILTER:
                        return FilterSelectionMode.MULTIPLE_TREE_SELECT;
                    default:
                        return FilterSelectionMode.MULTIPLE_SELECT;
                }
        }
        // Reached only for a view type other than the two constants.
        return null;
    }

    public String getTitle(int position, Context context) {
        switch (getItemViewType(position)) {
            case TYPE_ORDER:
                return context.getString(R.string.filtering_lbl_orderBy);
            case TYPE_FILTER:
                return ((Filter) getItem(position)).getTitle();
            default:
                return "";
        }
    }

    private void clearFilter(final int filterId) {
        // Redraws only when removeFilter reports that a filter was removed.
        if (filtering.removeFilter(filterId)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Create Holder(ViewHolder)
     */
    private BaseHolder getHolder(int position, View convertView, ViewGroup parent) {
        final BaseHolder holder;
        View rowView;
        // Both types inflate the same layout but use different holders; a recycled view keeps the
        // holder type of its own view type.
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case TYPE_ORDER:
                    rowView = mInflater.inflate(R.layout.li_filter_header, parent, false);
                    holder = new ViewHolderSorting(rowView);
                    break;
                // Any unknown type falls through to the filter holder.
                default:
                case TYPE_FILTER:
                    rowView = mInflater.inflate(R.layout.li_filter_header, parent, false);
                    holder = new ViewHolderFilter(rowView);
            }
            rowView.setTag(holder);
        } else {
            holder = (BaseHolder) convertView.getTag();
        }
        return holder;
    }

    /**
     * Resolves string resources for getGroups.
     */
    interface Contract {
        String getString(int id);
    }

    /**
     * Each holder binds one payload type and exposes the row view it wraps.
     */
    abstract static class BaseHolder<T> {
        protected abstract void bind(T item);

        protected abstract View getRootView();
    }

    private class ViewHolderSorting extends BaseHolder<List<FilterOption>> {
        View root;
        TextView tvHeader;
        TextView tvLabel;

        ViewHolderSorting(View rowView) {
            root = rowView;
            tvHeader = rowView.findViewById(R.id.tvHeader);
            tvLabel = rowView.findViewById(R.id.tvLabel);
        }

        protected View getRootView() {
            return root;
        }

        @Override
        protected void bind(List<FilterOption> groupData) {
            // The label is the title of the option whose value equals sortBy as text, e.g. sortBy
            // 2 matches value "2"; a null sortBy or no match leaves the label blank.
            Integer sortBy = filtering.getSortBy();

            String selectedLabel = "";
            if (sortBy != null) {
                String selected = sortBy.toString();
                for (FilterOption fi : groupData) {
                    if (fi.getValue().contentEquals(selected)) {
                        selectedLabel = fi.getTitle();
                        break;
                    }
                }
            }

            tvHeader.setText(tvHeader.getContext().getText(R.string.filtering_lbl_orderBy));
            tvLabel.setText(selectedLabel);
        }
    }

    private class ViewHolderFilter extends BaseHolder<Filter> {
        View root;
        TextView tvHeader;
        TextView tvLabel;
        View clear;

        ViewHolderFilter(View rowView) {
            root = rowView;
            tvHeader = rowView.findViewById(R.id.tvHeader);
            tvLabel = rowView.findViewById(R.id.tvLabel);
            clear = rowView.findViewById(R.id.clear);
        }

        public View getRootView() {
            return root;
        }

        @Override
        protected void bind(Filter filter) {
            tvHeader.setText(filter.getTitle());
            FilterRequest filterRequest = filtering.getRequest(filter.getId());
            if (filterRequest != null) {
                String formattedSelectionString = getFormattedSelectionString(filter, filterRequest.getDateRange(), filterRequest.getOptions());
                // An empty formatted selection is shown as the "any" label.
                String selectionText = TextUtils.isEmpty(formattedSelectionString)
                        ? tvLabel.getContext().getString(R.string.filtering_lbl_any)
                        : formattedSelectionString;
                tvLabel.setText(selectionText);

                // The id is read back from the tag on click, so a recycled view clears the filter
                // it is currently bound to.
                clear.setTag(filterRequest.getId());
                clear.setOnClickListener(v -> clearFilter((Integer) v.getTag()));
                // Clear is visible only when the request holds a selection.
                clear.setVisibility(filterRequest.isEmpty() ? View.GONE : View.VISIBLE);
            } else {
                tvLabel.setText(tvLabel.getContext().getString(R.string.filtering_lbl_any));
                // With no stored request the row reads "any" and offers no clear.
                clear.setVisibility(View.GONE);
            }
        }

        /**
         * Builds the label: a custom date range becomes "from - to", a predefined range becomes
         * its option title, and list or tree selections become titles joined by ", ".
         */
        String getFormattedSelectionString(Filter filter, DateRange dateSelection, @Nullable Collection<String> selection) {
            final StringBuilder output = new StringBuilder();
            if ((filter.getType() == FilterTypeEnum.DATE_FILTER)) {
                if (dateSelection != null) {
                    // CUSTOM is matched case-insensitively; from and to are epoch milliseconds.
                    if (dateSelection.getValue().equalsIgnoreCase(DateRange.PredefinedRange.CUSTOM.getValue())) {
                        final String fromDate = DateTimeUtil.formatDateMedium(new Date(dateSelection.getFrom()));
                        final String toDate = DateTimeUtil.formatDateMedium(new Date(dateSelection.getTo()));
                        return output.append(fromDate)
                                .append(" - ")
                                .append(toDate)
                                .toString();
                    } else {
                        // The predefined range value is wrapped in a set so addSelectionOptions
                        // can match it against the filter's options.
                        HashSet<String> objects = new HashSet<>(1);
                        objects.add(dateSelection.getValue());
                        if (filter.getOptions() != null &&
                                addSelectionOptions(filter.getOptions(), objects, output)) {
                            // Trims the trailing ", " only when an option title was appended.
                            output.setLength(output.length() - 2);
                        }
                    }
                }
            } else if (filter.getType() == FilterTypeEnum.LIST_FILTER || filter.getType() == FilterTypeEnum.TREE_FILTER) {
                if (selection != null) {
                    // Flat options are used when present. Otherwise each group adds its own title
                    // if its group value is selected, then its selected options.
                    if ((filter.getOptions() != null) && !filter.getOptions().isEmpty()) {
                        addSelectionOptions(filter.getOptions(), selection, output);
                    } else if (filter.getGroups() != null) {
                        for (FilterGroup group : filter.getGroups()) {
                            if (!TextUtils.isEmpty(group.getGroupOptionValue()) && selection.contains(group.getGroupOptionValue())) {
                                appendOptionWithDelimiter(output, group.getTitle());
                            }
                            addSelectionOptions(group.getOptions(), selection, output);
                        }
                    }
                    // Example: titles A and B selected give "A, B, ", trimmed to "A, B".
                    if (output.length() > 0) {//drop the trailing delimiter
                        output.setLength(output.length() - 2);
                    }
                }
            }
            return output.toString();
        }

        /**
         * Titles follow the options' order, not the selection's, and the method returns whether
         * anything was appended.
         */
        private boolean addSelectionOptions(Collection<FilterOption> options, Collection<String> selection, StringBuilder output) {
            boolean atLeastOneOptionFound = false;
            for (FilterOption option : options) {
                if (selection.contains(option.getValue())) {
                    atLeastOneOptionFound = true;
                    appendOptionWithDelimiter(output, option.getTitle());
                }
            }

            return atLeastOneOptionFound;
        }

        private void appendOptionWithDelimiter(StringBuilder output, String option) {
            output.append(option);
            // Every title is followed by ", ", which callers strip by removing the last two
            // characters.
            output.append(", ");
        }
    }
}
