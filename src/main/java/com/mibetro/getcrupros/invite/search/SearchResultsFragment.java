/*
 * Shows search results as a paginated list, or an empty-state child when there are none, and
 * reports user actions to its host through Callback. The host feeds in data with setProviders,
 * addProviders and setTotalResultsCount. Scrolling to the end while online calls searchMore once,
 * and the next call waits until the host calls stopSearchMore. mSearchResults is shared state
 * guarded by synchronizing on itself, and refreshData copies it into the adapter only while the
 * fragment is visible.
 */
package com.mibetro.getcrupros.invite.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.mibetro.common.activity.BaseActionBarActivity;
import com.mibetro.common.util.FragmentUtil;
import com.mibetro.common.util.provider.AbsProviderAdapter;
import com.mibetro.common.util.provider.PaginatedProviderAdapter;
import com.mibetro.domain.model.provider.ICompany;
import com.mibetro.domain.platform.network.state.NetworkState;
import com.mibetro.getcrupros.R;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class SearchResultsFragment extends Hilt_SearchResultsFragment {
	private ViewSwitcher mResultsSwitcher;
	private PaginatedProviderAdapter mListAdapter;
	private Button mInviteBtn;
	private Button mInViteNoResultsBtn;
	/**
	 * Null-object default, so events that arrive before setCallback are dropped instead of
	 * failing.
	 */
	private Callback mCallback = new CallbackNull();
	/**
	 * Set when a scroll asks for more and cleared only by stopSearchMore, so one end-of-list
	 * scroll sends one request.
	 */
	private boolean mIsSearchRunning;

	/**
	 * getSearchResults returns this list itself, not a copy.
	 */
	private final List<ICompany> mSearchResults = new ArrayList<>();

	private NetworkState networkState;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Timber.e("onCreateView()");
		View content = inflater.inflate(R.layout.fragment_partner_search_results, container, false);
		mResultsSwitcher = (ViewSwitcher) content;
		ListView list = content.findViewById(R.id.srfProviderList);
		// The adapter is kept when the view is recreated, for example on return from the back
		// stack, so loaded pages stay.
		if (mListAdapter == null) {
			mListAdapter = new PaginatedProviderAdapter(new SearchResultsListAdapter(getActivity()));
			mListAdapter.setOnItemClickListener(new AdapterOnItemClickListener());
		}
		list.setAdapter(mListAdapter);
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// An empty list has no end to reach, so it triggers no request.
				if (totalItemCount == 0) {
					return;
				}

				if (networkState == NetworkState.ONLINE) {
					// Fires when the last row is visible and the adapter reports a pagination
					// item; for example, row 15 plus 6 visible rows reaches 21 items.
					if (((firstVisibleItem + visibleItemCount) >= totalItemCount) && mListAdapter.hasPaginationItem() && !mIsSearchRunning) {
						mIsSearchRunning = true;
						Timber.e("onOverscroll()");
						mCallback.searchMore();
					}
				}
			}
		});
		mInviteBtn = content.findViewById(R.id.inviteList);
		mInviteBtn.setOnClickListener(v -> mCallback.invite());
		mInViteNoResultsBtn = content.findViewById(R.id.inviteNoResults);
		mInViteNoResultsBtn.setOnClickListener(v -> mCallback.invite());
		// Only NullPointerException is caught, so a missing activity just skips setting the title.
		try {
			((BaseActionBarActivity) getActivity()).setCustomTitle(R.string.invite_bar_search_results);
		} catch (NullPointerException ignored) {
		}
		return content;
	}

	@Override
	public void onResume() {
		super.onResume();
		Timber.e("onResume()");
		// An empty list on resume asks the host for a page; the host's own check decides whether a
		// request is due.
		synchronized (mSearchResults) {
			if (mSearchResults.isEmpty()) {
				mCallback.searchMore();
			}
		}
		refreshData();
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	public void setTotalResultsCount(int totalResultsCount) {
		mListAdapter.setTotalCount(totalResultsCount);
	}

	/**
	 * Null clears the list.
	 */
	public void setProviders(List<? extends ICompany> providerList) {
		synchronized (mSearchResults) {
			mSearchResults.clear();
			if (providerList != null) {
				mSearchResults.addAll(providerList);
			}
		}
		refreshData();
	}

	/**
	 * Skips companies whose id is already listed, so a repeated page adds no duplicate rows; null
	 * adds nothing but still refreshes.
	 */
	public void addProviders(List<? extends ICompany> providerList) {
		if (providerList != null) {
			for (ICompany providerStruct : providerList) {
				if (!containsProvider(providerStruct)) {
					synchronized (mSearchResults) {
						mSearchResults.add(providerStruct);
					}
				}
			}
		}
		refreshData();
	}

	public void stopSearchMore() {
		mIsSearchRunning = false;
	}

	/**
	 * Invite buttons are enabled only when online. This touches views, so it needs onCreateView to
	 * have run.
	 */
	public void setNetworkState(NetworkState state) {
		networkState = state;
		mInviteBtn.setEnabled(networkState == NetworkState.ONLINE);
		mInViteNoResultsBtn.setEnabled(networkState == NetworkState.ONLINE);
		mListAdapter.setNetworkState(networkState);
	}

	public List<ICompany> getSearchResults() {
		return mSearchResults;
	}

	private void refreshData() {
		Timber.e("refreshData()");
		// Nothing is drawn while the fragment is hidden; onResume refreshes again later.
		if (isVisible()) {
			FragmentUtil.runOnUiThread(this, () -> {
				synchronized (mSearchResults) {
					if (mSearchResults.isEmpty()) {
						// Child 1 is the no-results view and child 0 is the list.
						mResultsSwitcher.setDisplayedChild(1);
					} else {
						mResultsSwitcher.setDisplayedChild(0);
						mListAdapter.setData(new ArrayList<>(mSearchResults));
						mListAdapter.setData(mSearchResults);
					}
				}
			});
		}
	}

	/**
	 * Matches by id against the current results, one by one.
	 */
	private boolean containsProvider(ICompany providerStruct) {
		boolean contains = false;
		synchronized (mSearchResults) {
			for (ICompany item : mSearchResults) {
				if (item.getId() == providerStruct.getId()) {
					contains = true;
					break;
				}
			}
		}
		return contains;
	}

	private class AdapterOnItemClickListener implements AbsProviderAdapter.OnItemClickListener {
		@Override
		public void onItemClick(ICompany provider) {
			mCallback.selectPartner(provider);
		}
	}

	public interface Callback {
		void searchMore();

		void selectPartner(ICompany provider);

		void invite();
	}

	private static class CallbackNull implements Callback {
		@Override
		public void searchMore() {
		}

		@Override
		public void selectPartner(ICompany provider) {
		}

		@Override
		public void invite() {
		}
	}
}
