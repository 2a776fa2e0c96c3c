/*
 * Wraps an AbsProviderAdapter in a PaginatedAdapter with a progress row layout, and passes the
 * listener and data on to the wrapped adapter.
 */
package com.mibetro.common.util.provider;

import com.mibetro.common.R;
import com.mibetro.common.pagination.PaginatedAdapter;
import com.mibetro.domain.model.provider.ICompany;

import java.util.List;

public class PaginatedProviderAdapter extends PaginatedAdapter<AbsProviderAdapter> {

    public PaginatedProviderAdapter(AbsProviderAdapter appProviderAdapter) {
        super(appProviderAdapter, R.layout.li_progress_provider);
    }

    public void setOnItemClickListener(AbsProviderAdapter.OnItemClickListener listener) {
        getWrappedAdapter().setOnItemClickListener(listener);
    }

    public void setData(List<ICompany> data) {
        getWrappedAdapter().setData(data);
        // The wrapped adapter refreshes its own observers; this call refreshes the wrapper's.
        notifyDataSetChanged();
    }

}
