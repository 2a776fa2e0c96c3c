/*
 * Base adapter whose refresh records the query and starts its Filter; subclasses must assign
 * mFilter and return it from getFilter. A missing finish listener is replaced with a no-op so code
 * calling mFilterListener never checks for null.
 */
package com.mibetro.common.ui.list_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

public abstract class FilterableListAdapter extends BaseAdapter implements Filterable {
    protected final OnFilterFinishedListener mFilterListener;
    protected String mQuery = "";
    protected LayoutInflater mInflater;
    protected Filter mFilter;

    public FilterableListAdapter(Context context, OnFilterFinishedListener listener) {
        mInflater = LayoutInflater.from(context);
        if (listener != null) {
            mFilterListener = listener;
        } else {
            mFilterListener = new OnFilterFinishedListenerNull();
        }
    }

    /**
     * Filtering runs asynchronously; new rows arrive later through the filter's publishResults.
     */
    public void refresh(String pattern) {
        mQuery = pattern;
        this.getFilter().filter(pattern);
    }

    public void refresh() {
        refresh("");
    }

    public interface OnFilterFinishedListener {
        void onFilterFinished();
    }

    private static class OnFilterFinishedListenerNull implements OnFilterFinishedListener {
        @Override
        public void onFilterFinished() {
            // do nothing
        }
    }
}
