/*
 * Feeds an expandable list with notification groups as header rows and each group's settings as
 * checkbox child rows. Counts and items are read straight from the stored list, so a group's
 * options list sets its child count. Tapping a child row flips that setting's on flag in the model
 * object itself, tells the Contract, and redraws the list. Rows are recycled through holder
 * objects kept in each view's tag.
 */
package com.mibetro.getcrupros.ui.settings.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mibetro.domain.model.notification_settings.NotificationGroup;
import com.mibetro.domain.model.notification_settings.NotificationSetting;
import com.mibetro.getcrupros.R;

import java.util.ArrayList;
import java.util.List;

public class ListAdapter extends BaseExpandableListAdapter {
    private final Contract contract;
    private final LayoutInflater mInflater;

    /**
     * Starts empty, so the adapter reports zero groups until setData is called.
     */
    private List<NotificationGroup> mData = new ArrayList<>();


    public ListAdapter(Contract contract, Context context) {
        this.contract = contract;
        mInflater = LayoutInflater.from(context);
    }

    interface Contract {
        void onItemClicked();
    }

    /**
     * Keeps the caller's list by reference and does not call notifyDataSetChanged; child clicks
     * later change the NotificationSetting objects inside this list.
     */
    public void setData(List<NotificationGroup> mData) {
        this.mData = mData;
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildrenCount(int i) {
        return mData.get(i).getOptions().size();
    }

    @Override
    public NotificationGroup getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public NotificationSetting getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).getOptions().get(childPosition);
    }

    @Override
    public long getGroupId(int i) {
        // Example: group 0 gets id 1 and group 2 gets id 3.
        return (i + 1);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Example: group 2, child 3 gives id 6, and any child at position 0 or in group 0 gives id
        // 0.
        return (groupPosition * childPosition);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup holder;
        // A fresh row is inflated once and its TextView is cached in a holder stored as the view's
        // tag; a recycled row reuses that holder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.li_participant_group, parent, false);

            holder = new ViewHolderGroup();
            holder.name = convertView.findViewById(R.id.name);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolderGroup) convertView.getTag();
        }

        NotificationGroup group = getGroup(groupPosition);

        holder.name.setText(group.getTitle());

        return convertView;
    }

    private static class ViewHolderGroup {
        public TextView name;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return bindCasualChildCheckbox(groupPosition, childPosition, isLastChild, convertView, parent);

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Generic checkbox from with checker view
     *
     * @param groupPosition index of the group parent element
     * @param childPosition index of the child element
     * @param convertView   the view itself
     * @param parent        parent view
     * @return populated view
     */
    private View bindCasualChildCheckbox(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.li_child_checker, parent, false);
            holder = new ViewHolder();
            holder.mCheck = convertView.findViewById(R.id.checkedState);
            // The drawable is only set when the row is inflated, and recycled rows keep it.
            holder.mCheck.setButtonDrawable(getCheckBoxImage());
            holder.mName = convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NotificationSetting valueElem = getChild(groupPosition, childPosition);
        holder.mName.setText(valueElem.getTitle());
        // Set on every bind because a recycled row may still show another setting's state.
        holder.mCheck.setChecked(valueElem.isOn());
        // A new listener is attached on each bind, so it acts on the setting now shown in this
        // row; the redraw rebinds the checkbox from the flipped flag.
        convertView.setOnClickListener(view -> {
            valueElem.setOn(!valueElem.isOn());
            contract.onItemClicked();
            notifyDataSetChanged();
        });
        return convertView;
    }

    private int getCheckBoxImage() {
        return R.drawable.checkbox;
    }


    /**
     * Holder for list elements
     */
    private static class ViewHolder {
        TextView mName;
        CheckBox mCheck;
    }
}
