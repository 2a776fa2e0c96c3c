/*
 * Wraps another list adapter and adds one progress row after its last item while more items remain
 * to load. The row is shown only when the network state is ONLINE and the wrapped adapter holds
 * fewer items than the total set through setTotalCount, so callers must set both. Each
 * position-based call goes to the wrapped adapter, except the progress position, which equals the
 * wrapped count. With a total of 0, or any state other than ONLINE, the wrapper reports exactly
 * the wrapped items.
 */
package com.mibetro.common.pagination;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import androidx.annotation.LayoutRes;

import com.mibetro.common.R;
import com.mibetro.domain.platform.network.state.NetworkState;

public class PaginatedAdapter<T extends BaseAdapter> extends BaseAdapter {

    private T mAdapter;
    private int mTotalCount;

    @LayoutRes
    private final int mProgressCell;
    private NetworkState networkState;

    public PaginatedAdapter(T adapter) {
        this(adapter, R.layout.li_progress);
    }

    public PaginatedAdapter(T adapter, @LayoutRes int progressCell) {
        this.mAdapter = adapter;
        // no pagination item until the total count is set
        mTotalCount = 0;
        mProgressCell = progressCell;
    }

    public void setTotalCount(int totalCount) {
        mTotalCount = totalCount;
    }

    public void setNetworkState(NetworkState networkState) {
        this.networkState = networkState;
    }

    /**
     * Example: 20 wrapped items, a total of 50 and an ONLINE state give true, so getCount returns
     * 21 and position 20 is the progress cell.
     */
    public boolean hasPaginationItem() {
        return networkState == NetworkState.ONLINE && getWrappedAdapter().getCount() < mTotalCount;
    }

    protected T getWrappedAdapter() {
        return mAdapter;
    }

    @Override
    public int getCount() {
        return mAdapter.getCount() + (hasPaginationItem() ? 1 : 0);
    }

    public int getCountWithoutPaginationItem() {
        return mAdapter.getCount();
    }

    @Override
    public int getViewTypeCount() {
        // One extra view type is reserved for the progress row; it takes the index just past the
        // wrapped types, e.g. wrapped types 0 and 1 give the progress row type 2.
        return mAdapter.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int i) {
        if (isProgressCell(i)) {
            return mAdapter.getViewTypeCount();
        }
        return mAdapter.getItemViewType(i);
    }

    @Override
    public Object getItem(int i) {
        return isProgressCell(i) ? null : mAdapter.getItem(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids from the wrapped adapter are not used.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (isProgressCell(i)) {
            // A recycled view is reused only when it is a ProgressBar; any other view is dropped
            // and the progress layout is inflated again.
            if (convertView instanceof ProgressBar) {
                return convertView;
            }
            return LayoutInflater.from(viewGroup.getContext())
                    .inflate(mProgressCell, viewGroup, false);
        }
        return mAdapter.getView(i, convertView, viewGroup);
    }

    private boolean isProgressCell(int i) {
        return hasPaginationItem() && i == mAdapter.getCount();
    }
}
