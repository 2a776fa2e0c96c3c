/*
 * Base list adapter for discussions that loads its rows from the discussion database through an
 * Android Filter instead of filtering in memory. Each filter run queries discussions for the
 * stored provider id, sequence column and optional discussion criteria, and ignores the constraint
 * text. publishResults then replaces the visible list, calls the filter listener and notifies
 * observers. Counts and items always come from the last published list; subclasses supply the row
 * views.
 */
package com.mibetro.common.ui.list_adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Filter;

import androidx.core.content.res.ResourcesCompat;

import com.mibetro.common.R;
import com.mibetro.common.ui.cruchats.Sequence;
import com.mibetro.database.controllers.DBDiscussionController;
import com.mibetro.domain.model.discussion.DiscussionIdInfo;
import com.mibetro.domain.model.discussion.LinkedDiscussion;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public abstract class AbsCruChatsListAdapter extends FilterableListAdapter {

    protected final Typeface ROBOTO_REGULAR;
    protected final Typeface ROBOTO_BOLD;
    protected final DBDiscussionController mDiscussionDB;
    protected int mProviderId;
    protected String mSequenceColumnName;
    /**
     * Replaced wholesale on each published result; empty until the first filter run finishes, so
     * getCount is zero before then.
     */
    private final List<LinkedDiscussion> mFilteredData = new ArrayList<>();
    /**
     * Null until setDiscussionFilter is called; passed unchanged to the database query.
     */
    private List<DiscussionIdInfo> mFilteringCriteria;


    public AbsCruChatsListAdapter(Context context, OnFilterFinishedListener listener,
                                  int providerId, String sequenceColumnName) {
        super(context, listener);
        ROBOTO_REGULAR = ResourcesCompat.getFont(context, R.font.regular);
        ROBOTO_BOLD = ResourcesCompat.getFont(context, R.font.bold);
        mFilter = new ItemFilter();
        mDiscussionDB = new DBDiscussionController(context);
        mProviderId = providerId;
        mSequenceColumnName = sequenceColumnName;
        mFilteringCriteria = null;
    }

    public AbsCruChatsListAdapter(Context context, OnFilterFinishedListener listener,
                                  int providerId) {
        // Defaults the sort column to the CRU_CHATS sequence.
        this(context, listener, providerId, Sequence.CRU_CHATS.getColumnName());
    }


    /**
     * Only the first row is inspected; an empty list reports no offline discussions.
     */
    boolean hasOfflineDiscussions() {
        if (getCount() > 0) {
            return getItem(0).hasPendingData();
        }
        return false;
    }

    /**
     * Takes effect on the next refresh, not on the rows already shown.
     */
    void setDiscussionFilter(List<DiscussionIdInfo> filter) {
        mFilteringCriteria = filter;
    }

    @Override
    public int getCount() {
        return mFilteredData.size();
    }

    @Override
    public LinkedDiscussion getItem(int position) {
        // Positions past the end yield null instead of throwing; a negative position still reaches
        // List.get and throws.
        if (position < mFilteredData.size()) {
            return mFilteredData.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so the same discussion can get a different id after a reload.
        return position;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    public class ItemFilter extends Filter {

        protected ItemFilter() {
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            Timber.d("performFiltering(" + constraint + ") start, providerId = " + mProviderId);
            // The constraint is only logged; the query depends on adapter fields alone, so
            // refresh(pattern) reloads without narrowing by the pattern.
            List<LinkedDiscussion> disList = mDiscussionDB.getForProvider(mProviderId, mSequenceColumnName, mFilteringCriteria);
            // A null query result becomes an empty list so the count is zero and publishResults
            // can copy it.
            if (disList == null) disList = new ArrayList<>();

            final FilterResults results = new FilterResults();
            results.values = disList;
            results.count = disList.size();
            Timber.d("performFiltering() end; results count - %s", results.count);
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            mFilteredData.clear();
            List<LinkedDiscussion> list = (List<LinkedDiscussion>) results.values;

            mFilteredData.addAll(list);
            // The listener runs after the rows are swapped but before observers are notified.
            mFilterListener.onFilterFinished();
            notifyDataSetChanged();
        }
    }

}
