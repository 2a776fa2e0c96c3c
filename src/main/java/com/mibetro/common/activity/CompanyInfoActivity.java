/*
 * Shows a CompanyInfoFragment for the company passed in the launch intent's "Company" extra, with
 * an offline banner and up navigation. The network state is read in onCreate and given to the
 * fragment before it is attached. While the activity is resumed, it listens to
 * NetworkStateProvider and passes each change to both the banner and the fragment on the UI
 * thread. networkState keeps the last value received.
 */
package com.mibetro.common.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.mibetro.common.R;
import com.mibetro.common.ui.CompanyInfoFragment;
import com.mibetro.common.ui.OfflineModeBanner;
import com.mibetro.domain.model.provider.ICompany;
import com.mibetro.domain.platform.network.state.NetworkState;
import com.mibetro.domain.platform.network.state.NetworkStateChangeListener;
import com.mibetro.domain.platform.network.state.NetworkStateProvider;

import java.util.Objects;

import javax.inject.Inject;

public class CompanyInfoActivity extends Hilt_CompanyInfoActivity implements NetworkStateChangeListener {
    //---------------------------------------------------------------------------------------------
    //                                 Members
    //---------------------------------------------------------------------------------------------
    private CompanyInfoFragment mFragment;
    private OfflineModeBanner mOfflineBanner;
    private ICompany mCompany;
    /**
     * Written in onCreate and by the change callback, and read by the runnable that
     * setConnectionState posts.
     */
    private NetworkState networkState;
    @Inject protected NetworkStateProvider networkUtil;

    //---------------------------------------------------------------------------------------------
    //                                 Activity lifecycle
    //---------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_info);
        // Read before initFragment so the fragment starts with the current state. Change callbacks
        // arrive only after onResume registers the listener.
        networkState = networkUtil.getNetworkState();

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Called only when an action bar exists; the title goes through the inherited
            // setCustomTitle.
            setCustomTitle(R.string.company_info_bar_text);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        mOfflineBanner = findViewById(R.id.offlineModeBanner);

        // Company object should be set
        mCompany = Objects.requireNonNull(
                (ICompany) getIntent().getParcelableExtra("Company"), "Company is not set");
        // Runs only once mCompany is known. requireNonNull above throws a NullPointerException
        // with "Company is not set" when the extra is missing, so the fragment is never built
        // without a company.
        initFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    //---------------------------------------------------------------------------------------------
    @Override
    public void onResume() {
        super.onResume();
        // Register network state listener
        networkUtil.registerListener(this);
    }

    //---------------------------------------------------------------------------------------------
    @Override
    public void onPause() {
        super.onPause();
        // Unregister network state listener
        networkUtil.unregisterListener(this);
    }

    //---------------------------------------------------------------------------------------------
    @Override
    public void onStop() {
        super.onStop();
    }

    //---------------------------------------------------------------------------------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Returns true so the options menu is shown even though nothing is inflated here.
        return true;
    }

    //---------------------------------------------------------------------------------------------
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow behaves like back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //---------------------------------------------------------------------------------------------
    //                                     Helper methods
    //---------------------------------------------------------------------------------------------
    @Override
    public void onNetworkStateChanged(NetworkState networkState) {
        // Registered only between onResume and onPause, so changes that happen while paused are
        // not passed on.
        setConnectionState(networkState);
    }

    private void setConnectionState(NetworkState networkState) {
        this.networkState = networkState;
        // The callback may arrive off the UI thread, so the views are updated through
        // runOnUiThread. The runnable reads the field when it runs, so it applies the latest
        // stored state.
        runOnUiThread(() -> {
            mOfflineBanner.setConnectionState(this.networkState);
            mFragment.setNetworkState(this.networkState);
        });
    }

    private void initFragment() {
        // After recreation the fragment manager restores the fragment in R.id.container along with
        // its arguments. Reusing it avoids adding a second copy, and it only needs the current
        // network state.
        Fragment existing = getSupportFragmentManager().findFragmentById(R.id.container);
        if (existing instanceof CompanyInfoFragment) {
            mFragment = (CompanyInfoFragment) existing;
            mFragment.setNetworkState(networkState);
            return;
        }
        mFragment = new CompanyInfoFragment();

        Bundle args = new Bundle();
        args.putParcelable("Company", mCompany);
        mFragment.setArguments(args);

        mFragment.setNetworkState(networkState);
        // Fragments created here carry the company in their arguments, so a restored copy keeps it
        // without the activity setting it again.
        getSupportFragmentManager().beginTransaction().add(R.id.container, mFragment).commit();
    }
}
