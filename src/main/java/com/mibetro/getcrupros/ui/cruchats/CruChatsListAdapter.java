/*
 * Shows a list of discussions using two row layouts: work-order rows and plain rows. Rows are
 * drawn through a shared ViewHolderCallback that reads three maps: clients, providers and offline
 * dates. CruChatsItemFilter fills those maps. Its performFiltering runs the base filter on the
 * Filter's worker thread, then loads the authors, owner providers and pending dates for the
 * matching discussions. It packs these into a four-slot list. publishResults unpacks that list
 * into the maps before handing only the discussions to the base adapter, so each row sees the data
 * of the last published filter.
 */
package com.mibetro.getcrupros.ui.cruchats;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import com.mibetro.common.ui.list_adapter.AbsCruChatsListAdapter;
import com.mibetro.database.controllers.DBClientController;
import com.mibetro.database.controllers.DBProviderController;
import com.mibetro.domain.model.client.Client;
import com.mibetro.domain.model.client.ClientIdInfo;
import com.mibetro.domain.model.discussion.DiscussionInfo;
import com.mibetro.domain.model.discussion.LinkedDiscussion;
import com.mibetro.domain.model.provider.Provider;
import com.mibetro.getcrupros.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

public class CruChatsListAdapter extends AbsCruChatsListAdapter {

    /**
     * View type ids must stay within 0..getViewTypeCount()-1 for ListView recycling, so they are 0
     * and 1.
     */
    private final int TYPE_PRO = 0, TYPE_WO = 1;
    /**
     * Keyed by client id and rebuilt on every publishResults; a missing id yields null in
     * getAuthor.
     */
    private final HashMap<Integer, Client> mAuthors;
    private final HashMap<Integer, Provider> mProviders;
    private final DBClientController mDbClientController;
    private final DBProviderController mDbProviderController;
    /**
     * Discussion id to the latest pending (offline) date for the current provider; overrides the
     * last visible message date when present.
     */
    private final HashMap<Integer, Long> mOfflineDates;
    private final CellViewHolder.Callback mViewHolderCallback;
    private final CruChatsListAdapterCallback mCruChatsListAdapterCallback;

    public CruChatsListAdapter(final Context context,
                               int currentProviderId,
                               String initialSearchQuery,
                               CruChatsListAdapterCallback cruChatsListAdapterCallback) {
        super(context, new CruChatsAdapterFilterCallback(cruChatsListAdapterCallback), currentProviderId, initialSearchQuery);
        mAuthors = new HashMap<>();
        mProviders = new HashMap<>();
        mOfflineDates = new HashMap<>();
        mCruChatsListAdapterCallback = cruChatsListAdapterCallback;
        mDbClientController = new DBClientController(context);
        mDbProviderController = new DBProviderController(context);
        // Replaces the base filter so each filter pass also loads related clients, providers and
        // pending dates.
        mFilter = new CruChatsItemFilter();
        mViewHolderCallback = new ViewHolderCallback();
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two layouts chosen in getView.
        return 2;
    }

    @Override
    public int getItemViewType(final int position) {
        LinkedDiscussion linkedDiscussion = getItem(position);
        DiscussionInfo discussionInfo = linkedDiscussion.getInfo();
        // A row is TYPE_WO only when the type is WO_DISCUSSION and the number is non-empty; a
        // WO_DISCUSSION with number "" still gets TYPE_PRO.
        if (discussionInfo.getWoNumber() != null && discussionInfo.getType() == DiscussionInfo.Type.WO_DISCUSSION
                && !TextUtils.isEmpty(discussionInfo.getWoNumber())) {
            return TYPE_WO;
        } else {
            return TYPE_PRO;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CellViewHolder holder;
        // A recycled view always came from a row of the same view type, so the holder stored in
        // its tag fits the layout.
        if (convertView == null) {
            int resource;
            if (getItemViewType(position) == TYPE_WO) {
                resource = R.layout.li_discussion_wo;
            } else {
                resource = R.layout.li_discussion;
            }
            convertView = mInflater.inflate(resource, parent, false);
            holder = new CellViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CellViewHolder) convertView.getTag();
        }

        final LinkedDiscussion discussion = getItem(position);
        // The listener captures this row's discussion and the provider id at bind time.
        holder.bindData(discussion,
                v -> mCruChatsListAdapterCallback.onDiscussionClicked(discussion.getId(), mProviderId),
                mViewHolderCallback);
        return convertView;
    }

    /**
     * Answers lookups from maps filled by the last publishResults, so results lag until a filter
     * pass completes.
     */
    private class ViewHolderCallback extends AbsCruCellViewHolderCallback {

        @Override
        public Client getAuthor(int id) {
            return mAuthors.get(id);
        }

        @Override
        public Provider getProvider(int id) {
            return mProviders.get(id);
        }

        @Override
        public Typeface getTypeface(boolean isBold) {
            return isBold ? ROBOTO_BOLD : ROBOTO_REGULAR;
        }

        @Override
        public int getCurrentProviderId() {
            return mProviderId;
        }

        @Override
        public long getDisplayableDate(LinkedDiscussion discussion) {
            // Example: if mOfflineDates holds {7 -> 5000}, discussion 7 shows 5000 while others
            // show their last visible message date.
            Long pendingDate = mOfflineDates.get(discussion.getId());
            return pendingDate != null ? pendingDate : discussion.getDtLastVisibleMessage();
        }

        @Override
        public boolean isLocalTZConversionEnabled(int position) {
            return mCruChatsListAdapterCallback.isLocalTZConversionEnabled();
        }
    }

    private class CruChatsItemFilter extends AbsCruChatsListAdapter.ItemFilter {

        @Override
        protected Filter.FilterResults performFiltering(CharSequence chars) {
            long startTime = System.currentTimeMillis();
            // The base filter does the actual matching; its values are then read as the list of
            // matching discussions.
            Filter.FilterResults allItemsFiltered = super.performFiltering(chars);
            //to load additional data
            Set<ClientIdInfo> authorIds = new HashSet<>(allItemsFiltered.count);
            Set<Integer> providerIds = new HashSet<>(allItemsFiltered.count);

            List<LinkedDiscussion> items = (List<LinkedDiscussion>) allItemsFiltered.values;
            for (final LinkedDiscussion linkedDiscussion : items) {
                authorIds.add(linkedDiscussion.getInfo().getAuthor());
                providerIds.add(linkedDiscussion.getInfo().getOwnerProviderId());
            }

            List<Client> clients = mDbClientController.get(new ArrayList<>(authorIds));
            // Replaces a null result with an empty list so publishResults can iterate it.
            if (clients == null) {
                clients = new ArrayList<>();
            }
            List<Provider> providers = mDbProviderController.get(new ArrayList<>(providerIds));
            // Pending dates are fetched for the current provider, not per discussion.
            final Map<Integer, Long> pendingDates = mDiscussionDB.getMaxPendingDatesForProvider(mProviderId);

            Filter.FilterResults results = new Filter.FilterResults();
            //place items, clients, providers and pending dates - Filtered results
            List<Object> data = new ArrayList<>(3);
            data.add(items);
            data.add(clients);
            data.add(providers);
            data.add(Collections.singletonList(pendingDates));
            results.values = data;
            // Count here is the slot count (4), not the number of discussions; publishResults
            // replaces it.
            results.count = data.size();

            final long processingTime = System.currentTimeMillis() - startTime;
            Timber.i("performFiltering() end,time: " + processingTime + " ms\t num: " + items.size());
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // Clearing first drops entries left from the previous filter pass.
            mAuthors.clear();
            List<Client> clients = (List<Client>) ((List) results.values).get(1);
            for (Client client : clients) {
                mAuthors.put(client.getId(), client);
            }

            mProviders.clear();
            List<Provider> providers = (List<Provider>) ((List) results.values).get(2);
            for (final Provider provider : providers) {
                mProviders.put(provider.getId(), provider);
            }

            // Gives the base class only the discussions, with their real count.
            Filter.FilterResults newResults = new FilterResults();
            List<LinkedDiscussion> items = (List<LinkedDiscussion>) ((List) results.values).get(0);
            newResults.count = items.size();
            newResults.values = items;
            mOfflineDates.clear();
            List<Map<Integer, Long>> maxPendingDatesForProvider = (List<Map<Integer, Long>>) ((List) results.values).get(3);
            mOfflineDates.putAll(maxPendingDatesForProvider.get(0));

            // The maps are filled before this call, so any redraw it triggers reads current data.
            super.publishResults(constraint, newResults);
        }
    }

}
