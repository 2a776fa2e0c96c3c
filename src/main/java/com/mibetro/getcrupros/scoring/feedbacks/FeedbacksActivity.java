package com.mibetro.getcrupros.scoring.feedbacks;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.common.ui.OfflineModeBanner;
import com.mibetro.domain.platform.network.state.NetworkState;
import com.mibetro.domain.platform.network.state.NetworkStateChangeListener;
import com.mibetro.domain.platform.network.state.NetworkStateProvider;
import com.mibetro.getcrupros.R;

import timber.log.Timber;

/**
 * All reviews of a requestor (customer) for the provider; hosts FeedbacksFragment. Started from
 * ScoringActivity with extras ProviderId, RequestorId and RequestorName.
 */
public class FeedbacksActivity extends Hilt_FeedbacksActivity {

    private static final String TAG_FEEDBACKS = "feedbacks";

    protected NetworkStateProvider networkUtil;
    protected DataStoreManager dataStoreManager;

    private OfflineModeBanner mOfflineBanner;
    private NetworkObserver mNetworkObserver = new NetworkObserver();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.i("onCreate()");

        setContentView(R.layout.activity_feedbacks);
        mOfflineBanner = findViewById(R.id.offlineModeBanner);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            setCustomTitle(R.string.scoring_lbl_reviews);
            ab.setDisplayHomeAsUpEnabled(true);
        }

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentContainer, FeedbacksFragment.newInstance(
                            getIntent().getIntExtra("ProviderId", -1),
                            getIntent().getIntExtra("RequestorId", -1)), TAG_FEEDBACKS)
                    .commitNow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        networkUtil.registerListener(mNetworkObserver);
        setConnectionStatus(networkUtil.getNetworkState());
    }

    @Override
    public void onPause() {
        super.onPause();
        networkUtil.unregisterListener(mNetworkObserver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * May be called from a network callback thread.
     */
    private void setConnectionStatus(NetworkState networkState) {
        runOnUiThread(() -> {
            mOfflineBanner.setConnectionState(networkState);
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_FEEDBACKS);
            if (fragment instanceof FeedbacksFragment) {
                ((FeedbacksFragment) fragment).onNetworkStateChanged(networkState);
            }
        });
    }

    private class NetworkObserver implements NetworkStateChangeListener {
        @Override
        public void onNetworkStateChanged(NetworkState state) {
            setConnectionStatus(state);
        }
    }
}
