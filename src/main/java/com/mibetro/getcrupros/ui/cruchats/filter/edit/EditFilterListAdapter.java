/*
 * Backs an expandable list of filter groups and their options. Depending on the selection mode,
 * the user picks option values, whole groups, or a date range. setData hands over the caller's
 * selection set and date range, which clicks then change in place, and runs the group filter. The
 * filter answers through publishResults, which replaces the shown groups and may ask the host to
 * expand them. Child rows are one of two view types: a checkbox or radio row, or, in date mode, a
 * custom-range row with start and end pickers. Changes are reported to the host through
 * Contract.notifySelectionChanged.
 */
package com.mibetro.getcrupros.ui.cruchats.filter.edit;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.mibetro.common.ui.dialog.DatePickerDialogFragment;
import com.mibetro.common.util.DateTimeUtil;
import com.mibetro.domain.model.filtering.DateRange;
import com.mibetro.domain.model.filtering.FilterGroup;
import com.mibetro.domain.model.filtering.FilterOption;
import com.mibetro.getcrupros.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

public class EditFilterListAdapter extends BaseExpandableListAdapter implements Filterable, GroupFilter.Contract {

    private final LayoutInflater mInflater;
    private Contract contract;

    /**
     * Set by setData; it decides which row views are used, how clicks act, and whether group
     * checkboxes and selectableItems exist.
     */
    public FilterSelectionMode mode;
    /**
     * Groups currently shown, as published by the filter; it stays empty until the first
     * publishResults, so every count is zero before that.
     */
    List<FilterGroup> filteredData = new ArrayList<>();
    /**
     * The caller's set of selected option values; clicks and group toggles change it in place
     * rather than copying it.
     */
    Set<String> selection;
    DateRange dateRange;
    /**
     * In MULTIPLE_TREE_SELECT this maps each group title to that group's enabled option values; in
     * other modes it is null. Because it is keyed by title, groups sharing a title share the entry
     * of the later group.
     */
    Map<String, HashSet<String>> selectableItems;
    /**
     * The two child view types; getChildTypeCount must match the number of distinct values
     * getChildType can return.
     */
    private final int TYPE_CASUAL_CELL = 0;
    private final int TYPE_DATE_LAST = 1;

    public EditFilterListAdapter(Contract contract, Context context) {
        this.contract = contract;
        mInflater = LayoutInflater.from(context);

    }

    public void setData(List<FilterGroup> groups,
                        Set<String> selection,
                        DateRange dateRange,
                        FilterSelectionMode mode) {
        // Hands the full group list to the filter and re-applies the query already entered, so
        // reloading data keeps the current search.
        this.mFilter.setData(groups);
        this.selection = selection;
        this.dateRange = dateRange;
        this.mode = mode;
        ((GroupFilter) getFilter()).filter(mFilter.getCurrentQuery());

        logSelection();
        // Tree mode needs each group's enabled values before its own group entry can be synced. A
        // group whose enabled options are all selected gets its group value added; otherwise that
        // value is removed.
        if (mode == FilterSelectionMode.MULTIPLE_TREE_SELECT) {
            selectableItems = new HashMap<>();
            for (FilterGroup group : groups) {
                selectableItems.put(group.getTitle(), new HashSet<>(group.getEnabledOptionValues()));
                updateGroupSelectionItem(group);
            }
        } else {
            selectableItems = null;
        }
        logSelection();


    }

    private void setFilteredData(List<FilterGroup> filteredData) {
        this.filteredData = filteredData;
    }

    /**
     * groupPosition counts in the filtered list. If every enabled option is selected, all are
     * removed; otherwise all are added. For example, enabled {a, b} with selection {a} is not all
     * checked, so a and b are added, followed by the group's own value. A group with no options
     * toggles just its own value. Other modes only log.
     */
    public void changeGroupSelection(int groupPosition) {
        if (mode == FilterSelectionMode.MULTIPLE_TREE_SELECT) {
            FilterGroup group = getGroup(groupPosition);

            // The second test covers a group whose options are all disabled: it counts as both all
            // and nothing checked, so it takes the add branch, which adds nothing.
            if (isAllInGroupChecked(group) && !isNothingInGroupChecked(group)) {
                selection.removeAll(selectableItems.get(group.getTitle()));
                if (group.getNumOptions() == 0) selection.remove(group.getGroupOptionValue());
            } else {
                selection.addAll(selectableItems.get(group.getTitle()));
                if (group.getNumOptions() == 0) selection.add(group.getGroupOptionValue());
            }
            updateGroupSelectionItem(group);
            ((GroupFilter) getFilter()).refresh();
            contract.notifySelectionChanged();
        }
        logSelection();
    }

    /**
     * The single filter instance; it reports results back through publishResults on
     * GroupFilter.Contract.
     */
    private final GroupFilter mFilter = new GroupFilter(this);

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    @Override
    public int getGroupCount() {
        return filteredData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return filteredData.get(groupPosition).getNumOptions();
    }

    @Override
    public FilterGroup getGroup(int groupPosition) {
        return filteredData.get(groupPosition);
    }

    @Override
    public FilterOption getChild(int groupPosition, int childPosition) {
        FilterGroup group = getGroup(groupPosition);
        return group.getOption(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition + 1;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Returns the product of the positions, so group 2, child 3 gives 6; ids aren't declared
        // stable.
        return groupPosition * childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getChildTypeCount() {
        // The list recycles child views per type, so this must cover both TYPE_CASUAL_CELL and
        // TYPE_DATE_LAST.
        return 2;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // in date selection mode the custom range item uses its own view
        if (mode != FilterSelectionMode.DATE_SELECT) return TYPE_CASUAL_CELL;

        FilterOption child = getChild(groupPosition, childPosition);
        // The custom range option is recognised by a case-insensitive match on its value.
        if (DateRange.PredefinedRange.CUSTOM.getValue().equalsIgnoreCase(child.getValue())) {
            return TYPE_DATE_LAST;
        }
        return TYPE_CASUAL_CELL;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows take clicks through the listeners set on them in the bind methods, not through list
        // selection.
        return false;
    }

    /**
     * Set on the first publish; after that, expandList is repeated only when a result holds
     * exactly one group.
     */
    private boolean hasBennExpandedWatchDog = false;

    @Override
    public void publishResults(List<FilterGroup> newData, CharSequence constraint) {
        setFilteredData(newData);
        notifyDataSetChanged();
        if (!hasBennExpandedWatchDog || (newData != null && newData.size() == 1)) {
            hasBennExpandedWatchDog = true;
            contract.expandList();
        }
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        // a single group gets no header unless groups themselves are selectable
        if (getGroupCount() == 1 && mode != FilterSelectionMode.MULTIPLE_TREE_SELECT)
            return new FrameLayout(parent.getContext());

        GroupVh holder;
        // The single-group case returns an untagged FrameLayout, which can come back here as
        // convertView; such views are inflated afresh instead of being reused.
        if (convertView == null || !(convertView.getTag() instanceof GroupVh)) {
            convertView = mInflater.inflate(R.layout.li_participant_group, parent, false);
            holder = new GroupVh(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupVh) convertView.getTag();
        }
        if (null == holder) return convertView;

        FilterGroup group = getGroup(groupPosition);

        holder.getName().setText(group.getTitle());

        // Tri-state icon. Because the all test runs first, a group whose options are all disabled
        // shows as all selected.
        if (mode == FilterSelectionMode.MULTIPLE_TREE_SELECT) {
            if (isAllInGroupChecked(group)) {
                holder.getCheckedState().setButtonDrawable(R.drawable.ic_group_selector_all_selected);
            } else if (isNothingInGroupChecked(group)) {
                holder.getCheckedState().setButtonDrawable(R.drawable.ic_group_selector_nothing_selected);
            } else {
                holder.getCheckedState().setButtonDrawable(R.drawable.ic_group_selector_partially_selected);
            }
            holder.getCheckedState().setVisibility(View.VISIBLE);
        } else {
            holder.getCheckedState().setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             final boolean isLastChild, View convertView, ViewGroup parent) {
        // Dispatches on the same type the list used for recycling, so convertView always matches
        // the bind method.
        if (getChildType(groupPosition, childPosition) == TYPE_CASUAL_CELL) {
            return bindCasualChildCheckbox(groupPosition, childPosition, isLastChild, convertView, parent);
        } else {
            return bindCustomDateItem(groupPosition, childPosition, convertView, parent);
        }
    }

    private int getCheckBoxImage() {
        return mode.isMultipleSelection() ? R.drawable.checkbox : R.drawable.radiobutton;
    }

    private View bindCasualChildCheckbox(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        BasicVh holder;
        if (convertView == null) {
            // Layout and button drawable are chosen only when the row is inflated; a recycled row
            // keeps whatever was chosen then.
            convertView = mInflater.inflate(getGroupCount() > 1 ? R.layout.li_child_checker : R.layout.li_checker, parent,
                    false);
            holder = new BasicVh(convertView);
            holder.getCheck().setButtonDrawable(getCheckBoxImage());
            convertView.setTag(holder);
        } else {
            holder = (BasicVh) convertView.getTag();
        }

        final FilterOption child = getChild(groupPosition, childPosition);

        holder.getName().setText(child.getTitle());
        holder.getCheck().setChecked(isSelected(child));

        // The divider is hidden only under the last child, and only when at most one group is
        // shown.
        holder.getDivider().setVisibility(
                isLastChild && getGroupCount() <= 1 ? View.GONE : View.VISIBLE);

        // Disabled options always show as checked and can't be toggled, whatever the selection
        // holds.
        if (child.isEnabled()) {
            holder.getCheck().setEnabled(true);
        } else {
            holder.getCheck().setEnabled(false);
            holder.getCheck().setChecked(true);
        }

        // The listener is set on every bind, so it captures this row's option. In date mode, a
        // plain option replaces the range's value. Otherwise, for an enabled option: a selected
        // value is removed only in multiple-selection modes, so a single-select choice can't be
        // cleared by a click; an unselected value is added, after the set is cleared in
        // SINGLE_SELECT.
        convertView.setOnClickListener(v -> {
            if (mode == FilterSelectionMode.DATE_SELECT) {
                dateRange.setValue(child.getValue());
                contract.notifySelectionChanged();
                notifyDataSetChanged();
            } else {
                if (child.isEnabled()) {
                    if (selection.contains(child.getValue())) {
                        if (mode.isMultipleSelection()) {
                            selection.remove(child.getValue());
                            contract.notifySelectionChanged();
                        }
                    } else {
                        if (mode == FilterSelectionMode.SINGLE_SELECT) {
                            selection.clear();
                        }
                        selection.add(child.getValue());
                        contract.notifySelectionChanged();
                    }
                    // Keeps the group's own value in step with its options, then rebinds every row
                    // so checks and group icons update.
                    updateGroupSelectionItem(getGroup(groupPosition));
                    notifyDataSetChanged();
                }
            }
            logSelection();
        });
        return convertView;
    }

    private View bindCustomDateItem(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        LastDateVh holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.li_checker_custom_date, parent, false);
            holder = new LastDateVh(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LastDateVh) convertView.getTag();
        }

        final FilterOption child = getChild(groupPosition, childPosition);

        holder.getName().setText(child.getTitle());
        holder.getCheck().setChecked(isSelected(child));

        // From and to are epoch milliseconds or null; null shows an empty field with the arrow
        // visible.
        displayCustomDate(holder.getDateStart(), dateRange.getFrom(), holder.getDateStartArrow());
        displayCustomDate(holder.getDateEnd(), dateRange.getTo(), holder.getDateEndArrow());

        // Choosing the custom option stores its value, but the host is notified only once the
        // range reports itself non-empty.
        convertView.setOnClickListener(v -> {
            dateRange.setValue(child.getValue());
            if (!dateRange.isEmpty()) {
                contract.notifySelectionChanged();

            }
            notifyDataSetChanged();
        });

        // Tags the containers with this bind's dates and a start flag for the shared
        // dateClickListener; each rebind after a change refreshes these tags.
        addDateClickListener(holder.getStartContainer(), dateRange.getFrom(), true);
        addDateClickListener(holder.getEndContainer(), dateRange.getTo(), false);

        return convertView;
    }

    boolean isSelected(FilterOption option) {
        if (mode == FilterSelectionMode.DATE_SELECT) {
            // In date mode, an option is selected when its value equals the range's value,
            // ignoring case.
            return option.getValue().equalsIgnoreCase(dateRange.getValue());
        } else {
            return selection.contains(option.getValue());
        }
    }

    /**
     * Outside tree mode selectableItems is null, so this returns false. A group with no enabled
     * options returns true, because containsAll of an empty set holds.
     */
    private boolean isAllInGroupChecked(FilterGroup group) {
        if (selectableItems != null) {
            if (group.getNumOptions() == 0 && mode == FilterSelectionMode.MULTIPLE_TREE_SELECT) {
                return selection.contains(group.getGroupOptionValue());
            }
            return selection.containsAll(selectableItems.get(group.getTitle()));
        }
        return false;
    }

    /**
     * Intersects a copy so the real selection is left unchanged. For example, selection {a, x}
     * with enabled {a, b} intersects to {a}, so the result is false.
     */
    private boolean isNothingInGroupChecked(FilterGroup group) {
        if (group.getNumOptions() == 0 && mode == FilterSelectionMode.MULTIPLE_TREE_SELECT) {
            return !selection.contains(group.getGroupOptionValue());
        }
        if (selectableItems != null) {
            Set<String> tmpSelection = new HashSet<>(selection);
            tmpSelection.retainAll(selectableItems.get(group.getTitle()));
            return tmpSelection.isEmpty();
        }
        return false;
    }

    private void displayCustomDate(TextView dateField, Long date, View dateArrow) {
        if (date != null) {
            dateField.setText(DateTimeUtil.formatDateMedium(new Date(date)));
            dateArrow.setVisibility(View.GONE);
        } else {
            dateField.setText("");
            dateArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One listener serves both containers. The default tag holds the current date, which may be
     * null; the tag keyed by the R.string.app_name id holds the start flag, with that id serving
     * only as a unique key.
     */
    private final View.OnClickListener dateClickListener = v -> {
        Long date = (Long) v.getTag();
        boolean isStart = (boolean) v.getTag(R.string.app_name);
        DatePickerDialogFragment fragment = DatePickerDialogFragment.getDialogFragment(date);
        fragment.setCallback((view, year, month, dayOfMonth) -> {
            // picked day at midnight
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.clear(Calendar.MINUTE);
            cal.clear(Calendar.SECOND);
            cal.clear(Calendar.MILLISECOND);
            // set(year, month, day) changes only the date fields, so the cleared time stays at
            // midnight in the default time zone; month goes to Calendar as given, and Calendar
            // counts months from 0.
            cal.set(year, month, dayOfMonth);
            if (isStart)
                dateRange.setFrom(cal.getTimeInMillis());
            else
                dateRange.setTo(cal.getTimeInMillis());
            // The host hears of the change only when the range is non-empty, but the rows always
            // rebind so the picked date shows.
            if (!dateRange.isEmpty())
                contract.notifySelectionChanged();
            notifyDataSetChanged();
        });
        // The picker is shown on the host's fragment manager, taken from Contract.getFm.
        fragment.show(contract.getFm());
    };

    private void addDateClickListener(View v, Long date, boolean isStart) {
        v.setTag(date);
        v.setTag(R.string.app_name, isStart);
        v.setOnClickListener(dateClickListener);
    }

    private void logSelection() {
        Timber.i("selection = %s", selection);
    }

    /**
     * Applies only in tree mode and only to groups with a non-empty own value: that value is in
     * the selection exactly when all the group's enabled options are. For example, enabled {a, b}
     * with selection {a, b} adds it, and removing b later drops it.
     */
    private void updateGroupSelectionItem(FilterGroup group) {
        if (mode == FilterSelectionMode.MULTIPLE_TREE_SELECT && group != null && !TextUtils.isEmpty(group.getGroupOptionValue())) {
            if (isAllInGroupChecked(group)) {
                selection.add(group.getGroupOptionValue());
            } else {
                selection.remove(group.getGroupOptionValue());
            }
        }
    }

    /**
     * Implemented by the host: notifySelectionChanged after selection or range changes, getFm for
     * showing date pickers, and expandList when results arrive.
     */
    interface Contract {
        void notifySelectionChanged();

        FragmentManager getFm();

        void expandList();
    }
}
