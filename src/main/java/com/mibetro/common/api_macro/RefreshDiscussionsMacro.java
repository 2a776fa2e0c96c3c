/*
 * Refreshes the locally stored discussions of one provider by chaining three asynchronous server
 * requests, each started from the previous request's result callback. run() asks for the
 * provider's discussion id list. GetIdsObserver deletes local discussions the server no longer
 * lists, keeps only the ids the caller asked for, and asks the database which of those need new
 * client info and which need new discussion info. DiscussionGetClientInfoObserver collects the
 * paged client info and then starts the paged discussion-info request, and
 * DiscussionGetInfoObserver saves both collected lists before calling onFinish. Every stage sends
 * an HTTP error to the same notifyError.
 */
package com.mibetro.common.api_macro;

import android.content.Context;

import com.mibetro.data.remote.core.ServerConfig;
import com.mibetro.database.controllers.DBDiscussionController;
import com.mibetro.domain.model.discussion.DiscussionClientInfo;
import com.mibetro.domain.model.discussion.DiscussionIdInfo;
import com.mibetro.domain.model.discussion.DiscussionInfo;
import com.mibetro.rest.ApiErrorCallback;
import com.mibetro.rest.api.CruChatsApiController;
import com.mibetro.rest.api.get_info.GetInfoApiController;
import com.mibetro.rest.api.get_info.PagedGetInfoApiController;
import com.mibetro.rest.api.get_info.factory.DiscussionGetClientInfoFactory;
import com.mibetro.rest.api.get_info.factory.DiscussionGetInfoFactory;
import com.mibetro.rest.dto.misc.HttpError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class RefreshDiscussionsMacro implements Runnable {
    private final ServerConfig mServerConfig;
    private final int mProviderId;
    private final DBDiscussionController mDiscussionDB;
    private final Collection<Integer> discussionsToUpdate;
    private final Callback mCallback;
    /**
     * Set in GetIdsObserver and read only when the client-info paging ends. It is a field because
     * it must survive between two asynchronous callbacks.
     */
    private List<Integer> mOutdatedDiscussionInfoIds;

    public RefreshDiscussionsMacro(Context context, ServerConfig serverConfig, int providerId, Integer discussionIdToLoad, Callback callbacks) {
        // A null id becomes an empty list. The run still fetches the id list and prunes stale
        // rows, but no id can match, so it finishes without requesting any details.
        this(context, serverConfig, providerId, discussionIdToLoad == null ? Collections.<Integer>emptyList() : Collections.singletonList(discussionIdToLoad), callbacks);
    }

    /**
     * The collection is stored as given, not copied, and is queried with contains for every
     * discussion the server returns.
     */
    public RefreshDiscussionsMacro(Context context, ServerConfig serverConfig, int providerId, Collection<Integer> discussionsToUpdate, Callback callbacks) {
        mDiscussionDB = new DBDiscussionController(context);
        mServerConfig = serverConfig;
        mProviderId = providerId;
        this.discussionsToUpdate = discussionsToUpdate;
        mCallback = callbacks;
    }

    @Override
    public void run() {
        // Only starts the chain. Nothing more happens until GetIdsObserver receives the id list or
        // an error.
        new CruChatsApiController(mServerConfig, new GetIdsObserver()).getForProvider(mProviderId, null);
    }

    /**
     * equals and hashCode compare the enclosing macro's provider id, server config and callback.
     * Observers from two macros built with the same values therefore count as equal.
     */
    private class GetIdsObserver implements CruChatsApiController.CruChatsApiCallback {
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            GetIdsObserver that = (GetIdsObserver) o;

            if (mProviderId != that.getProviderId()) return false;
            if (!mServerConfig.equals(that.getServerConfig())) return false;
            return mCallback.equals(that.getOriginalCallback());
        }

        @Override
        public int hashCode() {
            int result = mServerConfig.hashCode();
            result = 31 * result + mCallback.hashCode();
            result = 31 * result + mProviderId;
            return result;
        }

        private int getProviderId() {
            return mProviderId;
        }

        private ServerConfig getServerConfig() {
            return mServerConfig;
        }

        private Callback getOriginalCallback() {
            return mCallback;
        }

        @Override
        public void resultGetForProvider(List<DiscussionIdInfo> infos) {
            // Stays null until the first match, so null, not an empty list, signals that none of
            // the requested discussions are on the server.
            List<DiscussionIdInfo> discussionsToInsertOrUpdate = null;
            if (infos != null) {
                // Example: if the caller asked for {5, 9} and the server returns ids 3, 5 and 8,
                // only the entry for 5 is kept, and 9 is dropped because the server no longer
                // lists it.
                for (DiscussionIdInfo idInfo : infos) {
                    if (discussionsToUpdate.contains(idInfo.getId())) {
                        if (discussionsToInsertOrUpdate == null)
                            discussionsToInsertOrUpdate = new ArrayList<>();
                        discussionsToInsertOrUpdate.add(idInfo);
                    }
                }
            }
            // Runs before the early return, so stale local discussions are pruned even when no
            // requested id matched.
            mDiscussionDB.deleteRedundant(infos, mProviderId);

            if (discussionsToInsertOrUpdate == null) {
                mCallback.onFinish();
                return;
            }
            // Two separate queries are made. This one's ids are used later, when the client-info
            // paging finishes, and the next query's ids are sent right away.
            mOutdatedDiscussionInfoIds = mDiscussionDB.getOutdatedDiscussionInfoIds(discussionsToInsertOrUpdate, mProviderId, discussionsToUpdate);
            List<Integer> discussionsIds = mDiscussionDB.getOutdatedDiscussionIds(discussionsToInsertOrUpdate, mProviderId, discussionsToUpdate);

            PagedGetInfoApiController<DiscussionClientInfo, Integer> discussionGetClientInfoController =
                    new PagedGetInfoApiController<>(
                            new DiscussionGetClientInfoFactory(mServerConfig, mProviderId),
                            new DiscussionGetClientInfoObserver());
            discussionGetClientInfoController.getInfo(discussionsIds);
        }

        @Override
        public void notifyError(HttpError error) {
            mCallback.notifyError(error);
        }
    }

    private class DiscussionGetClientInfoObserver implements GetInfoApiController.GetInfoCallback<DiscussionClientInfo> {
        /**
         * Filled across all pages and then handed by reference to DiscussionGetInfoObserver, which
         * saves it at the very end.
         */
        List<DiscussionClientInfo> dynamicDiscussionsInfo = new ArrayList<>();

        @Override
        public void resultGetInfo(List<DiscussionClientInfo> result, boolean isLast) {
            if (result != null && !result.isEmpty()) {
                dynamicDiscussionsInfo.addAll(result);
            }

            // Pages before the last only accumulate, so the discussion-info request is started
            // once, after the final client-info page.
            if (!isLast) return;

            PagedGetInfoApiController<DiscussionInfo, Integer> discussionGetInfoController =
                    new PagedGetInfoApiController<>(new DiscussionGetInfoFactory(mServerConfig),
                            new DiscussionGetInfoObserver(dynamicDiscussionsInfo));
            discussionGetInfoController.getInfo(mOutdatedDiscussionInfoIds);
        }

        @Override
        public void notifyError(HttpError error) {
            mCallback.notifyError(error);
        }
    }

    private class DiscussionGetInfoObserver implements GetInfoApiController.GetInfoCallback<DiscussionInfo> {

        /**
         * Collects discussion info page by page, so nothing is written until the final page
         * arrives.
         */
        private final List<DiscussionInfo> staticDiscussionsInfo = new ArrayList<>();
        private final List<DiscussionClientInfo> dynamicDiscussionsInfo;

        DiscussionGetInfoObserver(List<DiscussionClientInfo> dynamicDiscussionsInfo) {
            this.dynamicDiscussionsInfo = dynamicDiscussionsInfo;
        }

        @Override
        public void resultGetInfo(List<DiscussionInfo> result, boolean isLast) {
            if (result != null && !result.isEmpty()) {
                staticDiscussionsInfo.addAll(result);
            }
            if (!isLast) return;

            // Client info is saved with the provider id and discussion info without it. onFinish
            // is reported only after both writes.
            mDiscussionDB.insertOrUpdate(dynamicDiscussionsInfo, mProviderId);
            mDiscussionDB.insertOrUpdate(staticDiscussionsInfo);
            mCallback.onFinish();
        }

        @Override
        public void notifyError(HttpError error) {
            mCallback.notifyError(error);
        }
    }

    public interface Callback extends ApiErrorCallback {
        void onFinish();
    }

    /**
     * A callback that does nothing, for callers that need neither the finish signal nor errors.
     * Errors passed to it are dropped.
     */
    public static class NullCallBack implements Callback {
        @Override
        public void notifyError(HttpError error) {

        }

        @Override
        public void onFinish() {

        }
    }
}
