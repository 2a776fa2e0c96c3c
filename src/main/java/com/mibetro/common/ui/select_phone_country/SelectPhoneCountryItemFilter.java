/*
 * Filters phone countries off the UI thread. A country is kept when its English name, in lower
 * case, contains the lower-cased query, or when its "+code" text does. performFiltering reads the
 * raw list through the contract and builds a new list. publishResults then replaces the contract's
 * filtered list and signals completion. The contract lets the adapter supply data and receive
 * results without the filter knowing the adapter type.
 */
package com.mibetro.common.ui.select_phone_country;

import android.text.TextUtils;
import android.widget.Filter;

import com.mibetro.domain.country.CountryExtensionsKt;
import com.mibetro.domain.phone.PhoneCountry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class SelectPhoneCountryItemFilter extends Filter {
	private final SelectPhoneCountryItemFilterContract filterListener;

	public SelectPhoneCountryItemFilter(SelectPhoneCountryItemFilterContract filterListener) {
		this.filterListener = filterListener;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		List<PhoneCountry> filteredList = new ArrayList<>(filterListener.getRawData().size());
		String stringConstraint = constraint.toString().toLowerCase();
		for (PhoneCountry item : filterListener.getRawData()) {
			String name = CountryExtensionsKt.getCountryNameEng(item.getCountryIso()).toLowerCase();
			// Worked example: the query "4" matches both "+44" and "+49" through the code test,
			// while "+49" matches only "+49". A country whose name is empty can still match on its
			// code.
			if ((!TextUtils.isEmpty(name) && name.contains(stringConstraint)) ||
							String.format(Locale.US, "+%d", item.getRegionCode()).contains(stringConstraint)) {
				filteredList.add(item);
			}
		}
		FilterResults results = new FilterResults();
		results.values = filteredList;
		results.count = filteredList.size();
		return results;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		// Clearing comes before adding so the new results replace the old ones instead of adding
		// to them. onFilterFinished runs last, so its listeners read the finished list.
		filterListener.clearFilteredData();
		List<PhoneCountry> resultData = (List<PhoneCountry>) results.values;
		filterListener.addFilteredData(resultData);
		filterListener.onFilterFinished();
	}

	interface SelectPhoneCountryItemFilterContract {
		void clearFilteredData();
		void onFilterFinished();
		void addFilteredData(List<PhoneCountry> filteredData);
		List<PhoneCountry> getRawData();
	}
}
