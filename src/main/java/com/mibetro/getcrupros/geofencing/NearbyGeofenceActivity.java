/*
 * Shows the work-order discussions within 150 metres of a geofence point, whose coordinates come
 * from the launching intent, and gives each one check-in, check-out or pause buttons. On resume,
 * loadData either reuses a saved provider-to-discussions map or builds one on a background thread
 * by filtering active work orders from the database by state and distance. refreshDataFromNetwork
 * then runs a refresh macro for each provider on a single-thread executor and waits for all of
 * them on a latch. It drops providers the server reports as not connected, fetches outdated author
 * and provider records, and asks the list adapter to refresh. The adapter's filter rereads
 * discussions and related records from the database off the UI thread and publishes them into the
 * maps that row views read, while network recovery and incoming broadcasts repeat the load or
 * refresh.
 */
package com.mibetro.getcrupros.geofencing;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.util.Pair;
import android.util.SparseBooleanArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.mibetro.common.api_macro.RefreshDiscussionsMacro;
import com.mibetro.common.error.ErrorDialogHandler;
import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.common.notification.ActivityBroadcastReceiver;
import com.mibetro.common.ui.OfflineModeBanner;
import com.mibetro.common.ui.list_adapter.AbsCruChatsListAdapter;
import com.mibetro.common.ui.list_adapter.FilterableListAdapter;
import com.mibetro.database.controllers.DBActiveWoController;
import com.mibetro.database.controllers.DBClientController;
import com.mibetro.database.controllers.DBClientProviderController;
import com.mibetro.database.controllers.DBDiscussionController;
import com.mibetro.database.controllers.DBPendingActionController;
import com.mibetro.database.controllers.DBProviderController;
import com.mibetro.domain.model.client.Client;
import com.mibetro.domain.model.client.ClientIdInfo;
import com.mibetro.domain.model.discussion.DiscussionInfo;
import com.mibetro.domain.model.discussion.LinkedDiscussion;
import com.mibetro.domain.model.geofencing.DiscussionWOIdInfo;
import com.mibetro.domain.model.message.PendingAction;
import com.mibetro.domain.model.misc.WoStateEnum;
import com.mibetro.domain.model.provider.Provider;
import com.mibetro.domain.model.provider.ProviderIdInfo;
import com.mibetro.domain.model.visit.VisitStateEnum;
import com.mibetro.domain.platform.network.state.NetworkState;
import com.mibetro.domain.platform.network.state.NetworkStateChangeListener;
import com.mibetro.domain.platform.network.state.NetworkStateProvider;
import com.mibetro.getcrupros.ChatActivity;
import com.mibetro.getcrupros.R;
import com.mibetro.getcrupros.model.ZoomInActionsMode;
import com.mibetro.getcrupros.ui.cruchats.AbsCruCellViewHolderCallback;
import com.mibetro.getcrupros.ui.cruchats.CellViewHolder;
import com.mibetro.getcrupros.widget.ActionButtonsContainer;
import com.mibetro.getcrupros.widget.ResizableButton;
import com.mibetro.rest.ServerErrorCode;
import com.mibetro.rest.api.get_info.GetInfoApiController;
import com.mibetro.rest.api.get_info.PagedGetInfoApiController;
import com.mibetro.rest.api.get_info.factory.ClientGetInfoFactory;
import com.mibetro.rest.api.get_info.factory.ProviderGetInfoFactory;
import com.mibetro.rest.dto.misc.HttpError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class NearbyGeofenceActivity extends Hilt_NearbyGeofenceActivity {

    /**
     * onSaveInstanceState stores the map under this key and onRestoreInstanceState reads it back,
     * so both must keep using this same constant.
     */
    private final String BUNDLE_KEY_PROVIDERS_TO_DISCUSSIONS = "BUNDLE_KE_PROVIDERS_TO_DISCUSSIONS";

    /**
     * Server error codes that make network callbacks show the general error dialog. In the
     * per-provider refresh, every code except SERVER_UNAVAILABLE also closes the screen, while the
     * author and provider fetches only show the dialog.
     */
    private final List<ServerErrorCode> genericErrorsToHandle = Arrays.asList(ServerErrorCode.INVALID_UDID,
            ServerErrorCode.DEPRECATED_API_VERSION,
            ServerErrorCode.SERVER_UNAVAILABLE);

    /**
     * Runs at most one refresh at a time. There are no core threads, a maximum of one thread and a
     * queue of one task. A call to execute while a refresh runs waits in the queue, and
     * DiscardPolicy silently drops any further call while that slot is taken. For example, three
     * broadcasts arriving during one refresh leave exactly one extra refresh queued. A zero
     * keep-alive lets the thread end once it is idle.
     */
    private ThreadPoolExecutor mRefreshTaskExecutor = new ThreadPoolExecutor(
            0,
            1,
            0,
            TimeUnit.MILLISECONDS,
            new LinkedBlockingDeque<>(1),
            new ThreadPoolExecutor.DiscardPolicy());

    protected DataStoreManager dataStoreManager;
    protected NetworkStateProvider networkUtil;
    /**
     * Registered in onResume and unregistered in onPause, so state changes are received only while
     * the screen is in the foreground.
     */
    private NetworkObserver mNetworkObserver = new NetworkObserver();
    /**
     * Last state seen by setConnectionState. It is null until the first report, which lets that
     * first report be recorded without triggering a reload.
     */
    private NetworkState networkState;
    private ListView mCruChatsListView;
    /**
     * Progress cover shown by setProgressVisible(true) while data loads.
     */
    private View mCover;
    private View mHintContainer;
    // hint shown when there are no options available after a geofence trigger
    private TextView mHintContent;
    private Button mBtnHintClose;

    private OfflineModeBanner mOfflineBanner;
    /**
     * Created once in onCreate but registered only between onResume and onPause, matching the
     * lifetime of the network listener.
     */
    private ActivityBroadcastReceiver mPNReceiver;
    /**
     * Maps each provider id to the ids of the discussions for nearby work orders that provider is
     * on. It is null until the first database pass finishes, and it is kept across recreation
     * through the saved state. It is the same instance handed to refreshDataFromNetwork, which
     * removes providers reported as not connected so that later database reads skip them.
     */
    private HashMap<Integer, HashSet<Integer>> providersToDiscussionsMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nearby_wos);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            setCustomTitle(R.string.geofencing_cruchats_bar_text);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator((R.drawable.icon_close_tiny));
        }

        mCruChatsListView = findViewById(R.id.woList);
        mOfflineBanner = findViewById(R.id.offlineModeBanner);

        mCover = findViewById(R.id.cover);
        // The adapter exists before any data does; its filter-finished listener is what later
        // hides the progress cover.
        mCruChatsListView.setAdapter(new NearbyGeofenceActivity.CruChatsListAdapter(mContext));

        mHintContainer = findViewById(R.id.hintContainer);
        mHintContent = findViewById(R.id.hintContent);
        mBtnHintClose = findViewById(R.id.btnHintClose);
        // Closing the hint ends the activity rather than returning to an empty list.
        mBtnHintClose.setOnClickListener(view -> finish());

        // The cover stays up until setProgressVisible(false) is called, either from the
        // empty-result path of loadData or through the adapter's filter-finished listener.
        setProgressVisible(true);
        // refresh data when push notifications about changes arrive
        mPNReceiver = new ActivityBroadcastReceiver(new BroadcastReceiverCallback());
        analytics.trackGeofencingNotificationTap();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow, shown with a close icon, is routed through onBackPressed, which finishes
        // the activity.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        networkUtil.registerListener(mNetworkObserver);

        // onRestoreInstanceState runs before onResume, so a map restored after recreation is
        // already in place here. loadData then goes straight to the network refresh instead of the
        // database scan.
        loadData();

        // when we requested data from network and result screen hasn't restored we will have nothing to display
        if (providersToDiscussionsMap != null && !providersToDiscussionsMap.isEmpty()) {
            // This refresh does not wait for the network pass, which calls refresh again when it
            // completes.
            NearbyGeofenceActivity.CruChatsListAdapter adapter = (NearbyGeofenceActivity.CruChatsListAdapter) mCruChatsListView.getAdapter();
            adapter.refresh();
        }

        // These actions are delivered to mPNReceiver, whose callback reruns the network refresh.
        // Priority 1 orders this receiver among ordered-broadcast receivers, and
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering to it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.setPriority(1);
        intentFilter.addAction("com.mibetro.getcrupros.action.NEW_MESSAGE");
        intentFilter.addAction("com.mibetro.getcrupros.action.PROVIDER_LIST_CHANGED");
        intentFilter.addAction("com.mibetro.getcrupros.action.CLIENT_ROLE_CHANGED");
        intentFilter.addAction("com.mibetro.getcrupros.action.PARTICIPANTS_CHANGED");
        intentFilter.addAction("com.mibetro.getcrupros.action.REMOVED_FROM_DISCUSSION");
        intentFilter.addAction("com.mibetro.getcrupros.action.BULK_DISCUSSIONS_CHANGED");
        intentFilter.addAction("com.mibetro.getcrupros.action.BULK_PARTICIPANTS_CHANGED");
        intentFilter.addAction("com.mibetro.getcrupros.action.BULK_REMOVED_FROM_DISCUSSIONS");
        intentFilter.addAction("com.mibetro.getcrupros.action.OFFLINE_DISCUSSION_SYNCED");
        ContextCompat.registerReceiver(this, mPNReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onPause() {
        super.onPause();

        networkUtil.unregisterListener(mNetworkObserver);
        // Must pair with the registration in onResume, because unregistering a receiver that is
        // not registered throws.
        unregisterReceiver(mPNReceiver);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of using the default back handling; the home button also ends
        // up here.
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only a non-empty map is stored. A null or empty map leaves the key absent, so the
        // recreated activity scans the database again.
        if (providersToDiscussionsMap != null && !providersToDiscussionsMap.isEmpty()) {
            outState.putSerializable(BUNDLE_KEY_PROVIDERS_TO_DISCUSSIONS, providersToDiscussionsMap);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // The key is present only when a non-empty map was saved; otherwise
        // providersToDiscussionsMap stays null and loadData rebuilds it.
        if (savedInstanceState.containsKey(BUNDLE_KEY_PROVIDERS_TO_DISCUSSIONS)) {
            providersToDiscussionsMap = (HashMap<Integer, HashSet<Integer>>) savedInstanceState.getSerializable(BUNDLE_KEY_PROVIDERS_TO_DISCUSSIONS);
        }
    }

    private void loadData() {
        // Defaults to -1 when the extra is missing, which selects the branch that accepts all
        // three open states with no visit state.
        int geofenceTriggerReactionType = getIntent().getIntExtra("GeofenceTransitionType", -1);
        // The geofence id string is converted to a latitude/longitude pair, and the background
        // thread below captures both values.
        Pair<Double, Double> coordinatesFromGeofenceId = Utils.getCoordinatesFromGeofenceId(getIntent().getStringExtra("GeofenceID"));
        double latitude = coordinatesFromGeofenceId.first;
        double longitude = coordinatesFromGeofenceId.second;


        // A map from an earlier pass or from restored state skips the database scan, so only the
        // network refresh is repeated.
        if (providersToDiscussionsMap != null && !providersToDiscussionsMap.isEmpty()) {
            refreshDataFromNetwork(providersToDiscussionsMap);
        } else {

            // list of discussions for each providers will be shown after load process from db, it's easy
            // to map discussions -> providers from DiscussionInfo object
            new Thread() {
                @Override
                public void run() {

                    // The database work runs on this plain thread, and UI changes are posted back
                    // through safeRunOnUiThread.
                    DBActiveWoController dbActiveWoController = new DBActiveWoController(mContext);
                    WoStateEnum[] woStates;
                    VisitStateEnum visitState = null;
                    // Trigger type 2 selects in-progress work orders whose visit is checked in.
                    // Type 1 selects open or paused ones whose visit is pending check-in. Any
                    // other value selects all three open states and leaves visitState null.
                    if (geofenceTriggerReactionType == 2) {
                        woStates = new WoStateEnum[] {WoStateEnum.OPEN_IN_PROGRESS};
                        visitState = VisitStateEnum.CHECKED_IN;
                    } else if (geofenceTriggerReactionType == 1) {
                        woStates = new WoStateEnum[] {WoStateEnum.OPEN, WoStateEnum.OPEN_PAUSED};
                        visitState = VisitStateEnum.PENDING_CHECK_IN;
                    } else {
                        woStates = new WoStateEnum[] {WoStateEnum.OPEN, WoStateEnum.OPEN_PAUSED, WoStateEnum.OPEN_IN_PROGRESS};
                    }
                    List<DiscussionWOIdInfo> woList = dbActiveWoController.getFiltered(woStates, visitState);
                    List<DiscussionWOIdInfo> nearbyWOs = new ArrayList<>(woList.size());
                    float[] results = new float[1];
                    for (DiscussionWOIdInfo woDiscussionIdsInfo : woList) {
                        // distanceBetween writes the distance in metres into results[0], and the
                        // single array is reused for every work order. A work order 120 m from the
                        // geofence point is kept; one 200 m away is dropped.
                        Location.distanceBetween(latitude, longitude, woDiscussionIdsInfo.getLocation().getLatitude(), woDiscussionIdsInfo.getLocation().getLongitude(), results);
                        if (results[0] <= 150.0F) {
                            Timber.i("loadNearby, adding wo with distance: %s", results[0]);
                            Timber.i("loadNearby, providers: %s", woDiscussionIdsInfo.getProviderIds());
                            nearbyWOs.add(woDiscussionIdsInfo);
                        }
                    }
                    Timber.i("loadNearby, total size: %s", nearbyWOs.size());

                    // there are nothing to show for given client
                    if (nearbyWOs.isEmpty()) {
                        // Hiding progress while the adapter is empty brings up the no-data hint.
                        // The field map is not set here, so a later resume or reconnection scans
                        // the database again.
                        safeRunOnUiThread(() -> setProgressVisible(false));
                        return;
                    }

                    // This local shadows the field. It is built on this thread and published to
                    // the field only on the UI thread.
                    HashMap<Integer, HashSet<Integer>> providersToDiscussionsMap = new HashMap<>();

                    // A work order shared by several providers adds its discussion to each
                    // provider's set, and the sets drop repeats. For example, discussion 55 with
                    // providers 10 and 12 gives {10: {55}, 12: {55}}.
                    for (DiscussionWOIdInfo woInfo : nearbyWOs) {
                        Iterator<Integer> providerIdsIterator = woInfo.getProviderIds().iterator();
                        while (providerIdsIterator.hasNext()) {
                            Integer providerId = providerIdsIterator.next();
                            HashSet<Integer> discussionsIds = providersToDiscussionsMap.get(providerId);
                            if (discussionsIds == null) {
                                discussionsIds = new HashSet<>();
                                providersToDiscussionsMap.put(providerId, discussionsIds);
                            }

                            discussionsIds.add(woInfo.getDiscussionId());
                        }
                    }

                    safeRunOnUiThread(() -> {
                        // we know what we should get from network
                        // we need keep this in case of UI restoration
                        NearbyGeofenceActivity.this.providersToDiscussionsMap = providersToDiscussionsMap;
                        // we need refresh data from network
                        refreshDataFromNetwork(providersToDiscussionsMap);
                    });
                }
            }.start();
        }
    }

    private void setProgressVisible(boolean visible) {
        // Showing progress hides both the list and the hint behind the cover.
        if (visible) {
            mCover.setVisibility(View.VISIBLE);
            mCruChatsListView.setVisibility(View.INVISIBLE);
            mHintContainer.setVisibility(View.INVISIBLE);

        } else {
            // An empty adapter when loading ends means nothing matched, so the hint replaces the
            // list. showNoDataStub reads resources on a new thread and posts the view changes back
            // to the UI thread.
            if (mCruChatsListView.getAdapter().getCount() == 0) {
                new Thread(this::showNoDataStub).start();
            } else {
                mCover.setVisibility(View.INVISIBLE);
                mCruChatsListView.setVisibility(View.VISIBLE);
                mHintContainer.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void showNoDataStub() {
        StringBuilder contentBuilder = new StringBuilder();
        // The template argument depends on the trigger type. Type 1 inserts the check-in label;
        // anything else inserts the check-out and pause labels joined by " / ". The chosen text is
        // lowercased as a whole before formatting.
        contentBuilder.append(getString(R.string.geofencing_nearby_hint_content_template, (getIntent().getIntExtra("GeofenceTransitionType", -1) == 1 ? getString(R.string.common_btn_checkin) : getString(R.string.common_btn_checkout) + " /" +
                " " + getString(R.string.common_btn_pause)).toLowerCase()));

        String appName = getString(R.string.app_name_specific);
        safeRunOnUiThread(() -> {
            // The formatted text is parsed as HTML, so markup in the template resource is
            // rendered.
            mHintContent.setText(Html.fromHtml(contentBuilder.toString()));
            mBtnHintClose.setText(
                    getString(R.string.geofencing_nearby_hint_btn_back_template, appName)

            );
            mCover.setVisibility(View.INVISIBLE);
            mCruChatsListView.setVisibility(View.INVISIBLE);
            mHintContainer.setVisibility(View.VISIBLE);
        });
    }

    /**
     * The map is read and then modified on the executor thread. Every caller passes the instance
     * stored in providersToDiscussionsMap, and loadActiveLinkedDiscussionsFromDb reads the field
     * rather than this parameter.
     */
    private void refreshDataFromNetwork(HashMap<Integer, HashSet<Integer>> providersToDiscussionsMap) {

        mRefreshTaskExecutor.execute(() -> {

            // need wait on latch for each provider
            int numOfProvidersIds = providersToDiscussionsMap.size();
            // The latch count equals the number of providers, and each callback path counts down
            // once: through onFinish or at the end of notifyError. await therefore returns once
            // every macro has reported; with providers 10 and 12 the count starts at 2.
            CountDownLatch countDownLatch = new CountDownLatch(numOfProvidersIds);
            Set<Integer> notConnectedProviders = new HashSet<>();
            for (Integer providerId : providersToDiscussionsMap.keySet()) {
                Set<Integer> discussionsIdsList = providersToDiscussionsMap.get(providerId);
                // Each macro is started with run() on this executor thread, one provider after
                // another, with that provider's discussion ids.
                new RefreshDiscussionsMacro(
                        mContext,
                        dataStoreManager.getServerConfig(),
                        providerId,
                        discussionsIdsList,
                        new RefreshDiscussionsMacro.Callback() {
                    @Override
                    public void onFinish() {
                        countDownLatch.countDown();
                    }

                    @Override
                    public void notifyError(HttpError error) {
                        Timber.e("notifyError: for provider: " + providerId + "\t Error: " + error.getInternalCode());
                        ServerErrorCode internalCode = error.getInternalCode();
                        // A not-connected provider is remembered and removed from the map after
                        // all macros report, so its discussions are left out of the database read
                        // below.
                        if (internalCode == ServerErrorCode.NOT_CONNECTED_WITH_PROVIDER) {
                            Timber.e("notifyError: NOT_CONNECTED_WITH_PROVIDER: %s", providerId);
                            notConnectedProviders.add(providerId);
                        } else if (genericErrorsToHandle.contains(internalCode)) {
                            Timber.e("notifyError: either INVALID_UDID or DEPRECATED_API_VERSION or SERVER UNAVAILABLE");
                            safeRunOnUiThread(() -> {
                                ErrorDialogHandler.resolveGeneralError(mContext, getSupportFragmentManager(), error.getInternalCode(), true);
                                // SERVER_UNAVAILABLE keeps the screen open behind the dialog; the
                                // other generic codes close it.
                                if (error.getInternalCode() != ServerErrorCode.SERVER_UNAVAILABLE) {
                                    finish();
                                }
                            });
                        } else {
                            // ignore other errors
                            Timber.e("notifyError: other error or leave screen, just ignore");
                        }
                        countDownLatch.countDown();
                    }
                }).run();
            }

            try {
                // Blocks the executor thread, which also keeps a queued refresh from starting
                // until this one ends.
                countDownLatch.await();
            } catch (InterruptedException ex) {
                // On interruption the refresh stops without reading the database or refreshing the
                // adapter.
                ex.printStackTrace();
                return;
            }

            // filter out providers we are not connected with
            if (notConnectedProviders.size() > 0) {
                Iterator<Integer> iterator = notConnectedProviders.iterator();
                while (iterator.hasNext()) {
                    int providerId = iterator.next();
                    // Removing from the shared map also changes providersToDiscussionsMap, which
                    // is what the database read and any saved state see next.
                    providersToDiscussionsMap.remove(providerId);
                }
            }

            // all calls are finished - read data from db
            List<LinkedDiscussion> discussions = loadActiveLinkedDiscussionsFromDb();

            // trigger request of authors and providers info for discussions
            if (!discussions.isEmpty()) {
                // Both calls block this thread until their paged fetches end, so the adapter
                // refresh below runs after the author and provider records are stored.
                getAuthors(discussions);
                getProviders(discussions);
            }


            Timber.i("refreshDataFromNetwork: All requests has been finished");

            // Posted only after all the waits above, so it runs once every network step has
            // finished or failed.
            safeRunOnUiThread(() -> {
                NearbyGeofenceActivity.CruChatsListAdapter adapter = (NearbyGeofenceActivity.CruChatsListAdapter) mCruChatsListView.getAdapter();
                adapter.refresh();
            });
        });
    }

    /**
     * Reads the active discussions for the providers and discussion ids in
     * providersToDiscussionsMap whose work order is open, paused or in progress. It is called from
     * the executor thread after a refresh and from the adapter's filter thread. The provider set
     * is a view of the map's keys, not a copy.
     */
    private List<LinkedDiscussion> loadActiveLinkedDiscussionsFromDb() {
        //discussions belong to requested providers
        Set<Integer> providersIdsSet = providersToDiscussionsMap.keySet();

        //discussions's ids for each provider
        Collection<Integer> allDiscussionsIdsSet = new HashSet<>();
        // The discussion ids of all providers are merged into one set, so an id shared by
        // providers 10 and 12 is passed once.
        for (Map.Entry<Integer, HashSet<Integer>> pair : providersToDiscussionsMap.entrySet()) {
            allDiscussionsIdsSet.addAll(pair.getValue());
        }

        return new DBDiscussionController(mContext).getActiveDiscussions(providersIdsSet, allDiscussionsIdsSet, new WoStateEnum[] {WoStateEnum.OPEN, WoStateEnum.OPEN_PAUSED, WoStateEnum.OPEN_IN_PROGRESS});

    }

    /**
     * Collects the distinct authors of the given discussions, asks the client table which of them
     * are outdated and fetches only those from the server, storing each page. It blocks the
     * calling thread until the last page or an error arrives.
     */
    private void getAuthors(List<LinkedDiscussion> discussions) {
        // postprocessing - getting list of outdated AUTHORS Ids (from the discussions just loaded)
        if (discussions == null || discussions.isEmpty()) return;
        // The comparator makes the set treat authors with the same id as one, so authors 7, 3 and
        // 7 yield ids 3 and 7 in ascending order.
        Set<ClientIdInfo> clientIdInfos = new TreeSet<>((i1, i2) -> i1.getId() - i2.getId());
        for (LinkedDiscussion info : discussions) {
            ClientIdInfo author = info.getInfo().getAuthor();
            if (author != null) clientIdInfos.add(author);
        }
        DBClientController clientDB = new DBClientController(mContext);
        List<Integer> outdatedClientIds = clientDB.getOutdatedClientIds(new ArrayList<>(clientIdInfos));
        // postprocessing - (final step) sending Get_Info requests for outdated AUTHORS
        if ((outdatedClientIds != null) && !outdatedClientIds.isEmpty()) {
            // One count covers the whole paged request: resultGetInfo releases it only on the last
            // page, and notifyError releases it on any error.
            CountDownLatch countDownLatch = new CountDownLatch(1);
            new PagedGetInfoApiController<>(new ClientGetInfoFactory(dataStoreManager.getServerConfig()), new GetInfoApiController.GetInfoCallback<Client>() {
                @Override
                public void resultGetInfo(List<Client> result, boolean lastRecord) {
                    // Each page is written to the database as it arrives, so pages received before
                    // an error are kept.
                    clientDB.insertOrUpdate(result);
                    if (lastRecord) {
                        countDownLatch.countDown();
                    }
                }

                @Override
                public void notifyError(HttpError error) {
                    // Generic errors show the dialog here, but unlike in the per-provider refresh
                    // they never finish the activity.
                    if (genericErrorsToHandle.contains(error.getInternalCode())) {
                        safeRunOnUiThread(() -> {
                            ErrorDialogHandler.resolveGeneralError(mContext, getSupportFragmentManager(), error.getInternalCode(), true);
                        });
                    }
                    countDownLatch.countDown();
                }
            }).getInfo(outdatedClientIds);

            try {
                // This wait always happens on the refresh executor thread, because getAuthors is
                // called only from refreshDataFromNetwork.
                countDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Follows the same flow as getAuthors for the discussions' owner providers. It collects
     * distinct ids and fetches the outdated ones page by page into the provider table. The calling
     * thread is blocked until the last page or an error.
     */
    private void getProviders(List<LinkedDiscussion> discussions) {
        // postprocessing (initial step) - building list of PROVIDERS Ids
        if (discussions == null || discussions.isEmpty()) return;
        Set<ProviderIdInfo> providerIdInfos = new TreeSet<>((i1, i2) -> i1.getId() - i2.getId());
        for (LinkedDiscussion info : discussions) {
            // Uses the owner provider id of each discussion, while the list rows look providers up
            // by linked provider id.
            providerIdInfos.add(new ProviderIdInfo(info.getInfo().getOwnerProviderId(), 0));
        }
        DBProviderController providerDB = new DBProviderController(mContext);
        List<Integer> outdatedProviderIds = providerDB.getOutdatedProviderIds(new ArrayList<>(providerIdInfos));

        if ((outdatedProviderIds != null) && !outdatedProviderIds.isEmpty()) {
            CountDownLatch countDownLatch = new CountDownLatch(1);
            new PagedGetInfoApiController<>(new ProviderGetInfoFactory(dataStoreManager.getServerConfig()), new GetInfoApiController.GetInfoCallback<Provider>() {
                @Override
                public void resultGetInfo(List<Provider> result, boolean lastRecord) {
                    providerDB.insertOrUpdate(result);
                    if (lastRecord) {
                        countDownLatch.countDown();
                    }
                }

                @Override
                public void notifyError(HttpError error) {
                    if (genericErrorsToHandle.contains(error.getInternalCode())) {
                        safeRunOnUiThread(() -> {
                            ErrorDialogHandler.resolveGeneralError(mContext, getSupportFragmentManager(), error.getInternalCode(), true);
                        });
                    }

                    countDownLatch.countDown();
                }
            }).getInfo(outdatedProviderIds);

            try {
                countDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Passed to the adapter in its constructor. When filtering finishes it hides the progress
     * cover, or shows the hint if the list is still empty.
     */
    private class CruChatsAdapterFilterCallback implements FilterableListAdapter.OnFilterFinishedListener {
        @Override
        public void onFilterFinished() {
            setProgressVisible(false);
        }
    }

    private void setConnectionState(NetworkState networkState) {
        // A reload happens only when the state changes from a known non-online state to ONLINE.
        // The first report, while this.networkState is null, and repeated ONLINE reports only
        // update the banner.
        if (this.networkState != null && this.networkState != NetworkState.ONLINE && networkState == NetworkState.ONLINE) {
            // The cover is shown again only when nothing is on screen, so an existing list stays
            // visible during the reload.
            if (mCruChatsListView.getAdapter().getCount() == 0) {
                setProgressVisible(true);
            }
            loadData();
        }
        this.networkState = networkState;
        mOfflineBanner.setConnectionState(networkState);
    }

    private class NetworkObserver implements NetworkStateChangeListener {
        @Override
        public void onNetworkStateChanged(final NetworkState networkState) {
            // Listener callbacks are posted to the UI thread because setConnectionState touches
            // views and calls loadData.
            runOnUiThread(() -> setConnectionState(networkState));
        }
    }


    private class BroadcastReceiverCallback implements ActivityBroadcastReceiver.Callback {
        @Override
        public boolean onNewIntent(Intent intent) {
            Timber.i("BroadcastReceiverCallback.onNewIntent(): intent: %s", intent);
            // PN may be received before loadData() will be executed for initial data load
            if (providersToDiscussionsMap != null) {
                // Each broadcast submits a refresh, but the executor keeps at most one queued, so
                // a burst of broadcasts collapses into one or two runs.
                refreshDataFromNetwork(providersToDiscussionsMap);
            }
            return false;
        }
    }

    /**
     * List adapter whose filter fills the author, provider, duplicate and offline-date maps that
     * ViewHolderCallback reads while rows are bound.
     */
    private class CruChatsListAdapter extends AbsCruChatsListAdapter {

        /**
         * Keyed by client id and refilled in publishResults.
         */
        private final HashMap<Integer, Client> mAuthors = new HashMap<>();
        private final HashMap<Integer, Provider> mProviders = new HashMap<>();
        /**
         * Ids of discussions that occur more than once in the loaded list.
         */
        private final HashSet<Integer> mDuplicatedDiscussions = new HashSet<>();
        /**
         * Keyed by discussion id; getDisplayableDate prefers these dates over the last visible
         * message time.
         */
        private final HashMap<Integer, Long> mOfflineDates = new HashMap<>();
        private final NearbyGeofenceActivity.CruChatsListAdapter.ViewHolderCallback mViewHolderCallback;

        CruChatsListAdapter(Context context) {
            super(context, new CruChatsAdapterFilterCallback(), -1);
            // Replaces the base filter with the database-loading filter below.
            mFilter = new NearbyGeofenceActivity.CruChatsListAdapter.CruChatsItemFilter();
            mViewHolderCallback = new NearbyGeofenceActivity.CruChatsListAdapter.ViewHolderCallback();
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NearbyGeofenceActivity.CruChatsListAdapter.ViewHolder holder;
            // A new row is inflated only when no recycled view is available. The holder is stored
            // as the view's tag so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.li_discussion_wo, parent, false);
                holder = new NearbyGeofenceActivity.CruChatsListAdapter.ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (NearbyGeofenceActivity.CruChatsListAdapter.ViewHolder) convertView.getTag();
            }
            LinkedDiscussion info = getItem(position);
            // Tapping a row opens the chat for that discussion and its linked provider, started
            // for a result with request code 103.
            holder.bindData(info, view -> startActivityForResult(new Intent(mContext, ChatActivity.class)
                            .putExtra("ProviderId", info.getLinkedProviderId())
                            .putExtra("DiscussionId", info.getId()),
                    103), this.mViewHolderCallback);
            return convertView;
        }

        /**
         * Loads discussions with their authors and providers from the database in the background thread
         */
        private class CruChatsItemFilter extends ItemFilter {


            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                long time = System.currentTimeMillis();
                Timber.d("performFiltering(" + constraint + ") start");

                // performFiltering runs on the filter's worker thread, so these database reads
                // stay off the UI thread.
                List<LinkedDiscussion> discussions = loadActiveLinkedDiscussionsFromDb();
                // The sets drop repeats, so discussions that share an author or linked provider
                // lead to one lookup each.
                Set<ClientIdInfo> authorIds = new HashSet<>(discussions.size());
                Set<Integer> providerIds = new HashSet<>(discussions.size());
                for (LinkedDiscussion discussion : discussions) {
                    authorIds.add(discussion.getInfo().getAuthor());
                    providerIds.add(discussion.getLinkedProviderId());
                }

                DBClientController clientDB = new DBClientController(mContext);
                List<Client> authors = clientDB.get(new ArrayList<>(authorIds));
                if (authors == null) {
                    authors = new ArrayList<>();
                }
                DBProviderController providerDB = new DBProviderController(mContext);
                List<Provider> providers = providerDB.get(new ArrayList(providerIds));

                // publishResults copies this map into mOfflineDates, which getDisplayableDate
                // looks up by discussion id.
                Map<Integer, Long> maxPendingDateForProviders = mDiscussionDB.getMaxPendingDatesForProvider(mProviderId);

                // providers with local time zone conversion enabled
                SparseBooleanArray localTimeZoneConversionEnabledMap =
                        new DBClientProviderController(mContext).getLocalTzConversionEnabledMap();
                // visits for which check in button should be hidden because they are now in "checked in" state
                Collection<Integer> visitsToHideCheckInButton = new DBPendingActionController(mContext)
                        .getDiscussionsWithPendingAction(PendingAction.ActionType.VISIT_CHECK_IN.getValue());

                FilterResults results = new FilterResults();
                // The slots are positional. publishResults reads 0 discussions, 1 authors, 2
                // providers, 3 duplicated ids, 4 the offline-date map, 5 the time-zone map and 6
                // the hidden check-in ids, so both methods must change together. Values that are
                // not lists are wrapped in singleton lists so that every slot is a List.
                List<Object> listResult = new ArrayList<>(3);
                listResult.add(0, discussions);
                listResult.add(1, authors);
                listResult.add(2, providers);
                listResult.add(3, new ArrayList<>(findDuplicatedDiscussions(discussions)));
                listResult.add(4, Collections.singletonList(maxPendingDateForProviders));
                listResult.add(5, Collections.singletonList(localTimeZoneConversionEnabledMap));
                listResult.add(6, Collections.singletonList(visitsToHideCheckInButton));
                results.values = listResult;
                results.count = 5;
                Timber.i("performFiltering() end,time: " + (System.currentTimeMillis() - time) + " ms"
                        + "\t num: " + discussions.size());
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // publishResults runs on the UI thread, so these maps are cleared and refilled
                // while no row is being bound.
                mAuthors.clear();
                for (Client item : (List<Client>) ((List<?>) results.values).get(1)) {
                    mAuthors.put(item.getId(), item);
                }
                mProviders.clear();
                for (Provider item : (List<Provider>) ((List<?>) results.values).get(2)) {
                    mProviders.put(item.getId(), item);
                }
                mDuplicatedDiscussions.clear();
                mDuplicatedDiscussions.addAll((List<Integer>) ((List<?>) results.values).get(3));
                // Only the discussion list and its real size reach the base class; the other slots
                // are consumed here.
                FilterResults discussionResults = new FilterResults();
                List<LinkedDiscussion> woList = (List<LinkedDiscussion>) ((List<?>) results.values).get(0);
                discussionResults.count = woList.size();
                discussionResults.values = woList;
                mOfflineDates.clear();
                mOfflineDates.putAll(((List<Map<Integer, Long>>) ((List<?>) results.values).get(4)).get(0));
                mViewHolderCallback.setLocalTzConversionEnabledMap(((List<SparseBooleanArray>) ((List<?>) results.values).get(5)).get(0));
                mViewHolderCallback.setVisitsToHideCheckIn(((List<Collection<Integer>>) ((List<?>) results.values).get(6)).get(0));
                super.publishResults(constraint, discussionResults);
            }

            /**
             * Returns the ids seen more than once; for ids 5, 8, 5 it returns {5}.
             */
            private Set<Integer> findDuplicatedDiscussions(Collection<LinkedDiscussion> woList) {
                Set<Integer> duplicateWoIds = new HashSet<>();
                Set<Integer> ids = new HashSet<>();
                for (LinkedDiscussion item : woList) {
                    if (!ids.add(item.getId())) {
                        duplicateWoIds.add(item.getId());
                    }
                }
                return duplicateWoIds;
            }
        }

        private class ViewHolder extends CellViewHolder {
            private final ActionButtonsContainer actionButtons;

            ViewHolder(View convertView) {
                super(convertView);

                actionButtons = convertView.findViewById(R.id.actionButtonsContainer);
            }


            /**
             * Rows resolve their provider through the linked provider id.
             */
            @Override
            protected int getAppropriateProviderId(LinkedDiscussion info) {
                return info.getLinkedProviderId();
            }


            @Override
            public void bindData(LinkedDiscussion info, View.OnClickListener itemOnClickListener, CellViewHolder.Callback callback) {
                super.bindData(info, itemOnClickListener, callback);

                // Only rows whose discussion id appears more than once get the extra
                // updateProviderView step.
                if (mDuplicatedDiscussions.contains(info.getId())) {
                    updateProviderView(info, callback);
                }

                // Buttons are set on every bind, including the hide cases, so a recycled row never
                // keeps the buttons of its previous discussion.
                setActionButtons(info, callback);
            }

            private void setActionButtons(LinkedDiscussion info, CellViewHolder.Callback callback) {
                DiscussionInfo.WoType woType = info.getInfo().getWoType();
                WoStateEnum woState = info.getWoState();
                // For work orders with no type, PMRM or REACTIVE, open or paused offers check in,
                // in progress offers check out and pause, and any other state hides the buttons.
                if (woType == null || woType == DiscussionInfo.WoType.PMRM || woType == DiscussionInfo.WoType.REACTIVE) {
                    if (woState == WoStateEnum.OPEN || woState == WoStateEnum.OPEN_PAUSED) {
                        showSingleButton(info, R.string.common_btn_checkin, PendingAction.ActionType.CHECK_IN);
                    } else if (woState == WoStateEnum.OPEN_IN_PROGRESS) {
                        show2Buttons(info, R.string.common_btn_checkout, PendingAction.ActionType.CHECK_OUT,
                                R.string.common_btn_pause, PendingAction.ActionType.PAUSE);
                    } else {
                        actionButtons.hide();
                    }
                } else if (woType == DiscussionInfo.WoType.VISIT) {
                    if (woState == WoStateEnum.OPEN) {
                        boolean checkInButtonHidden = callback.isHideVisitCheckInButton(info.getId());
                        VisitStateEnum visitState = info.getVisitState();
                        // A checked-in visit always offers check-out, plus check-in unless a
                        // pending check-in action hides it.
                        if (visitState == VisitStateEnum.CHECKED_IN) {
                            if (checkInButtonHidden) {
                                showSingleButton(info, R.string.common_btn_checkout, PendingAction.ActionType.VISIT_CHECK_OUT);
                            } else {
                                show2Buttons(info, R.string.common_btn_checkin, PendingAction.ActionType.VISIT_CHECK_IN,
                                        R.string.common_btn_checkout, PendingAction.ActionType.VISIT_CHECK_OUT);
                            }
                        } else if (visitState == VisitStateEnum.PENDING_CHECK_IN && !checkInButtonHidden) {
                            showSingleButton(info, R.string.common_btn_checkin, PendingAction.ActionType.VISIT_CHECK_IN);
                        } else {
                            actionButtons.hide();
                        }
                    } else {
                        actionButtons.hide();
                    }
                } else {
                    actionButtons.hide();
                }
            }

            private void showSingleButton(LinkedDiscussion linkedDiscussion, int textId, PendingAction.ActionType actionType) {
                actionButtons.setupSingleButtonLayout();
                bindButton(actionButtons.getFirst(), linkedDiscussion, textId, actionType);
            }

            private void show2Buttons(LinkedDiscussion linkedDiscussion, int textId1, PendingAction.ActionType actionType1,
                                      int textId2, PendingAction.ActionType actionType2) {
                // Switches the container to its two-button layout before binding both buttons.
                actionButtons.setupTwistedButtonsLayout();
                bindButton(actionButtons.getFirst(), linkedDiscussion, textId1, actionType1);
                bindButton(actionButtons.getSecond(), linkedDiscussion, textId2, actionType2);
            }

            private void bindButton(ResizableButton button, LinkedDiscussion linkedDiscussion, int textId, PendingAction.ActionType actionType) {
                button.setText(textId);
                // The button opens the chat with the chosen action passed as
                // DiscussionPendingSmartAction. It uses startActivity with no result, unlike a row
                // tap.
                button.setOnClickListener(v -> startActivity(new Intent(mContext, ChatActivity.class)
                        .putExtra("ProviderId", linkedDiscussion.getLinkedProviderId())
                        .putExtra("DiscussionId", linkedDiscussion.getId())
                        .putExtra("DiscussionPendingSmartAction", actionType)));

                // The style follows the zoom-in actions preference for this discussion: square
                // when the preference asks for it, the nature style otherwise.
                if (ZoomInActionsMode.fromPreferences().needShowInLinkedDiscussion(linkedDiscussion)) {
                    button.style = ResizableButton.ResizableButtonStyle.ResizableButtonStyleSquare;
                } else {
                    button.style = ResizableButton.ResizableButtonStyle.ResizableButtonStyleNature;
                }
            }
        }

        /**
         * Gives row views lookups into the adapter's maps, plus the time-zone and hidden-check-in
         * data set in publishResults.
         */
        private class ViewHolderCallback extends AbsCruCellViewHolderCallback {

            private SparseBooleanArray localTzConversionEnabledMap;
            // list WOs for which check in button should be hidden
            private Collection<Integer> visitsToHideCheckIn;

            void setLocalTzConversionEnabledMap(SparseBooleanArray localTzConversionEnabledMap) {
                this.localTzConversionEnabledMap = localTzConversionEnabledMap;
            }

            void setVisitsToHideCheckIn(Collection<Integer> visitsToHideMap) {
                this.visitsToHideCheckIn = visitsToHideMap;
            }

            @Override
            public Client getAuthor(int authorId) {
                // Returns null when the last filter pass did not load this author.
                return mAuthors.get(authorId);
            }

            @Override
            public Provider getProvider(int providerId) {
                return mProviders.get(providerId);
            }

            @Override
            public Typeface getTypeface(boolean isBold) {
                return isBold ? ROBOTO_BOLD : ROBOTO_REGULAR;
            }

            @Override
            public long getDisplayableDate(LinkedDiscussion info) {
                Long offlineDateForDiscussion = mOfflineDates.get(info.getId());
                // A discussion with an entry in mOfflineDates shows that time; one without it
                // falls back to getDtLastVisibleMessage.
                return offlineDateForDiscussion != null ? offlineDateForDiscussion : info.getDtLastVisibleMessage();
            }

            @Override
            public boolean isLocalTZConversionEnabled(int providerId) {
                // The map is null before the first publish, and SparseBooleanArray.get returns
                // false for a provider id it does not contain.
                return localTzConversionEnabledMap != null
                        && localTzConversionEnabledMap.get(providerId);
            }

            @Override
            public boolean isHideVisitCheckInButton(int woId) {
                // Before the first publish this is null, so no visit has its check-in button
                // hidden.
                return visitsToHideCheckIn != null
                        && visitsToHideCheckIn.contains(woId);
            }

            @Override
            public int getCurrentProviderId() {
                return -1;
            }
        }
    }
}
