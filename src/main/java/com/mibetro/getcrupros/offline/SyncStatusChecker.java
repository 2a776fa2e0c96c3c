/*
 * Decides whether a discussion has finished syncing with the server, blocking the calling thread
 * while it asks. It first checks the local queues of pending actions, messages and visit files,
 * then reads the sync packages stored for the discussion and asks the server for their status.
 * When the done packages match the stored ones and nothing is left unsent, it refreshes the
 * discussion's messages and, for a known provider, its details, then reports true. Each network
 * step waits on a CountDownLatch of one that its callbacks release; a package reported as unknown
 * is detached from queued items and deleted, and a new sync is scheduled.
 */
package com.mibetro.getcrupros.offline;

import android.content.Context;

import androidx.annotation.NonNull;

import com.mibetro.common.api_macro.RefreshMessagesMacro;
import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.database.controllers.DBClientProviderController;
import com.mibetro.database.controllers.DBDiscussionController;
import com.mibetro.database.controllers.DBMessageController;
import com.mibetro.database.controllers.DBPendingActionController;
import com.mibetro.database.controllers.DBPendingVisitFileController;
import com.mibetro.database.controllers.DBSyncPackageController;
import com.mibetro.domain.model.config.WonBotConfig;
import com.mibetro.domain.model.discussion.DiscussionClientInfo;
import com.mibetro.getcrupros.R;
import com.mibetro.getcrupros.work.SyncServiceWorker;
import com.mibetro.rest.GsonUtil;
import com.mibetro.rest.OfflineSyncRequestManager;
import com.mibetro.rest.api.WonBotApiController;
import com.mibetro.rest.api.get_info.GetInfoApiController;
import com.mibetro.rest.api.get_info.PagedGetInfoApiController;
import com.mibetro.rest.api.get_info.factory.DiscussionGetClientInfoFactory;
import com.mibetro.rest.dto.misc.HttpError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import timber.log.Timber;

public class SyncStatusChecker {

    private final Context appContext;

    private final DataStoreManager dataStoreManager;

    /**
     * Package ids for the discussion being checked; set by isDiscussionSynchronized and passed to
     * getSyncStatus by getSyncedPackages.
     */
    private List<String> pendingPackages;

    public SyncStatusChecker(Context context, DataStoreManager dataStoreManager) {
        // Only the application context is kept, so the checker does not hold on to a screen's
        // context.
        appContext = context.getApplicationContext();
        this.dataStoreManager = dataStoreManager;
    }

    /**
     * Returns false at the first sign of outstanding work. Example: with stored packages A and B,
     * where the server reports A done and B in progress, the synced set {A} has size 1 against 2,
     * and the result is false.
     */
    public boolean isDiscussionSynchronized(int providerId, int discussionId) {
        Timber.d("isDiscussionSynchronized() called");
        if(hasUnsentActions(providerId, discussionId))
            return false;

        pendingPackages = getPendingPackagesFromDb(providerId, discussionId);
        // With no stored packages and nothing unsent, the discussion counts as synchronized
        // without any network call.
        if(pendingPackages.isEmpty())
            return true;
        Set<String> syncedPackages = getSyncedPackages(providerId, discussionId);
        // Read again after the server call, because unknown packages are deleted from the database
        // inside it and so drop out of both sides of the comparison.
        pendingPackages = getPendingPackagesFromDb(providerId, discussionId);
        if(syncedPackages.size() != pendingPackages.size()) {
            return false;
        } else if(!syncedPackages.containsAll(pendingPackages)) {
            return false;
        } else if(!hasUnsentActions(providerId, discussionId)) {
            // Both refreshes block until their callbacks finish, so the latest messages are stored
            // before true is returned.
            postponeTillGetMessages(providerId, discussionId);
            DBClientProviderController controller = new DBClientProviderController(appContext);
            // Discussion details are refreshed only when the provider exists in the local
            // database.
            if(controller.get(providerId) != null) {
                postponeTillRefreshDiscussion(providerId, discussionId);
            }
            return true;
        } else {
            return false;
        }

    }

    @NonNull
    public List<String> getPendingPackagesFromDb(int providerId, int discussionId) {
        return new DBSyncPackageController(appContext).getPackageIdsForDiscussion(discussionId, providerId);
    }

    /**
     * True if any of the three local queues still holds an unsent item for the discussion; the
     * checks stop at the first hit.
     */
    private boolean hasUnsentActions(int providerId, int discussionId) {
        return new DBPendingActionController(appContext).hasUnsentForDiscussion(providerId, discussionId)
                || new DBMessageController(appContext).hasUnsentForDiscussion(providerId, discussionId)
                || new DBPendingVisitFileController(appContext).hasUnsentForDiscussion(providerId, discussionId);
    }


    /**
     * Sends the member field pendingPackages, so it must be set before this call. resultContent
     * counts down even when the response cannot be parsed.
     */
    private Set<String> getSyncedPackages(int providerId, int discussionId) {
        // Collects the ids that the server reports as done; it is filled inside resultContent and
        // returned once the latch opens.
        Set<String> ret = new HashSet<>();
        // The first callback to fire opens the latch; later countDown calls on a zero count have
        // no effect, so content followed by communication end does no harm.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        WonBotApiController botApiController = new WonBotApiController(new OfflineSyncRequestManager(),
                dataStoreManager.getServerConfig(),
                new WonBotApiController.WonBotApiCallback() {
                    @Override
                    public void resultContent(String content, WonBotConfig usedWonBotConfig) {
                        Timber.d("resultContent() called with: content = [" + content + "], config = [" + usedWonBotConfig + "]");
                        try {
                            Gson gson = GsonUtil.getGson();
                            SyncStatus[] statuses = gson.fromJson(content, SyncStatus[].class);
                            // A null parse result leaves the set empty, and the finally block
                            // still releases the latch.
                            if (statuses == null)
                                return;
                            for (SyncStatus status : statuses) {
                                // IN_PROGRESS packages are neither collected nor reset, so they
                                // keep the discussion unsynchronized.
                                if (status.state == State.DONE)
                                    ret.add(status.packageId);
                                else if(status.state == State.UNKNOWN) {
                                    // An UNKNOWN package is dropped: pending actions, visit files
                                    // and messages lose its id, its record is deleted, and a new
                                    // sync is scheduled.
                                    new DBPendingActionController(appContext).updateSyncPackageId(status.packageId, null);
                                    new DBPendingVisitFileController(appContext).updateSyncPackageId(status.packageId, null);
                                    new DBMessageController(appContext).updateSyncPackageId(status.packageId, null);
                                    new DBSyncPackageController(appContext).deletePackages(Collections.singletonList(status.packageId));
                                    SyncServiceWorker.scheduleSync(appContext);
                                }
                            }
                        } finally {
                            countDownLatch.countDown();
                        }
                    }

                    @Override
                    public void resultCommunicationEnd(WonBotConfig usedWonBotConfig) {
                        Timber.d("resultCommunicationEnd() called with: config = [" + usedWonBotConfig + "]");
                        countDownLatch.countDown();
                    }

                    @Override
                    public void resultRedirect(String url, WonBotConfig usedWonBotConfig) {
                        Timber.d("resultRedirect() called with: link = [" + url + "], config = [" + usedWonBotConfig + "]");
                        countDownLatch.countDown();
                    }

                    @Override
                    public void notifyError(HttpError error) {
                        Timber.d("notifyError() called with: error = [" + error + "]");
                        countDownLatch.countDown();
                    }
                }, appContext.getString(R.string.won_bot_secret));
        // Issued once the callback exists; the wait below then blocks until one of the four
        // callbacks counts down.
        botApiController.getSyncStatus(pendingPackages, new WonBotConfig(providerId, discussionId));
        try {
            // If the wait is interrupted, the set is returned with whatever has been collected so
            // far.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * Refreshes the discussion's messages and waits; success and each of the three error callbacks
     * all release the latch, so a failure ends the wait just as success does.
     */
    private void postponeTillGetMessages(int providerId, int discussionId) {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        RefreshMessagesMacro refreshMessagesMacro = new RefreshMessagesMacro(appContext,
                dataStoreManager.getServerConfig(),
                discussionId,
                providerId,
                new RefreshMessagesMacro.GenericCallback() {
                    @Override
                    public void onFinish() {
                        countDownLatch.countDown();
                    }

                    @Override
                    public void notifyMessagesError(HttpError error) {
                        countDownLatch.countDown();
                    }

                    @Override
                    public void notifyClientsError(HttpError error) {
                        countDownLatch.countDown();
                    }

                    @Override
                    public void notifyProvidersError(HttpError error) {
                        countDownLatch.countDown();
                    }
                }, dataStoreManager);
        refreshMessagesMacro.refreshMessages();
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        }


    /**
     * Fetches details for the single id woId, which the caller passes as the discussion id, and
     * stores each page that comes back.
     */
    private void postponeTillRefreshDiscussion(int providerId, int woId) {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        DBDiscussionController mDiscussionDB = new DBDiscussionController(appContext);
        PagedGetInfoApiController<DiscussionClientInfo, Integer> getDetailsRequestController = new PagedGetInfoApiController<>(
                new DiscussionGetClientInfoFactory(dataStoreManager.getServerConfig(), providerId),
                new GetInfoApiController.GetInfoCallback<DiscussionClientInfo>() {

                    @Override
                    public void resultGetInfo(List<DiscussionClientInfo> discussionsGottenInfo, boolean finished) {

                        // Each non-empty page is written to the database; a storage failure is
                        // recorded to Crashlytics and does not end the wait.
                        if (discussionsGottenInfo != null && !discussionsGottenInfo.isEmpty()) {
                            try {
                                mDiscussionDB.insertOrUpdate(discussionsGottenInfo, providerId);
                            } catch (Exception e) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                        }

                        // Results can arrive in several pages; only the page flagged finished, or
                        // an error, releases the latch.
                        if (finished) {
                            countDownLatch.countDown();
                        }
                    }

                    @Override
                    public void notifyError(HttpError error) {
                        Timber.e("notifyError: %s", error.getInternalCode());
                        countDownLatch.countDown();
                    }
        });
        getDetailsRequestController.getInfo(Collections.singletonList(woId));
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    /**
     * Gson target for one entry of the status response, matched by the Id and Status keys.
     */
    private static class SyncStatus {

        @Expose
        @SerializedName("Id")
        String packageId;

        @Expose
        @SerializedName("Status")
        State state;

    }

    /**
     * Gson maps Status values onto these constants by their serialized names 0, 1 and 2.
     */
    private enum State {
        @Expose
        @SerializedName("0")
        DONE(0),
        @Expose
        @SerializedName("1")
        IN_PROGRESS(1),
        @Expose
        @SerializedName("2")
        UNKNOWN(2);

        private final int value;

        State(int i) {
            value = i;
        }

    }
}
