/*
 * Provider list adapter for search results: it keeps the AbsProviderAdapter behaviour and builds
 * each row as a ProviderViewSearch from the adapter's context.
 */
package com.mibetro.getcrupros.invite.search;

import android.content.Context;
import android.view.View;

import com.mibetro.common.util.provider.AbsProviderAdapter;
import com.mibetro.common.util.provider.ProviderViewSearch;

public class SearchResultsListAdapter extends AbsProviderAdapter {
	public SearchResultsListAdapter(Context context) {
		super(context);
	}

	@Override
	protected View createView() {
		return new ProviderViewSearch(mContext);
	}
}
