/*
 * Shows a fixed array of Item entries as popup rows inflated from popup_item_view, each with a
 * title and an optional icon. The list is filled once in the constructor and nothing here changes
 * it later, so adapter positions follow the order of the input array.
 */
package com.mibetro.getcrupros.documents;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.mibetro.getcrupros.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PopupAdapter extends BaseAdapter {

    private List<Item> mItemList = new ArrayList<>();

    /**
     * A null array throws from Arrays.asList; an empty array gives zero rows.
     */
    public PopupAdapter(Item[] items) {
        mItemList.addAll(Arrays.asList(items));
    }

    @Override
    public int getCount() {
        return mItemList.size();
    }

    @Override
    public Item getItem(int position) {
        return mItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; the item's own id is put on the row view in getView instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item item = getItem(position);
        // A recycled row keeps whatever the previous item set, so every property below, including
        // icon visibility, is set again for each item.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.popup_item_view, parent, false);
        }
        convertView.setId(item.id);
        TextView messageText = convertView.findViewById(R.id.popup_text);
        messageText.setText(item.title);
        AppCompatImageView icon = convertView.findViewById(R.id.popup_icon);
        // An iconId of 0 means no icon: the image view is set to GONE and takes no space.
        if (item.iconId == 0) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(item.iconId);
        }
        return convertView;
    }

    public static class Item {

        public final int id;
        public final int iconId;
        public final String title;

        public Item(int id, String title, int iconId) {
            this.id = id;
            this.title = title;
            this.iconId = iconId;

        }
    }

}
