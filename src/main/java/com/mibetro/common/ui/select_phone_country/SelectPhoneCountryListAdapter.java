/*
 * List adapter for the country picker that keeps two lists: every non-null country passed to
 * setData, and the subset the filter last published. Counts, items and rows all come from the
 * filtered list. setData reruns the filter with the current query. When results arrive, the
 * adapter forwards the completion to its listener and then refreshes the views. The row for the
 * current country is tinted with the theme color, and every other row is white.
 */
package com.mibetro.common.ui.select_phone_country;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetro.common.R;
import com.mibetro.common.ui.list_adapter.FilterableListAdapter;
import com.mibetro.domain.country.CountryExtensionsKt;
import com.mibetro.domain.phone.PhoneCountry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class SelectPhoneCountryListAdapter extends FilterableListAdapter
				implements SelectPhoneCountryItemFilter.SelectPhoneCountryItemFilterContract {
    private final List<PhoneCountry> mData;
    private final List<PhoneCountry> mFilteredData;
    private final String currentCountryIso;
    /**
     * Theme color resolved once in the constructor and used to highlight the current country's
     * row.
     */
    private final int SELECTION_COLOR;

    SelectPhoneCountryListAdapter(String countryCode, Context context, FilterableListAdapter.OnFilterFinishedListener listener) {
            super(context, listener);
            mData = new ArrayList<>();
            mFilteredData = new ArrayList<>();
            currentCountryIso = countryCode;
            // The filter receives this adapter as its contract, so it reads mData and writes
            // mFilteredData.
            mFilter = new SelectPhoneCountryItemFilter(this);
            SELECTION_COLOR = context.getResources().getColor(R.color.colorThemeMain);
    }


    @Override
    public int getCount() {
        return mFilteredData.size();
    }

    @Override
    public PhoneCountry getItem(int position) {
        return mFilteredData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the filtered list, so they change whenever the filter result
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled. A new row stores its child views in a ViewHolder tag, and a reused
        // row reads them back from that tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.li_country_phone, parent, false);
            holder = new ViewHolder();
            holder.mFlag = convertView.findViewById(R.id.flag);
            holder.mName = convertView.findViewById(R.id.name);
            holder.mCountryCode = convertView.findViewById(R.id.countryCode);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PhoneCountry item = getItem(position);
        // Both branches set a color because a recycled row may still carry the highlight from a
        // different country.
        if (item.getCountryIso().equalsIgnoreCase(currentCountryIso)) {
            holder.mName.setTextColor(SELECTION_COLOR);
            holder.mCountryCode.setTextColor(SELECTION_COLOR);
        } else {
            holder.mName.setTextColor(Color.WHITE);
            holder.mCountryCode.setTextColor(Color.WHITE);
        }
        holder.mFlag.setImageResource(item.getFlagImage());
        holder.mName.setText(CountryExtensionsKt.getCountryNameEng(item.getCountryIso()));
        // Locale.US keeps the digits ASCII; a region code of 44 becomes "+44", the same text the
        // filter searches.
        holder.mCountryCode.setText(String.format(Locale.US, "+%d", item.getRegionCode()));
        return convertView;
    }
    
    public void setData(List<PhoneCountry> rawData) {
        mData.clear();
        // Null entries are dropped so that getView and the filter can call methods on every item.
        for (PhoneCountry item : rawData) {
            if (item != null) {
                mData.add(item);
            }
        }
        // Refiltering with the existing query means new data arrives already narrowed. The visible
        // list changes only when the filter publishes.
        getFilter().filter(mQuery);
    }

    public List<PhoneCountry> getFilteredData() {
        // Returns a copy, so a caller iterating it is unaffected when the next filter pass clears
        // and refills the list.
        return new ArrayList<>(mFilteredData);
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

	@Override
	public void clearFilteredData() {
		mFilteredData.clear();
	}

	@Override
	public void onFilterFinished() {
		// publishResults fills mFilteredData before calling this method, so the listener already
		// sees the new list. The views are redrawn afterwards.
		mFilterListener.onFilterFinished();
		notifyDataSetChanged();
	}

	@Override
	public void addFilteredData(List<PhoneCountry> filteredData) {
		mFilteredData.addAll(filteredData);
	}

	@Override
	public List<PhoneCountry> getRawData() {
		// Returns the live list, not a copy; the filter iterates it during performFiltering.
		return mData;
	}

	private static class ViewHolder {
        ImageView mFlag;
        TextView mName;
        TextView mCountryCode;
    }

}
