/*
 * Relays the list adapter's filter-finished signal to a CruChatsListAdapterCallback and does
 * nothing else. A null callback would make onFilterFinished throw NullPointerException.
 */
package com.mibetro.getcrupros.ui.cruchats;

import com.mibetro.common.ui.list_adapter.FilterableListAdapter;

class CruChatsAdapterFilterCallback implements FilterableListAdapter.OnFilterFinishedListener {
    private final CruChatsListAdapterCallback cruChatsListAdapterCallback;

    CruChatsAdapterFilterCallback(CruChatsListAdapterCallback inCallback) {
        cruChatsListAdapterCallback = inCallback;
    }

    @Override
    public void onFilterFinished() {
        cruChatsListAdapterCallback.onFilterFinished();
    }

}
