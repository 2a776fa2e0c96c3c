/*
 * Base for screens that show the chat list of one linked provider. onCreate binds the views and
 * builds the two database controllers. Unless the subclass claims the launch intent as transient,
 * onStart then calls init with the ProviderId extra. init reads the provider on a background
 * thread and then, on the UI thread, fills the header, lets the subclass build its UI and list
 * fragment, and puts that fragment in cruChatsContainer. The network state stored in networkState
 * drives the offline banner, the cover view and whether reloads run, and BaseCruChatsCallback
 * feeds page results and errors back into that state.
 */
package com.mibetro.common.activity.abs_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mibetro.common.R;
import com.mibetro.common.error.ErrorDialogHandler;
import com.mibetro.common.notification.ActivityBroadcastReceiver;
import com.mibetro.common.ui.CoverView;
import com.mibetro.common.ui.OfflineModeBanner;
import com.mibetro.common.ui.cruchats.BaseCruChatsFragment;
import com.mibetro.common.ui.cruchats.CallbackProvider;
import com.mibetro.common.ui.cruchats.CruChatsCallback;
import com.mibetro.common.ui.dialog.AlertDialogFactory;
import com.mibetro.common.ui.dialog.AlertDialogFragment;
import com.mibetro.database.controllers.DBClientProviderController;
import com.mibetro.database.controllers.DBDiscussionController;
import com.mibetro.domain.model.discussion.DiscussionIdInfo;
import com.mibetro.domain.model.filtering.Filtering;
import com.mibetro.domain.model.provider.LinkedProvider;
import com.mibetro.domain.phone.PhoneTextFormatter;
import com.mibetro.domain.platform.network.state.NetworkState;
import com.mibetro.domain.platform.network.state.NetworkStateChangeListener;
import com.mibetro.domain.platform.network.state.NetworkStateProvider;
import com.mibetro.domain.usecase.DialUseCase;
import com.mibetro.rest.ServerErrorCode;
import com.mibetro.rest.dto.misc.HttpError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import timber.log.Timber;

/**
 * Base class for CruChats activities
 */
@AndroidEntryPoint
public abstract class AbsCruChatsActivity extends Hilt_AbsCruChatsActivity implements CallbackProvider {

    /**
     * Registered in onResume only for non-transient screens and unregistered in onPause; on each
     * state change it updates the banner and refreshes the list on the UI thread.
     */
    private final NetworkObserver mNetworkObserver = new NetworkObserver();

    /**
     * Id of the provider whose chats are shown; set by init and compared in BaseCruChatsCallback
     * to drop pages loaded for a different provider.
     */
    protected int mProviderId;

    /**
     * Unregistered in onPause; this class does not assign it, so its registration is up to
     * subclasses.
     */
    protected ActivityBroadcastReceiver mPNReceiver;

    protected DBDiscussionController mDiscussionDB;
    /**
     * True when handleTransientRequest handled the launch intent; onStart then skips init and
     * onResume skips network listening.
     */
    protected boolean mIsTransient;
    protected DBClientProviderController mClientProviderDB;

    @Inject
    protected NetworkStateProvider networkStateProvider;

    @Inject
    protected PhoneTextFormatter phoneTextFormatter;
    @Inject
    protected DialUseCase dialUseCase;

    private TextView mPhoneNumber;
    private TextView mProviderName;
    /**
     * Provider read in init; null until that background read finishes, and stays null when the
     * provider is not linked.
     */
    private LinkedProvider mLinkedProvider;
    protected ActionBar mActionBar;
    protected CoverView mCover;
    protected Menu mMenu;
    protected BaseCruChatsFragment mCruChatsFragment;

    protected OfflineModeBanner mOfflineBanner;
    /**
     * Last state passed to setConnectionState; while still null, isOnline returns false and init
     * does not pin the cover.
     */
    private NetworkState networkState;
    /**
     * While true, hideCoverView leaves the cover visible; set when a network load is expected and
     * cleared when a page or a network error arrives.
     */
    private boolean keepCoverView = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("onCreate: ");
        // The layout must be set before the findViewById calls below, and mIsTransient must be
        // known before onStart and onResume read it.
        setContentView(getContentViewLayoutId());
        mIsTransient = handleTransientRequest(getIntent());
        initDB();
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            setCustomTitle(R.string.cruchats_bar_text);
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }

        mPhoneNumber = findViewById(R.id.phoneNumber);
        mProviderName = findViewById(R.id.name);

        View mCompanyInfo = findViewById(R.id.companyInfo);
        mCompanyInfo.setOnClickListener(view -> showCompanyInfo());

        View mCall = findViewById(R.id.call);
        // Dials the text currently in the phone view, which init fills with the formatted provider
        // phone.
        mCall.setOnClickListener(view -> dialUseCase.dialCruChats(mPhoneNumber.getText().toString()));

        mOfflineBanner = findViewById(R.id.offlineModeBanner);

        mCover = findViewById(R.id.cover);
    }

    private void initDB() {
        mDiscussionDB = new DBDiscussionController(mContext);
        mClientProviderDB = new DBClientProviderController(mContext);
    }

    @Override
    public void onStart() {
        super.onStart();
        Timber.d("onStart: ");
        if (!mIsTransient) {
            // A missing ProviderId extra becomes 0 and goes to the database lookup like any other
            // id; the runnable runs only after the fragment is attached.
            init(getIntent().getIntExtra("ProviderId", 0),  InitReason.ON_START,
                    () -> setConnectionState(networkStateProvider.getNetworkState()));
        }
    }

    /**
     * Stores the state for isOnline, reloadDataFromNetwork and init's cover logic, then forwards
     * it to the banner; mOfflineBanner is bound in onCreate, so this can only run after that.
     */
    protected void setConnectionState(NetworkState networkState) {
        this.networkState = networkState;
        mOfflineBanner.setConnectionState(networkState);
    }

    protected final LinkedProvider getLinkedProvider() {
        return mLinkedProvider;
    }

    /**
     * Returns true when the intent is handled without showing a provider's chats; read once, in
     * onCreate.
     */
    protected abstract boolean handleTransientRequest(Intent intent);

    protected void setKeepCoverView(boolean keepCoverView) {
        this.keepCoverView = keepCoverView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Timber.d("onResume: ");
        if (!mIsTransient) {
            networkStateProvider.registerListener(mNetworkObserver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Timber.d("onPause: ");
        networkStateProvider.unregisterListener(mNetworkObserver);
        unregisterReceiver(mPNReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final boolean result = super.onCreateOptionsMenu(menu);
        Timber.i("onCreateOptionsMenu: ");
        mMenu = menu;
        getMenuInflater().inflate(getMenuLayoutId(), menu);
        // The banner is refreshed from the provider's current state each time the menu is built.
        setConnectionState(networkStateProvider.getNetworkState());
        return result;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean result = super.onPrepareOptionsMenu(menu);

        // invalidateOptionsMenu at the end of init triggers this again, so updateMenu sees the
        // loaded provider.
        updateMenu();
        return result;
    }

    protected void showCoverView() {
        mCover.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing while keepCoverView is true, so a pending load keeps the cover up until the
     * flag is cleared and this runs again.
     */
    protected void hideCoverView() {
        if (!keepCoverView) {
            mCover.setVisibility(View.GONE);
        }
    }

    protected final void hideAllProgressIndicators() {
        hideCoverView();
    }

    protected final void updateDiscussionFiltering() {
        if (mCruChatsFragment != null) {
            mCruChatsFragment.setFiltering(getFiltering());
        }
    }

    protected final void refreshList() {
        if (mCruChatsFragment != null) {
            mCruChatsFragment.refreshList();
        }
    }

    /**
     * Returns 0 until init has created a fragment.
     */
    protected final int getChatsCount() {
        if (mCruChatsFragment == null) {
            return 0;
        }
        return mCruChatsFragment.getChatsCount();
    }

    protected final boolean hasOfflineDiscussions() {
        if (mCruChatsFragment == null) {
            return false;
        }
        return mCruChatsFragment.hasOfflineDiscussions();
    }

    public enum InitReason {
        ON_START,
        PUSH_PROVIDER_LIST_CHANGED,
        PUSH_CLIENT_ROLE_CHANGED,
        PUSH_UPDATED_FILTER_FOR_PROVIDER,
        ACTIVITY_RESULT_FILTER_CHANGED,
        CPR_PROVIDER_LIST_CHANGED,
        ON_NEW_INTENT
    }

    /**
     * The dialog's button sets the NOT_CONNECTED_WITH_PROVIDER value as the activity result and
     * then finishes, so the caller can tell why the screen closed.
     */
    protected void showNotConnectedDialog() {
        AlertDialogFactory.createError(mContext, new AlertDialogFragment.PositiveBtnCallback() {
            @Override
            public void onPositiveButtonClick() {
                setResult(ServerErrorCode.NOT_CONNECTED_WITH_PROVIDER.getValue());
                finish();
            }
        }, ServerErrorCode.NOT_CONNECTED_WITH_PROVIDER).show(getSupportFragmentManager());
    }

    /**
     * Also false while networkState is still null.
     */
    protected final boolean isOnline() {
        return networkState == NetworkState.ONLINE;
    }

    protected final void init(final int providerId, final InitReason initReason) {
        init(providerId, initReason, null);
    }

    /**
     * Does the provider lookup, the phone formatting and the count query on a new thread, and all
     * view and fragment work through safeRunOnUiThread. postInitRunnable runs last, on the UI
     * thread, and only when the provider was found.
     */
    protected final void init(final int providerId, final InitReason initReason, final Runnable postInitRunnable) {
        new Thread() {
            @Override
            public void run() {
                mProviderId = providerId;
                // A null result means the provider is not linked. The dialog is then posted to
                // the UI thread, and nothing else in init runs.
                mLinkedProvider = mClientProviderDB.get(mProviderId);
                if (mLinkedProvider == null) {
                    safeRunOnUiThread(() -> showNotConnectedDialog());
                } else {
                    // Copy of the id taken before the UI step; the crash report below uses it to
                    // compare against mProviderId when mLinkedProvider is null by the time that
                    // step runs.
                    final int cachedProviderId = mProviderId;

                    safeRunOnUiThread(
                            () -> {
                                // When online a network load is expected, so the cover is pinned
                                // until a page or an error arrives; when offline, the cover is
                                // shown but the next hideCoverView removes it.
                                if (networkState == NetworkState.ONLINE) {
                                    setKeepCoverView(true);
                                }
                                showCoverView();
                            });
                    // preInit runs on this background thread, so overrides must not touch views.
                    preInit(mLinkedProvider);
                    final String phone;
                    // A null phone skips the formatter and leaves the header field empty.
                    if (mLinkedProvider.getPhone() != null) {
                        phone = phoneTextFormatter.toPhoneFormat(mLinkedProvider.getPhone());
                    } else {
                        phone = "";
                    }
                    // The provider count is read here, off the UI thread, and handed to initUI.
                    final int providerCount = mClientProviderDB.getCount();
                    safeRunOnUiThread(
                            () -> {
                                if (mLinkedProvider == null) {
                                    FirebaseCrashlytics.getInstance().recordException(new Exception("mProviderId = [" + mProviderId + "], cachedProviderId = [" + cachedProviderId + "]"));
                                } else {
                                    mProviderName.setText(mLinkedProvider.getName());
                                    mPhoneNumber.setText(phone);
                                    initUI(mLinkedProvider, providerCount);
                                    // The fragment is created after initUI, and filtering is
                                    // applied to it before it is attached.
                                    mCruChatsFragment = createCruChatsFragment(mLinkedProvider);
                                    updateDiscussionFiltering();
                                    // If the normal commit throws, the crash context is recorded
                                    // and the replace is retried with commitAllowingStateLoss, but
                                    // only when the activity is neither stopped nor destroyed.
                                    try {
                                        FragmentManager fragmentManager = getSupportFragmentManager();
                                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                        fragmentTransaction
                                                .replace(R.id.cruChatsContainer, mCruChatsFragment)
                                                .commit();
                                    } catch (Exception e) {
                                        FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
                                        firebaseCrashlytics.setCustomKey("InitReason", initReason.toString());
                                        firebaseCrashlytics.setCustomKey("IsTransient", mIsTransient);
                                        firebaseCrashlytics.setCustomKey("NotStopped", notStopped());
                                        firebaseCrashlytics.setCustomKey("IsDestroyed", isDestroyed());
                                        firebaseCrashlytics.recordException(e);
                                        if(notStopped() && !isDestroyed()) {
                                            getSupportFragmentManager().beginTransaction()
                                                    .replace(R.id.cruChatsContainer, mCruChatsFragment)
                                                    .commitAllowingStateLoss();
                                        }
                                    }

                                    // Runs even when the retry was skipped, because
                                    // mCruChatsFragment is already set.
                                    refreshList();
                                    invalidateOptionsMenu();
                                    if (postInitRunnable != null) {
                                        postInitRunnable.run();
                                    }
                                }
                            }
                    );
                }
            }
        }.start();
    }

    /**
     * Hook with no default work, called only with a non-null provider.
     */
    protected void preInit(final LinkedProvider linkedProvider) {

    }

    /**
     * Read by updateDiscussionFiltering whenever a fragment exists.
     */
    protected abstract Filtering getFiltering();

    protected abstract int getContentViewLayoutId();

    protected abstract int getMenuLayoutId();

    protected abstract void updateMenu();

    /**
     * Called on the UI thread after the header text is set and before the fragment is created.
     */
    protected abstract void initUI(LinkedProvider linkedProvider, int providerCount);

    protected abstract void showCompanyInfo();

    protected final void reloadDiscussionInfoFromServer() {
    }

    /**
     * Called once per init on the UI thread; each result replaces the previous fragment in
     * cruChatsContainer.
     */
    protected abstract BaseCruChatsFragment createCruChatsFragment(LinkedProvider linkedProvider);

    public final void refresh() {
        if (mCruChatsFragment != null) {
            mCruChatsFragment.refresh();
        }
    }

    protected void loadDataFromNetwork() {
        if (mCruChatsFragment != null) {
            mCruChatsFragment.loadDataFromNetwork();
        }
    }

    /**
     * Reloads only when online and a fragment exists: the scroll position resets, the cover is
     * pinned and shown, filtering is reapplied and the fragment loads. Otherwise the pin is
     * cleared and the cover hidden, so an offline reload ends any loading cover.
     */
    protected final void reloadDataFromNetwork() {
        if (networkState == NetworkState.ONLINE && mCruChatsFragment != null) {
            resetScrollingPosition();
            setKeepCoverView(true);
            showCoverView();
            updateDiscussionFiltering();
            loadDataFromNetwork();
        } else {
            setKeepCoverView(false);
            hideCoverView();
        }
    }

    protected final void resetScrollingPosition() {
        if (mCruChatsFragment != null) {
            mCruChatsFragment.resetScrollingPosition();
        }
    }


    /**
     * Inner class, so its callbacks reach this activity's fields; every UI step is posted with
     * runOnUiThread, so the callbacks can arrive on any thread.
     */
    public abstract class BaseCruChatsCallback implements CruChatsCallback {


        @Override
        public void onStartLoadDiscussionPage() {
        }


        @Override
        public void onLoadedDiscussionPage(List<DiscussionIdInfo> discussionIds, int providerId) {
            // A page for another provider, for example 7 after init switched to 9, is dropped
            // without touching the cover.
            if (providerId != mProviderId) {
                Timber.e("BaseCruChatsCallback.onLoadedDiscussionPage: wrong providerId, so just ignore");
                return;
            }
            // Only clears the pin; the cover stays visible until hideCoverView is next called.
            runOnUiThread(() -> {
                setKeepCoverView(false);
                refreshList();
            });
        }

        @Override
        public void onNetworkError(final HttpError httpError) {
            runOnUiThread(() -> {
                setKeepCoverView(false);
                hideAllProgressIndicators();
                // ErrorDialogHandler handles general errors first. The not-connected dialog
                // appears only when that handler declines and the code is
                // NOT_CONNECTED_WITH_PROVIDER, and nothing is shown once the activity is stopped.
                if (notStopped()
                        && !ErrorDialogHandler.resolveGeneralError(
                        mContext, getSupportFragmentManager(), httpError.getInternalCode(), true)) {
                    if (httpError.getInternalCode() == ServerErrorCode.NOT_CONNECTED_WITH_PROVIDER) {
                        showNotConnectedDialog();
                    }
                }
            });
        }

        @Override
        public void onFilterFinished() {

        }
    }

    private class NetworkObserver implements NetworkStateChangeListener {
        @Override
        public void onNetworkStateChanged(NetworkState state) {
            // Each change refreshes the list as well as the banner.
            safeRunOnUiThread(() -> {
                setConnectionState(state);
                refresh();
            });
        }
    }
}
