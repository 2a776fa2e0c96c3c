/*
 * Wraps a discussion list adapter for pagination, forwarding its change and invalidation events to
 * this adapter's own observers and passing filter, refresh and offline checks straight through to
 * it.
 */
package com.mibetro.common.ui.list_adapter;

import android.database.DataSetObserver;

import com.mibetro.common.pagination.PaginatedAdapter;
import com.mibetro.domain.model.discussion.DiscussionIdInfo;

import java.util.List;

public class PaginatedCruChatsListAdapter extends PaginatedAdapter<AbsCruChatsListAdapter> {

    public PaginatedCruChatsListAdapter(AbsCruChatsListAdapter wrappedAdapter) {
        super(wrappedAdapter);
        // Without this observer, a reload in the wrapped adapter would not redraw views bound to
        // the wrapper.
        wrappedAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });

    }

    public void setDiscussionFilter(List<DiscussionIdInfo> filter) {
        getWrappedAdapter().setDiscussionFilter(filter);
    }

    public void refresh() {
        getWrappedAdapter().refresh();
    }

    public boolean hasOfflineDiscussions() {
        return getWrappedAdapter().hasOfflineDiscussions();
    }
}
