/*
 * Shows the customers (requestors) linked to the provider whose id arrives in the "ProviderId"
 * extra, and lets the user open scoring for any customer that has completed work orders. onCreate
 * builds the list, swipe-to-refresh and placeholder text, and onStart creates the API controller
 * whose callbacks go to RequestorObserver. Requests are made from setConnectionStatus, which runs
 * on network-state changes, and from a manual refresh. The ViewFlipper switches between data, a
 * loading indicator and a placeholder. Errors about missing rights or a lost provider link end the
 * screen, passing the server error code back as the activity result.
 */
package com.mibetro.getcrupros;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mibetro.common.error.ErrorDialogHandler;
import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.common.notification.ActivityBroadcastReceiver;
import com.mibetro.common.ui.OfflineModeBanner;
import com.mibetro.common.ui.dialog.AlertDialogFactory;
import com.mibetro.common.ui.dialog.AlertDialogFragment;
import com.mibetro.common.util.localization.NumberFormattingManager;
import com.mibetro.database.controllers.DBClientProviderController;
import com.mibetro.domain.model.provider.LinkedProvider;
import com.mibetro.domain.model.provider.Provider;
import com.mibetro.domain.model.scoring.Requestor;
import com.mibetro.domain.platform.network.state.NetworkState;
import com.mibetro.domain.platform.network.state.NetworkStateChangeListener;
import com.mibetro.domain.platform.network.state.NetworkStateProvider;
import com.mibetro.getcrupros.scoring.ScoringActivity;
import com.mibetro.rest.ServerErrorCode;
import com.mibetro.rest.api.RequestorsApiController;
import com.mibetro.rest.dto.misc.HttpError;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Screen showing list of requestors (customers) in scope of selected provider
 */
public class CustomersActivity extends Hilt_CustomersActivity {

    /**
     * Assigned from outside before onCreate, which reads it at once to get the starting network
     * state.
     */
    protected NetworkStateProvider networkUtil;
    /**
     * Supplies the server configuration that onStart gives to the API controller.
     */
    protected DataStoreManager dataStoreManager;

    /**
     * Last network state passed to setConnectionStatus; the posted UI runnable reads this field,
     * not its argument.
     */
    private NetworkState networkState;
    /**
     * Created in onStart, so the refresh listener and setConnectionStatus depend on onStart having
     * run first.
     */
    private RequestorsApiController mRequestorsApi;
    /**
     * Is -1 when the starting intent has no "ProviderId" extra.
     */
    private int mProviderId;
    private ViewFlipper mViewFlipper;
    private SwipeRefreshLayout mSwipeLayout;
    private OfflineModeBanner mOfflineBanner;

    private RequestorsListAdapter mAdapter;
    private ActivityBroadcastReceiver mPNReceiver;

    private NetworkObserver mNetworkObserver = new NetworkObserver();
    private RequestorObserver mRequestObserver = new RequestorObserver();
    private BroadcastReceiverCallback mBroadcastCallback = new BroadcastReceiverCallback();

    /**
     * setViewMode uses the ordinal as the ViewFlipper child index, so this order must match the
     * children in the layout: DATA=0, LOAD_INDICATOR=1, PLACEHOLDER=2.
     */
    private enum ViewMode {DATA, LOAD_INDICATOR, PLACEHOLDER}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.i("onCreate()");

        // Must be set before the adapter and the database controller below use it.
        mContext = this;
        setContentView(R.layout.activity_customers);

        // Only records the state here; no request is sent until setConnectionStatus runs.
        networkState = networkUtil.getNetworkState();
        mProviderId = getIntent().getIntExtra("ProviderId", -1);

        mViewFlipper = findViewById(R.id.viewSwitcher);
        ListView list = findViewById(R.id.customerList);
        list.setAdapter(mAdapter = new RequestorsListAdapter(mContext));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Requestor requestor = mAdapter.getItem(position);

            // Rows with no completed work orders ignore taps, which matches the adapter showing
            // "no data" for them. Request code 311 is checked again in onActivityResult.
            if (requestor.getCompletedWos() > 0)
                //launch scoring
                startActivityForResult(new Intent(mContext, ScoringActivity.class)
                        .putExtra("ProviderId", mProviderId)
                        .putExtra("RequestorId", requestor.getId())
                        .putExtra("ScoreForCustomer", requestor.getOverallScore())
                        .putExtra("RequestorName", requestor.getName()), 311);
        });

        mSwipeLayout = findViewById(R.id.refreshListContainer);
        mSwipeLayout.setOnRefreshListener(() -> {
            Timber.i("onRefresh()");
            // Re-reads the network state so the banner and the swipe enable flag are current
            // before the list is requested.
            setConnectionStatus(networkUtil.getNetworkState());
            mRequestorsApi.getForProvider(mProviderId);
        });

        mOfflineBanner = findViewById(R.id.offlineModeBanner);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            setCustomTitle(R.string.scoring_lbl_customers);
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // Created once and reused, registered in every onResume and unregistered in every onPause.
        mPNReceiver = new ActivityBroadcastReceiver(mBroadcastCallback);

        // The provider is looked up in the local database. If it is not there, an error dialog
        // whose OK button finishes the screen with the NOT_CONNECTED_WITH_PROVIDER code is shown
        // instead of the placeholder text.
        Provider provider = new DBClientProviderController(mContext).get(mProviderId);
        if (provider != null) {
            TextView tvNoCustomers = findViewById(R.id.placeholderScoreCustomers);
            tvNoCustomers.setText(getString(R.string.scoring_lbl_no_customers, provider.getName()));
        } else {
            fallbackWithError(this, ServerErrorCode.NOT_CONNECTED_WITH_PROVIDER);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Timber.i("onStart()");
        // Rebuilt on each start so it picks up the current server configuration.
        mRequestorsApi = new RequestorsApiController(dataStoreManager.getServerConfig(), mRequestObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.i("onResume()");

        // Paired with the unregister in onPause, so state changes while the screen is paused are
        // not delivered.
        networkUtil.registerListener(mNetworkObserver);

        IntentFilter filter = new IntentFilter();
        // Priority affects only ordered broadcasts, where receivers with a higher priority get the
        // intent first. RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        filter.setPriority(1);
        filter.addAction("com.mibetro.getcrupros.action.PROVIDER_LIST_CHANGED");
        filter.addAction("com.mibetro.getcrupros.action.CLIENT_ROLE_CHANGED");
        ContextCompat.registerReceiver(this, mPNReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.i("onPause()");

        networkUtil.unregisterListener(mNetworkObserver);
        // Balances the registration in onResume. Removing a receiver that is not registered would
        // throw IllegalArgumentException.
        unregisterReceiver(mPNReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The action-bar Up button behaves the same as Back.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.d("onActivityResult: request code: " + requestCode +  "; result code: " + resultCode);

        if (requestCode == 311){
            // ScoringActivity reports these two failures the way fallbackWithError does, through
            // its result code, so this screen passes the code on to its own caller and closes. Any
            // other result leaves the list open.
            if (resultCode == ServerErrorCode.CLIENT_HAS_NO_RIGHTS.getValue() || resultCode == ServerErrorCode.NOT_CONNECTED_WITH_PROVIDER.getValue()){
                setResult(resultCode);
                finish();
            }
        }
    }

    // data flag visibility
    private void setViewMode(ViewMode flag) {
        // Depends on the enum order matching the flipper's children.
        mViewFlipper.setDisplayedChild(flag.ordinal());
    }

    /**
     * Always updates the banner and the swipe enable flag. Only the ONLINE state sends a request.
     * Example: the first time it goes online with an empty adapter, the loading indicator shows
     * until resultGetForProvider swaps in data or the placeholder. When offline, the view mode is
     * left as it is.
     */
    private void setConnectionStatus(NetworkState network) {
        networkState = network;
        runOnUiThread(() -> {
            mOfflineBanner.setConnectionState(networkState);
            mSwipeLayout.setEnabled(networkState == NetworkState.ONLINE);
        });

        if (networkState == NetworkState.ONLINE) {
            mRequestorsApi.getForProvider(mProviderId);
            runOnUiThread(() -> setViewMode(mAdapter.getCount() > 0 ? ViewMode.DATA : ViewMode.LOAD_INDICATOR));
        }
    }

    /**
     * Simple custom adapter that will be used by ListView to show information for requestors, presented in current list
     * It is locale dependant
     */
    private static class RequestorsListAdapter extends BaseAdapter {

        /**
         * Holds the row's child views in the row tag so that recycled rows skip the findViewById
         * lookups.
         */
        private class ViewHolder {
            TextView name;
            View placeholder_score;
            TextView score;
            View placeholder_completed_wo;
            TextView completed_wo;
            View no_data;
        }

        private LayoutInflater mInflater;
        /**
         * Owned by the adapter. setRequestors replaces its contents, and the caller must then call
         * notifyDataSetChanged.
         */
        private List<Requestor> requestors = new ArrayList<>();

        RequestorsListAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        void setRequestors(List<Requestor> reqList) {
            requestors.clear();
            requestors.addAll(reqList);
        }

        @Override
        public int getCount() {
            return requestors.size();
        }

        @Override
        public Requestor getItem(int position) {
            return requestors.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the list position, not the requestor id.
            return position;
        }

        @Override
        public View getView(int position, View cView, ViewGroup parent) {

            ViewHolder holder;
            View rowView = cView;
            // A null convertView means a new row, which gets inflated and tagged with a holder. A
            // recycled row reuses its tag.
            if (rowView == null) {
                rowView = mInflater.inflate(R.layout.li_customer, parent, false);

                holder = new ViewHolder();
                holder.name = rowView.findViewById(R.id.name);
                holder.placeholder_score = rowView.findViewById(R.id.score_placeholder);
                holder.score = rowView.findViewById(R.id.tvScore);
                holder.placeholder_completed_wo = rowView.findViewById(R.id.completed_wo_placeholder);
                holder.completed_wo = rowView.findViewById(R.id.tvCompleted_wo);
                holder.no_data = rowView.findViewById(R.id.score_no_data);

                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }

            Requestor requestor = getItem(position);
            holder.name.setText(requestor.getName());
            // Rows with completed work orders show the score and the count. Other rows hide those
            // views with INVISIBLE, which keeps the row layout unchanged, and show the no-data
            // view.
            if (requestor.getCompletedWos() > 0) {
                holder.placeholder_score.setVisibility(View.VISIBLE);
                holder.score.setVisibility(View.VISIBLE);
                holder.placeholder_completed_wo.setVisibility(View.VISIBLE);
                holder.completed_wo.setVisibility(View.VISIBLE);
                holder.no_data.setVisibility(View.GONE);
                // A score of exactly 255 is shown as "N/A". Any other score goes through the
                // locale's decimal formatter.
                holder.score.setText(requestor.getOverallScore() == 255 ? "N/A" : NumberFormattingManager.getDecimalInstance().format(Integer.valueOf(requestor.getOverallScore())));
                holder.completed_wo.setText(NumberFormattingManager.getDecimalInstance().format(Integer.valueOf(requestor.getCompletedWos())));
            } else {
                holder.placeholder_score.setVisibility(View.INVISIBLE);
                holder.score.setVisibility(View.INVISIBLE);
                holder.placeholder_completed_wo.setVisibility(View.INVISIBLE);
                holder.completed_wo.setVisibility(View.INVISIBLE);
                holder.no_data.setVisibility(View.VISIBLE);
            }

            return rowView;
        }
    }

    /**
     * In offline mode of this screen, we must block refresh (drag-down)
     */
    private class NetworkObserver implements NetworkStateChangeListener {
        @Override
        public void onNetworkStateChanged(NetworkState state) {
            // Every change, including a return to ONLINE, goes through setConnectionStatus, which
            // then fetches the list again.
            setConnectionStatus(state);
        }
    }

    /**
     * Callback call on success/failure at downloading requestors (customers) list.
     */
    private class RequestorObserver implements RequestorsApiController.RequestorsApiCallback {
        @Override
        public void resultGetForProvider(final List<Requestor> resultList) {
            safeRunOnUiThread(() -> {
                mAdapter.setRequestors(resultList);
                mAdapter.notifyDataSetChanged();

                // An empty result shows the placeholder, whose text names the provider. Either
                // way, the refresh spinner stops.
                setViewMode(resultList.isEmpty() ? ViewMode.PLACEHOLDER : ViewMode.DATA);
                mSwipeLayout.setRefreshing(false);
            });
        }

        @Override
        public void notifyError(HttpError httpError) {
            safeRunOnUiThread(() -> {
                // The placeholder and the stopped spinner are set before any dialog is shown.
                setViewMode(ViewMode.PLACEHOLDER);
                mSwipeLayout.setRefreshing(false);
                // When resolveGeneralError returns false, the two link/rights codes close the
                // screen through fallbackWithError. Every other code shows an error dialog without
                // a callback, and the screen stays open.
                if (!ErrorDialogHandler.resolveGeneralError(mContext, getSupportFragmentManager(),
                        httpError.getInternalCode(), false)) {

                    ServerErrorCode errorCode = httpError.getInternalCode();
                    if (errorCode == ServerErrorCode.CLIENT_HAS_NO_RIGHTS || errorCode == ServerErrorCode.NOT_CONNECTED_WITH_PROVIDER) {
                        fallbackWithError(CustomersActivity.this, errorCode);
                    } else {
                        AlertDialogFactory.createError(CustomersActivity.this, null, errorCode).show(getSupportFragmentManager());
                    }
                }
            });
        }
    }

    /**
     * Class is used to track PNs about provider list and client role changes
     */
    private class BroadcastReceiverCallback implements ActivityBroadcastReceiver.Callback {
        @Override
        public boolean onNewIntent(Intent intent) {
            Timber.e("BroadcastReceiverCallback.onNewIntent(): intent: %s", intent);

            boolean ourBroadcast = true;
            String action = intent.getAction();
            switch (action) {
                case "com.mibetro.getcrupros.action.CLIENT_ROLE_CHANGED":
                case "com.mibetro.getcrupros.action.PROVIDER_LIST_CHANGED":
                    // Both actions check that the provider is still in the local database. If it
                    // is gone, the screen closes with NOT_CONNECTED_WITH_PROVIDER after the user
                    // confirms.
                    LinkedProvider provider = new DBClientProviderController(mContext).get(mProviderId);
                    if (provider == null) {
                        fallbackWithError(CustomersActivity.this, ServerErrorCode.NOT_CONNECTED_WITH_PROVIDER);
                    } else {
                        provider.getRole();
                    }
                    break;
                default:
                    ourBroadcast = false;
            }

            // Returns true for the two actions handled above and false for anything else.
            return ourBroadcast;
        }
    }

    /**
     * The dialog's positive button sets the error code as the result and finishes the activity, so
     * the caller receives it in onActivityResult. onActivityResult above reads ScoringActivity
     * results the same way.
     */
    private void fallbackWithError(final AppCompatActivity activity, final ServerErrorCode errorCode) {
        AlertDialogFactory.createError(activity, new AlertDialogFragment.PositiveBtnCallback() {
            @Override
            public void onPositiveButtonClick() {
                activity.setResult(errorCode.getValue());
                activity.finish();
            }
        }, errorCode).show(activity.getSupportFragmentManager());
    }
}
