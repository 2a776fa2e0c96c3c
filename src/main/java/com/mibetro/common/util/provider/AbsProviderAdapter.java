/*
 * Base list adapter that keeps its own copy of a list of ICompany items and binds each one to a
 * row view. Subclasses create the row view, and that view must implement IProviderView. Data can
 * only be replaced through setData, and clicks on a row go to the current OnItemClickListener.
 */
package com.mibetro.common.util.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mibetro.domain.model.provider.ICompany;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public abstract class AbsProviderAdapter extends BaseAdapter {

    protected LayoutInflater mInflater;
    protected final List<ICompany> mData = new ArrayList<>();
    protected Context mContext;
    /**
     * The default listener only logs, so a click before a listener is set does nothing else.
     */
    private OnItemClickListener mListener = new OnItemClickListenerNull();

    /** STATIC CLASSES */

    private static class ViewHolder {
        /**
         * Caches the row cast to IProviderView, so the cast happens once per created row.
         */
        IProviderView providerView;
    }

    public interface OnItemClickListener {
        void onItemClick(ICompany company);
    }

    private static class OnItemClickListenerNull implements OnItemClickListener {
        @Override
        public void onItemClick(ICompany company) {
            Timber.i("onItemClick  %s", company.toString());
        }
    }

    public AbsProviderAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * The list is copied into mData, so later changes to the caller's list are not seen.
     */
    public void setData(List<ICompany> data) {
        mData.clear();
        mData.addAll(data);
        super.notifyDataSetChanged();
    }

    /**
     * Blocked so that refreshes go through setData; setData calls the parent version directly.
     */
    @Override
    public void notifyDataSetChanged() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ICompany getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Rows are reused. A new row gets a holder tag, and a recycled row reads its holder back.
        if(convertView == null) {
            convertView = createView();
            holder = new ViewHolder();
            // The cast fails with ClassCastException if createView returns a view that is not an
            // IProviderView.
            holder.providerView = (IProviderView) convertView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ICompany item = getItem(position);

        Timber.e("item[" + position + "]: " + new Gson().toJson(item));

        holder.providerView.setCompany(item);

        // The click listener is set again on every bind, so a reused row reports the item now
        // shown. mListener is read at click time, so a later setOnItemClickListener also applies.
        convertView.setOnClickListener(v -> {
            mListener.onItemClick(item);
        });

        return convertView;
    }

    /**
     * Must return a view that implements IProviderView.
     */
    protected abstract View createView();

}
