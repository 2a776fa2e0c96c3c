/*
 * Hosts the three invite tabs in a ViewPager and keeps them in step with the network. The state is
 * read once in onCreate and then replaced by listener callbacks while the activity is resumed.
 * Each new state goes to the offline banner and to every tab whose view exists, and a fragment
 * lifecycle callback gives tabs created later the latest stored state. Results of the country
 * picker and the partner search arrive in onActivityResult and are forwarded to the tabs or to
 * this activity's own caller.
 */
package com.mibetro.getcrupros.invite;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mibetro.common.ui.OfflineModeBanner;
import com.mibetro.domain.platform.network.state.NetworkState;
import com.mibetro.domain.platform.network.state.NetworkStateChangeListener;
import com.mibetro.domain.platform.network.state.NetworkStateProvider;
import com.mibetro.getcrupros.R;
import com.mibetro.rest.ServerErrorCode;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Invites for one provider ("ProviderId" extra) in three tabs: customer, CRU pro and partner (the
 * partner tab searches companies in SearchPartnersActivity). The tabs start the country picker
 * (112) and the partner search (308) from this activity, so their results are handled here.
 */
@AndroidEntryPoint
public class InviteActivity extends Hilt_InviteActivity implements NetworkStateChangeListener {
    /**
     * Filled by Hilt during super.onCreate, so it is ready before networkState is read below.
     */
    @Inject
    protected NetworkStateProvider networkUtil;
    private OfflineModeBanner mOfflineBanner;
    /**
     * Latest known state, shared by the lifecycle callback and the listener path; only onCreate
     * and onNetworkStateChanged write it.
     */
    private NetworkState networkState;
    private int mProviderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            setCustomTitle(R.string.invite_bar_text);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        // 0 is both the default for a missing extra and a rejected value, so either case ends the
        // activity with NoSuchElementException before any tab is built.
        mProviderId = getIntent().getIntExtra("ProviderId", 0);
        if (mProviderId == 0) {
            throw new NoSuchElementException("Provider Id not set");
        }

        // Seeds the field that the lifecycle callback reads, so a tab created before any change
        // callback still receives a state.
        networkState = networkUtil.getNetworkState();
        mOfflineBanner = findViewById(R.id.offlineModeBanner);

        // A tab gets the network state once its views exist; before that it has nothing to update.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle savedInstanceState) {
                if (f instanceof AbsInviteFragment) {
                    ((AbsInviteFragment) f).onNetworkStateChanged(networkState);
                }
            }
        }, false);

        ViewPager pager = findViewById(R.id.vp);
        pager.setAdapter(new TabsAdapter(getSupportFragmentManager()));
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(pager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listening runs only from onResume to onPause; while paused, networkState is not updated
        // by this activity.
        networkUtil.registerListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        networkUtil.unregisterListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up is handled as back, returning to whatever started this activity.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 112) {
            // The chosen country applies to the phone fields of every tab.
            if (resultCode == RESULT_OK && data != null) {
                // Without the extra this is null, and it is passed to the tabs unchanged.
                String iso = data.getStringExtra("CurrentCountryIso");
                for (AbsInviteFragment fragment : getInviteFragments()) {
                    fragment.setPhoneCountryIso(iso);
                }
            }
        } else if (requestCode == 308) {
            // Result code 3 from the partner search shows the partner-invited snackbar on this
            // activity's content view.
            if (resultCode == 3) {
                Snackbar.make(findViewById(android.R.id.content),
                        R.string.invite_alert_invited_partner_success_text, Snackbar.LENGTH_SHORT).show();
            } else if (resultCode == ServerErrorCode.CLIENT_HAS_NO_RIGHTS.getValue()
                    || resultCode == ServerErrorCode.NOT_CONNECTED_WITH_PROVIDER.getValue()) {
                // The provider can no longer be used here either, so the code goes up the stack.
                setResult(resultCode);
                // The error code is handed on through setResult before finishing; any other result
                // code from 308 is ignored.
                finish();
            }
        }
    }

    @Override
    public void onNetworkStateChanged(NetworkState state) {
        // Stored first, so tabs whose views are created after this call receive the same state
        // through the lifecycle callback.
        networkState = state;
        // runOnUiThread runs at once on the main thread and posts otherwise, because the banner
        // and the tab views may only be touched there.
        runOnUiThread(() -> {
            mOfflineBanner.setConnectionState(networkState);
            for (AbsInviteFragment fragment : getInviteFragments()) {
                fragment.onNetworkStateChanged(networkState);
            }
        });
    }

    /**
     * The tabs whose views exist, the only ones that can take a state or a country.
     */
    private List<AbsInviteFragment> getInviteFragments() {
        List<AbsInviteFragment> result = new ArrayList<>();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Tabs without a view are skipped; they get the current network state later through
            // the lifecycle callback when their view is created.
            if (fragment instanceof AbsInviteFragment && fragment.getView() != null) {
                result.add((AbsInviteFragment) fragment);
            }
        }
        return result;
    }

    /**
     * Positions: customer (0), CRU (1), partner (2), each for this provider.
     */
    private class TabsAdapter extends FragmentPagerAdapter {
        /**
         * The order must match the cases in getItem, and the length of 3 sets getCount.
         */
        private final int[] mTitles = {R.string.contacts_lbl_customers, R.string.contacts_lbl_cru, R.string.contacts_lbl_partners};

        TabsAdapter(FragmentManager fm) {
            // Only the visible tab reaches RESUMED; neighbours kept by the pager stay STARTED with
            // their views alive, so they still get state and country updates.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(mTitles[position]);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case 0:
                    fragment = new InviteCustomerFragment();
                    break;
                case 1:
                    fragment = new InviteProFragment();
                    break;
                // Position 2, and any index past it, builds the partner tab.
                default:
                    fragment = new AddPartnerFragment();
                    break;
            }
            Bundle args = new Bundle();
            // The id checked in onCreate goes to each tab in its arguments, which the fragment
            // manager restores with the fragment when it is recreated.
            args.putInt("ProviderId", mProviderId);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
