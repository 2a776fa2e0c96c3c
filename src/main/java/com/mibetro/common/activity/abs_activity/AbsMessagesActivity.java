/*
 * Base for a screen that shows one discussion's messages from one provider: it reads both ids from
 * the intent, checks them against the local database and, if they are missing there, refreshes
 * providers or discussions from the server before giving up with an error dialog. Subclasses
 * supply the layout, menu, list adapter, chat API and discussion checks, and must call initData()
 * to start loading. refresh() either asks the chat API for messages newer than the discussion's
 * last update or, when offline or offline data exists, redraws from local storage.
 * DiscussionCallback stores fetched pages, requests the next page until the total is reached, then
 * marks the discussion read and fetches outdated sender profiles. A network listener, the cover
 * view flags and the last seen date decide when to refetch, when to hide the loading cover and
 * when to scroll to the newest message.
 */
package com.mibetro.common.activity.abs_activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mibetro.common.R;
import com.mibetro.common.api_macro.RefreshDiscussionsMacro;
import com.mibetro.common.api_macro.RefreshProvidersMacro;
import com.mibetro.common.error.ErrorDialogHandler;
import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.common.messages.BotRequestParamsHandling;
import com.mibetro.common.messages.DefBotRequestParamHandling;
import com.mibetro.common.notification.ActivityBroadcastReceiver;
import com.mibetro.common.ui.CoverView;
import com.mibetro.common.ui.OfflineModeBanner;
import com.mibetro.common.ui.ScrollHelper;
import com.mibetro.common.ui.dialog.AlertDialogFactory;
import com.mibetro.common.ui.dialog.AlertDialogFragment;
import com.mibetro.common.ui.dialog.DownloadFileDialog;
import com.mibetro.common.ui.list_adapter.AbsMessageListAdapter;
import com.mibetro.common.util.FileOpenHelper;
import com.mibetro.common.util.UriHelper;
import com.mibetro.common.util.ipc.CalendarAdapter;
import com.mibetro.database.controllers.DBClientController;
import com.mibetro.database.controllers.DBClientProviderController;
import com.mibetro.database.controllers.DBDiscussionController;
import com.mibetro.database.controllers.DBMessageController;
import com.mibetro.domain.model.client.Client;
import com.mibetro.domain.model.client.ClientIdInfo;
import com.mibetro.domain.model.config.WonBotConfig;
import com.mibetro.domain.model.discussion.DiscussionClientInfo;
import com.mibetro.domain.model.discussion.DiscussionIdInfo;
import com.mibetro.domain.model.discussion.IsmStatusEnum;
import com.mibetro.domain.model.discussion.LinkedDiscussion;
import com.mibetro.domain.model.message.FileMessage;
import com.mibetro.domain.model.message.Message;
import com.mibetro.domain.model.message.PendingAction;
import com.mibetro.domain.model.message.PlacemarkMessage;
import com.mibetro.domain.platform.network.state.NetworkState;
import com.mibetro.domain.platform.network.state.NetworkStateChangeListener;
import com.mibetro.domain.platform.network.state.NetworkStateProvider;
import com.mibetro.rest.ServerErrorCode;
import com.mibetro.rest.api.ChatApiController;
import com.mibetro.rest.api.get_info.GetInfoApiController;
import com.mibetro.rest.api.get_info.PagedGetInfoApiController;
import com.mibetro.rest.api.get_info.factory.ClientGetInfoFactory;
import com.mibetro.rest.dto.misc.HttpError;
import com.mibetro.rest.headers.WonBotHeaderGenerator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.inject.Inject;

import timber.log.Timber;

public abstract class AbsMessagesActivity extends Hilt_AbsMessagesActivity {

    @Inject
    protected NetworkStateProvider networkStateProvider;
    /**
     * Last network state applied by setConnectionState(); refresh() and onCreateOptionsMenu() read
     * it instead of asking the provider again.
     */
    protected NetworkState networkState;

    private final String KEY_LAST_SEEN_MESSAGE_DATE = "lastSeenMessageDate";

    protected ChatApiController mChatApi;

    /**
     * Both ids come from the "ProviderId" and "DiscussionId" extras and are 0 when an extra is
     * absent.
     */
    protected int mProviderId;
    protected int mDiscussionId;
    protected AbsMessageListAdapter mAdapter;
    private ScrollHelper mScrollHelper;
    protected ListView mMessagesListView;
    protected SwipeRefreshLayout mSwipeLayout;
    protected ActionBar mActionBar;
    protected DBMessageController mMessageDB;
    protected CoverView mCover;
    protected OfflineModeBanner mOfflineBanner;
    protected Menu mMenu;
    protected ActivityBroadcastReceiver mPNReceiver;

    private NetworkObserver mNetworkObserver = new NetworkObserver();
    private boolean mIsInvited = false;
    /**
     * Set once an online fetch has answered or an offline refresh ran; together with mIsInvited it
     * lets a later network change call refresh() again.
     */
    private boolean mCanFetchMessagesByNetworkState = false;

    /**
     * Date of the newest message at the last scroll check; 0 means no message has been seen yet,
     * so the next newer message causes a scroll.
     */
    long lastSeenMessageDate = 0;
    /**
     * While true, hideCoverView() does nothing, so ordinary load results cannot remove a cover
     * shown with showPersistentCoverView().
     */
    boolean mIsPersistentCoverView = false;

    @Inject
    protected DataStoreManager dataStoreManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById() below, and initDB() must run before the
        // adapter is created in case it uses mMessageDB.
        setContentView(getContentViewLayoutId());

        initDB();

        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }

        mMessagesListView = findViewById(R.id.discussion);

        mScrollHelper = ScrollHelper.attachTo(mMessagesListView, findViewById(R.id.btnScrollToBottom));

        mAdapter = getListAdapter();
        mMessagesListView.setAdapter(mAdapter);


        mSwipeLayout = findViewById(R.id.refreshListContainer);
        mSwipeLayout.setOnRefreshListener(() -> {
            lastSeenMessageDate = 0;
            refresh();
        });

        mOfflineBanner = findViewById(R.id.offlineModeBanner);
        mCover = findViewById(R.id.cover);

        // Read here so that onCreateOptionsMenu(), which can run before onStart(), already has a
        // state to apply.
        networkState = networkStateProvider.getNetworkState();

        Intent intent = getIntent();
        // Restored values are merged into the intent so that initIntentState() reads the same ids
        // whether the activity is new or recreated.
        if (savedInstanceState != null) {
            intent.putExtras(savedInstanceState);
        }
        initIntentState(intent);

        // The adapter was created before the ids were known, so it only gets them after
        // initIntentState().
        mAdapter.setProviderId(mProviderId);
        mAdapter.setDiscussionId(mDiscussionId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is registered only between onResume and onPause, so changes made while the
        // activity was stopped are picked up here.
        setConnectionState(networkStateProvider.getNetworkState());
    }

    @Override
    protected void onResume() {
        super.onResume();
        networkStateProvider.registerListener(mNetworkObserver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        networkStateProvider.unregisterListener(mNetworkObserver);
        unregisterReceiver(mPNReceiver);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super drops everything super saved, leaving only the three values below;
        // onCreate copies these back into the intent extras.
        outState.clear();
        outState.putInt("ProviderId", mProviderId);
        outState.putInt("DiscussionId", mDiscussionId);
        outState.putLong(KEY_LAST_SEEN_MESSAGE_DATE, lastSeenMessageDate);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Default 0 means a restored screen with no stored date scrolls to the newest message on
        // the next check.
        lastSeenMessageDate = savedInstanceState.getLong(KEY_LAST_SEEN_MESSAGE_DATE, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Intent cIntent = getIntent();
        // The current intent object is kept, but its data and every old extra are replaced, so ids
        // from the previous discussion cannot survive when the new intent lacks them.
        cIntent.setData(intent.getData());

        Bundle extras = cIntent.getExtras();
        Timber.d("onNewIntent: old extras: %s", extras);
        if (extras != null) {
            for (String key : extras.keySet()) {
                cIntent.removeExtra(key);
            }
        }
        cIntent.putExtras(intent);

        setIntent(cIntent);

        Timber.d("onNewIntent: new set extras: %s", getIntent().getExtras());
        // Only ids and the invitation flag are reset; loading for the new ids is left to the
        // subclass.
        initIntentState(cIntent);

        // our last seen message becomes obsolete on new intent event
        lastSeenMessageDate = 0;
    }

    // Creates menu layout
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean rv = super.onCreateOptionsMenu(menu);
        // Kept so updateWeatherForecastOptionsItem() can find the weather item later; it stays
        // null until the menu is created.
        mMenu = menu;
        // A subclass returns 0 to have no menu items inflated.
        if (getMenuLayoutId() != 0) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(getMenuLayoutId(), menu);
        }
        // Reapplied because the menu may be created after the first setConnectionState() call.
        setConnectionState(networkState);
        return rv;
    }

    protected void initDB() {
        mMessageDB = new DBMessageController(mContext);
    }

    protected void initIntentState(Intent intent) {
        // Cleared so the network listener stays from refreshing until initData() has resolved the
        // new ids.
        mIsInvited = false;
        mProviderId = intent.getIntExtra("ProviderId", 0);
        mDiscussionId = intent.getIntExtra("DiscussionId", 0);
    }

    protected abstract int getContentViewLayoutId();
    protected abstract int getMenuLayoutId();
    protected abstract AbsMessageListAdapter getListAdapter();
    protected abstract void initActionBarTitle();

    /**
     * Online with valid ids, local offline data wins; otherwise messages are requested from the
     * discussion's stored last update date, or from 0 when the discussion is not in the database,
     * so only newer messages come back. Without a chat API nothing is requested and the swipe
     * spinner keeps running.
     */
    protected void refresh() {
        if (networkState == NetworkState.ONLINE) {

            // Either invalid id leads to an error dialog whose button finishes the activity, and
            // the spinner and cover are cleared so the dialog is not hidden behind them.
            if (!isProviderValid(mProviderId)) {
                Timber.d("refresh: provider not valid: mProviderId = [" + mProviderId + "]");
                fallbackWithError(ServerErrorCode.NOT_CONNECTED_WITH_PROVIDER);
                mSwipeLayout.setRefreshing(false);
                hideCoverView();
            } else if (!isDiscussionValid(mDiscussionId, mProviderId)) {
                Timber.d("refresh: not valid discussion for mDiscussionId = [" + mDiscussionId + "], mProviderId = [" + mProviderId + "]");
                fallbackWithError(ServerErrorCode.NOT_INVOLVED_INTO_DISCUSSION);
                mSwipeLayout.setRefreshing(false);
                hideCoverView();
            } else {
                if (mAdapter != null && mAdapter.hasOfflineData()) {
                    Timber.d("refresh: has offline data, just load local data");
                    mAdapter.refresh();
                } else {
                    DBDiscussionController discussionDb = new DBDiscussionController(mContext);
                    LinkedDiscussion discussion = discussionDb.get(mDiscussionId, mProviderId);
                    long timeLastUpdate = discussion != null  ? discussion.getInfo().getDtLastUpdate() : 0;
                    if (mChatApi != null) {
                        mChatApi.getMessages(mProviderId, mDiscussionId, null, null, timeLastUpdate);
                    }
                }
            }
        } else {
            // Offline, local messages are shown and the flag is set so the listener refetches once
            // the network state changes.
            mCanFetchMessagesByNetworkState = true;
            mSwipeLayout.setRefreshing(false);
            hideCoverView();
            mAdapter.refresh();
        }
    }

    protected void setConnectionState(NetworkState networkState) {
        this.networkState = networkState;
        mOfflineBanner.setConnectionState(networkState);

        // Pull to refresh works only while online; offline, refresh() is reached only through
        // other callers.
        mSwipeLayout.setEnabled(this.networkState == NetworkState.ONLINE);
    }

    /**
     * Listener callbacks may come from any thread, so all UI work is posted to the UI thread.
     */
    private class NetworkObserver implements NetworkStateChangeListener {
        @Override
        public void onNetworkStateChanged(final NetworkState state) {
            Timber.e("onConnectivityChanged: providerId: " + mProviderId + "; discussionId: " + mDiscussionId);
            runOnUiThread(() -> {
                setConnectionState(state);
                // if we were invited to this discussion
                if (mIsInvited) {
                    // and can fetch messages by network state
                    if (mCanFetchMessagesByNetworkState) {
                        refresh();
                    }
                }
            });
        }
    }

    /**
     * Valid ids start the API, discussion, title and first refresh in that order, since refresh()
     * needs the chat API from initAPI(). When an id is unknown locally, the matching list is
     * refreshed from the server and initData() runs again only if the id is then found, so at most
     * one refresh per level happens per call. In every failure path mIsInvited is still set and
     * the cover hidden.
     */
    protected final void initData() {
        Timber.d("initData, mProviderId = [" + mProviderId + "], mDiscussionId = [" + mDiscussionId + "]");
        if (isProviderValid(mProviderId)) {
            if (isDiscussionValid(mDiscussionId, mProviderId)) {
                Timber.d("initData: both provider and discussion are valid");
                mIsInvited = true;
                initAPI(mDiscussionId, mProviderId);
                initDiscussion();
                initActionBarTitle();
                refresh();

                onDataInited();
            } else {
                Timber.d("initData, discussion INVALID : mProviderId = [" + mProviderId + "], mDiscussionId = [" + mDiscussionId + "]");
                RefreshDiscussionsMacro macro = new RefreshDiscussionsMacro(mContext, dataStoreManager.getServerConfig(), mProviderId, mDiscussionId, new RefreshDiscussionsMacro.Callback() {
                    @Override
                    public void onFinish() {
                        runOnUiThread(() -> {
                            // Revalidating through initData() also checks the provider again
                            // before loading.
                            if (isDiscussionValid(mDiscussionId, mProviderId)) {
                                Timber.d("initData, run1, discussion is valid : mProviderId = [" + mProviderId + "], mDiscussionId = [" + mDiscussionId + "]");
                                initData();
                            } else {
                                Timber.d("initData, run1, discussion INVALID : mProviderId = [" + mProviderId + "], mDiscussionId = [" + mDiscussionId + "]");
                                mIsInvited = true;
                                hideCoverView();
                                // The error dialog is shown only when notStopped() passes; the
                                // cover is hidden either way.
                                if (notStopped()) {
                                    Timber.d("initData, run1, discussion INVALID, show error : mProviderId = [" + mProviderId + "], mDiscussionId = [" + mDiscussionId + "]");
                                    fallbackWithError(ServerErrorCode.NOT_INVOLVED_INTO_DISCUSSION);
                                }
                            }
                        });
                    }

                    @Override
                    public void notifyError(HttpError dto) {
                        runOnUiThread(() -> {
                            Timber.d("initData, run1, notifyError: internalCode = [" + dto.getInternalCode() + "]");
                            mIsInvited = true;
                            hideCoverView();
                            if (notStopped()) {
                                fallbackWithError(dto.getInternalCode());
                            }
                        });
                    }
                });
                macro.run();
            }
        } else {
            Timber.d("initData: provider not valid, mProviderId = [" + mProviderId + "]");
            RefreshProvidersMacro macro = new RefreshProvidersMacro(mContext, dataStoreManager.getServerConfig(), new RefreshProvidersMacro.Callback() {
                @Override
                public void onFinish() {
                    runOnUiThread(() -> {
                        if (isProviderValid(mProviderId)) {
                            Timber.d("initData, run2, provider is valid : mProviderId = [" + mProviderId + "]");
                            initData();
                        } else {
                            Timber.d("initData, run2, provider INVALID : mProviderId = [" + mProviderId + "]");
                            mIsInvited = true;
                            hideCoverView();
                            if (notStopped()) {
                                Timber.d("initData, run2, provider INVALID, show error : mProviderId = [" + mProviderId + "]");
                                fallbackWithError(ServerErrorCode.NOT_CONNECTED_WITH_PROVIDER);
                            }
                        }
                    });
                }

                @Override
                public void notifyError(HttpError dto) {
                    runOnUiThread(() -> {
                        Timber.d("initData, run2, notifyError: internalCode = [" + dto.getInternalCode() + "]");
                        mIsInvited = true;
                        hideCoverView();
                        if (notStopped()) {
                            // Only errors the general handler does not resolve get the finishing
                            // error dialog.
                            if (!ErrorDialogHandler.resolveGeneralError(mContext, getSupportFragmentManager(), dto.getInternalCode(), false)) {
                                Timber.d("initData, run2, notifyError, show alert: internalCode = [" + dto.getInternalCode() + "]");
                                fallbackWithError(dto.getInternalCode());
                            }
                        }
                    });
                }
            });
            macro.run();
        }

    }

    /**
     * The result code defaults to the error code's own value, so the calling screen receives the
     * error through setResult().
     */
    protected final void fallbackWithError(final ServerErrorCode errorCode) {
        fallbackWithError(errorCode, errorCode.getValue());
    }

    protected final void fallbackWithError(final ServerErrorCode errorCode, final int resultCode) {
        AlertDialogFactory.createError(mContext, new AlertDialogFragment.PositiveBtnCallback() {
            @Override
            public void onPositiveButtonClick() {
                // The result is set only when the user presses the button, and the activity then
                // finishes.
                setResult(resultCode);
                finish();
            }
        }, errorCode).show(getSupportFragmentManager());
    }

    protected abstract void initAPI(int discussionId, int providerId);

    /**
     * Posted to the UI thread so background callbacks can call it directly.
     */
    protected void showCoverView(int resourceId) {
        runOnUiThread(() -> {
            mCover.setBackgroundResource(resourceId);
            mCover.setVisibility(View.VISIBLE);
        });
    }

    protected void hideCoverView() {
        // The flag is read on the calling thread, while hiding itself is posted to the UI thread.
        if (mIsPersistentCoverView) {
            Timber.d("hideCoverView: persistent progress is shown, so ignore that");
            return;
        }
        runOnUiThread(() -> mCover.setVisibility(View.GONE));
    }

    protected void dropPersistentCoverViewFlag() {
        mIsPersistentCoverView = false;
    }

    /**
     * Clears the flag first; otherwise hideCoverView() would return without hiding.
     */
    protected void hidePersistentCoverView() {
        dropPersistentCoverViewFlag();
        hideCoverView();
    }

    protected void showPersistentCoverView(int resourceId) {
        mIsPersistentCoverView = true;
        showCoverView(resourceId);
    }

    protected abstract void initDiscussion();
    protected abstract boolean isDiscussionValid(int discussionId, int providerId);

    protected void onDataInited() {}

    /**
     * Changes visibility only when it differs from the wanted state; does nothing before the menu
     * exists or when the menu has no weather item.
     */
    protected final void updateWeatherForecastOptionsItem() {
        if (mMenu == null) {
            return;
        }

        MenuItem weatherItem = mMenu.findItem(R.id.checkWeather);
        if (weatherItem == null) {
            return;
        }

        // 18 is the smart message type of the weather forecast
        boolean isWeatherAvailable = mAdapter.hasSmartMessage(18);

        if (isWeatherAvailable && !weatherItem.isVisible()) {
            weatherItem.setVisible(true);
        } else if (!isWeatherAvailable && weatherItem.isVisible()) {
            weatherItem.setVisible(false);
        }
    }

    /**
     * Senders are reduced to one entry per id by the TreeSet comparator; for example two messages
     * from id 7 and one from id 9 give the set {7, 9}. Only ids the client table reports as
     * outdated are fetched, and an empty or null result sends no request.
     */
    protected final void getClientInfoFromMessages(List<Message> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        Set<ClientIdInfo> clientIdInfos = new TreeSet<>((a, b) -> a.getId() - b.getId());
        for (Message message : messages) {
            ClientIdInfo info = message.getSender();
            if (info != null) {
                clientIdInfos.add(info);
            }
        }
        List<Integer> clientIds = new DBClientController(mContext).getOutdatedClientIds(new ArrayList<>(clientIdInfos));
        if (clientIds != null && !clientIds.isEmpty()) {
            getClientInfo(clientIds);
        }
    }

    protected void scrollToBottom() {
        mScrollHelper.scrollToBottom();
    }

    /**
     * Scrolls only when the newest message is newer than the last recorded date and the discussion
     * has been viewed. For example, with a stored 1000 and a last message dated 1500 it scrolls
     * and stores 1500; a second call with the same list finds 1500 not greater than 1500 and stays
     * put.
     */
    protected void scrollAfterPublishResults() {
        Message lastMessage = mAdapter.getLastMessage();
        if (lastMessage == null) return;
        int count = mAdapter.getCount();

        Timber.d("scrollAfterPublishResults: numItems: " + count + " isSeenDiscussion(): " + isSeenDiscussion() + "\nlastMessageDate:\t" + lastMessage.getDtUpdated() + "\nflag:\t\t\t" + lastSeenMessageDate);
        if (lastMessage.getDtUpdated() > lastSeenMessageDate && isSeenDiscussion()) {
            scrollToBottom();
        }
        // Recorded even when no scroll happened, so an unseen discussion does not jump later for
        // messages that were already shown.
        lastSeenMessageDate = lastMessage.getDtUpdated();
    }

    /**
     * Ids are fixed when the callback is built; isForCurrentDiscussion() compares them with the
     * activity's current ids, which onNewIntent() can change, so late results for an older
     * discussion are still stored but do not touch the list, spinner or cover.
     */
    public abstract class DiscussionCallback implements ChatApiController.ChatApiCallback {
        protected final DBDiscussionController mDiscussionDB;
        protected final int mDiscussionId;
        protected final int mProviderId;
        private final DBMessageController mMessageDB;
        private final Context mAppContext;

        public DiscussionCallback(Context ctx, int discussionId, int providerId) {
            mDiscussionDB = new DBDiscussionController(ctx);
            mMessageDB = new DBMessageController(ctx);
            mAppContext = ctx.getApplicationContext();
            mDiscussionId = discussionId;
            mProviderId = providerId;
        }

        @Override
        public void resultMarkAsRead(List<DiscussionIdInfo> discussionsIdInfo) {
            mDiscussionDB.updateDates(discussionsIdInfo, mProviderId);
            // Reloading the linked discussion lets isSeenDiscussion() see the new viewed date; it
            // is skipped once the discussion already counts as seen.
            if (isForCurrentDiscussion() && !isSeenDiscussion()) {
                mAdapter.refreshLinkedDiscussion();
            }
        }

        @Override
        public void resultGetMessages(
                final List<Message> messages,
                final Integer skip, final Integer take, final Integer total,
                final Map.Entry<Integer, Long> queries) {

            // Set before anything else so that even a later failure leaves the listener free to
            // refetch.
            mCanFetchMessagesByNetworkState = true;
            // Each page is stored before deciding on the next, so local data grows as pages
            // arrive.
            mMessageDB.insertOrUpdate(messages, mDiscussionId);
            Timber.d("resultGetMessages: begin");

            // if not last chunk
            if (skip + take < total) {
                mChatApi.getMessages(mProviderId,
                        queries.getKey(), skip + take, take, queries.getValue());
            } else {
                // Last chunk
                if (isForCurrentDiscussion()) {
                    runOnUiThread(() -> mSwipeLayout.setRefreshing(false));
                    
                    if(notStopped()) {
                        mChatApi.markAsRead(queries.getKey(), mProviderId);
                        mDiscussionDB.updateSyncDate(queries.getKey());
                        // A skip above 0 means several pages arrived, so the last seen date is
                        // reset and the next scroll check goes to the newest message.
                        if (skip > 0) {
                            lastSeenMessageDate = 0;
                        }
                    }
                }
            }
            // The list is redrawn after every page, not just the last, so messages appear while
            // paging goes on.
            if (isForCurrentDiscussion()) {
                runOnUiThread(() -> {
                    hideCoverView();
                    mAdapter.refresh();
                });
            }
            // Runs for every page, including pages for a discussion no longer shown.
            getClientInfoFromMessages(messages);
        }

        @Override
        public void resultUpdateAudience(DiscussionClientInfo discussion) {
            mDiscussionDB.insertOrUpdate(discussion, mProviderId);
        }

        protected abstract List<ServerErrorCode> getFallbackErrorCodes();

        @Override
        public void notifyError(HttpError dto) {
            mCanFetchMessagesByNetworkState = true;
            runOnUiThread(() -> {
                mSwipeLayout.setRefreshing(false);
                hideCoverView();
                if (notStopped()) {
                    // A code the general handler resolved ends here, except UNEXPECTED_RESPONSE,
                    // which always continues; codes in the subclass list close the screen with an
                    // error, and any other code just redraws local data.
                    if (!ErrorDialogHandler.resolveGeneralError(mContext, getSupportFragmentManager(), dto.getInternalCode(), true)
                        || dto.getInternalCode() == ServerErrorCode.UNEXPECTED_RESPONSE) {
                        if(getFallbackErrorCodes().contains(dto.getInternalCode())){
                            fallbackWithError(dto.getInternalCode());
                        } else {
                            mAdapter.refresh();
                        }
                    }
                }
            });

        }

        protected final boolean isForCurrentDiscussion() {
            return mDiscussionId == AbsMessagesActivity.this.mDiscussionId && mProviderId == AbsMessagesActivity.this.mProviderId;
        }
    }

    /**
     * Database reads run on a new thread and only the calendar call is posted to the UI thread. A
     * missing discussion, author client or location message leaves the matching text empty, so the
     * event is still created with a title built from an empty name.
     */
    protected void addCalendarEvent(final long date) {
        final Thread background = new Thread() {
            @Override
            public void run() {
                String clientName = "";
                DBDiscussionController dbDiscussionController = new DBDiscussionController(mContext);
                LinkedDiscussion discussion = dbDiscussionController.get(mDiscussionId, mProviderId);
                if (discussion != null) {
                    // The event is named after the discussion's author, not after the last sender.
                    Client client = new DBClientController(mContext).get(discussion.getInfo().getAuthor().getId());
                    if (client != null) {
                        clientName = client.getName();
                    }
                }

                String location = "";
                DBMessageController dbMessageController = new DBMessageController(mContext);
                PlacemarkMessage messageWithLocation = dbMessageController.getLastLocationForDiscussion(mDiscussionId, mProviderId);
                if (messageWithLocation != null) {
                    location = messageWithLocation.getTextWithoutBusinessName();
                }

                final String finalLocation = location;
                final String finalClientName = clientName;
                runOnUiThread(() -> CalendarAdapter.addEvent(mContext, date, getString(R.string.chat_calendar_event_title, finalClientName), finalLocation));
            }
        };
        background.start();
    }

    /**
     * Nothing happens when the server config has no bot URL. Request headers are built from the
     * client id, provider and discussion ids, the bot URL, the path and a string resource, and the
     * dialog downloads from the bot URL plus the path.
     */
    protected void downloadBotFile(String botApiPath) {
        String botUrl = dataStoreManager.getServerConfig().getBotUrl();
        if (botUrl != null) {

            WonBotConfig wonBotConfig = new WonBotConfig(mProviderId, mDiscussionId);
            Map<String, String> headers = WonBotHeaderGenerator.generateHeaders(dataStoreManager.getClientId(), wonBotConfig, botUrl, botApiPath, getString(R.string.won_bot_secret));
            String fileName;
            // The weather menu label is the file name when the weather path literal starts with
            // botApiPath; otherwise the last path segment is used, which may be null and then
            // becomes an empty string below.
            if ("/visit/showWeatherForecast".startsWith(botApiPath)) {
                fileName = getString(R.string.chat_menu_check_weather);
            } else {
                fileName = Uri.parse(botApiPath).getLastPathSegment();
            }
            final DownloadFileDialog dlg = DownloadFileDialog.getDialogFragment(dataStoreManager.getServerConfig().getBotUrl() + botApiPath, fileName == null ? "" : fileName, headers);
            dlg.setCallback(new DownloadFileDialog.Callback() {
                @Override
                public void onError(HttpError dto) {
                    // Both branches check notStopped() so neither the dismiss nor a new dialog
                    // happens on a stopped activity.
                    if (notStopped()) {
                        dlg.dismiss();
                    }
                    if (notStopped()) {
                        if (!ErrorDialogHandler.resolveGeneralError(mContext, getSupportFragmentManager(), dto.getInternalCode(), false)) {
                            AlertDialogFactory.createError(mContext, null, dto.getInternalCode())
                                .show(getSupportFragmentManager());
                        }
                    }
                }

                @Override
                public void onSuccess(Uri fileUri) {
                    // The name and extension come from the saved file's path, not from botApiPath,
                    // and the extension is lower-cased because MimeTypeMap looks up lower-case
                    // extensions.
                    final String fileName = FileMessage.getFileNameFromUrl(UriHelper.getFilePath(fileUri));
                    String fileExtension = FileMessage.getFileExtensionFromUrl(fileName);
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
                    safeRunOnUiThread(() -> {
                        dlg.dismiss();
                        FileOpenHelper fileOpenHelper = new FileOpenHelper(mContext, callback -> safeRunOnUiThread(callback));
                        fileOpenHelper.handleLocalFile(fileUri, fileName, mimeType, FileOpenHelper.Operation.OPEN, false);
                    });
                }
            });
            dlg.show(getSupportFragmentManager(), "DownloadFileDialogFragment");

        }
    }

    /**
     * Each returned batch is stored and the list redrawn, so names appear batch by batch; errors
     * only go to the general handler.
     */
    private void getClientInfo(List<Integer> ids) {
        (new PagedGetInfoApiController<>(
                new ClientGetInfoFactory(dataStoreManager.getServerConfig()),
                new GetInfoApiController.GetInfoCallback<Client>() {
                    @Override
                    public void resultGetInfo(List<Client> infos, boolean lastBatch) {
                        new DBClientController(mContext).insertOrUpdate(infos);
                        runOnUiThread(() -> mAdapter.refresh());
                    }

                    @Override
                    public void notifyError(HttpError dto) {
                        safeRunOnUiThread(() -> ErrorDialogHandler.resolveGeneralError(mContext, getSupportFragmentManager(), dto.getInternalCode(), true));
                    }
                }
        )).getInfo(ids);
    }

    public boolean isSeenDiscussion() {
        DiscussionClientInfo linkedDiscussion = mAdapter.getLinkedDiscussion();
        // A discussion counts as seen once its viewed date is nonzero; without a linked discussion
        // the result is false.
        return linkedDiscussion != null && (linkedDiscussion.getDtViewed() != 0);
    }

    public boolean isInBlockingIsmStatus() {
        // Only Waiting and Started count as blocking; a null status never blocks.
        IsmStatusEnum status = mAdapter.getLinkedDiscussion().getIsmStatus();
        if (status == null) {
            Timber.d("ismStatus is null, result=false");
            return false;
        }
        Set<IsmStatusEnum> blockingStatuses = new HashSet<>(Arrays.asList(IsmStatusEnum.Waiting, IsmStatusEnum.Started));
        boolean result = blockingStatuses.contains(status);
        Timber.d("Current status=" + status + " is blocking=" + result);
        return result;
    }

    public boolean isRestrictedByIsmStatus(PendingAction.ActionType actionType) {
        Timber.d("actionType=%s", actionType.name());
        Set<PendingAction.ActionType> checkInActionRestictedByIsmStatus = new HashSet<>(Arrays.asList(PendingAction.ActionType.CHECK_IN,
            PendingAction.ActionType.VISIT_CHECK_IN));
        // Only CHECK_IN and VISIT_CHECK_IN actions can be blocked, and only while the status is
        // blocking; every other action type returns false.
        boolean result = isInBlockingIsmStatus() && checkInActionRestictedByIsmStatus.contains(actionType);
        Timber.d("actionType=" + actionType.name() + ", result=" + result);
        return result;
    }

    /**
     * A provider is valid when the local provider table has a row for its id, so a provider
     * missing locally counts as invalid until a refresh adds it.
     */
    protected boolean isProviderValid(int providerId) {
        DBClientProviderController providerController = new DBClientProviderController(mContext);
        return providerController.get(providerId) != null;
    }

    protected BotRequestParamsHandling getBotRequestParamsHandling() {
        // After a bot request the persistent flag is dropped before refreshing, so the load that
        // follows can hide the cover.
        return new DefBotRequestParamHandling(this, () -> {
            dropPersistentCoverViewFlag();
            refresh();
            return null;
        });
    }
}
