/*
 * Downloads the new messages of one discussion and then loads any outdated sender and provider
 * records those messages refer to, reporting progress to a Callback. refreshMessages asks for
 * messages after the discussion's stored last-update time. DiscussionCallback saves each page and
 * requests the next one until the total size is reached, then records the sync date. If any
 * messages arrived, getClientInfoFromMessages refreshes outdated clients and then hands off to
 * getProvidersFromMessages, which refreshes outdated providers. onFinish is called at the end of
 * that chain, or straight away when no messages arrived or nothing is outdated. Errors go to a
 * separate notify method for each stage.
 */
package com.mibetro.common.api_macro;

import android.content.Context;

import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.data.remote.core.ServerConfig;
import com.mibetro.database.controllers.DBClientController;
import com.mibetro.database.controllers.DBDiscussionController;
import com.mibetro.database.controllers.DBMessageController;
import com.mibetro.database.controllers.DBProviderController;
import com.mibetro.domain.model.client.Client;
import com.mibetro.domain.model.client.ClientIdInfo;
import com.mibetro.domain.model.discussion.DiscussionClientInfo;
import com.mibetro.domain.model.discussion.DiscussionIdInfo;
import com.mibetro.domain.model.discussion.LinkedDiscussion;
import com.mibetro.domain.model.message.Message;
import com.mibetro.domain.model.provider.Provider;
import com.mibetro.domain.model.provider.ProviderIdInfo;
import com.mibetro.rest.ApiErrorCallback;
import com.mibetro.rest.api.ChatApiController;
import com.mibetro.rest.api.get_info.GetInfoApiController;
import com.mibetro.rest.api.get_info.PagedGetInfoApiController;
import com.mibetro.rest.api.get_info.factory.ClientGetInfoFactory;
import com.mibetro.rest.api.get_info.factory.ProviderGetInfoFactory;
import com.mibetro.rest.dto.misc.HttpError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import timber.log.Timber;

public class RefreshMessagesMacro {
    /**
     * Bound in the constructor to a single DiscussionCallback, so every getMessages response,
     * including the follow-up pages, lands in that one instance and its message list.
     */
    private final ChatApiController mChatApi;
    private final Callback mCallback;
    private final int mDiscussionId;
    private final int mProviderId;
    private final DBProviderController mProviderDB;
    private final DBDiscussionController mDiscussionDB;
    private final DBClientController mClientDB;
    private final DataStoreManager dataStoreManager;

    public RefreshMessagesMacro(Context context,
                                ServerConfig serverConfig,
                                int discussionId,
                                int providerId,
                                Callback callback,
                                DataStoreManager dataStoreManager
    ) {
        mDiscussionId = discussionId;
        mProviderId = providerId;
        mChatApi = new ChatApiController(serverConfig, new DiscussionCallback(context));
        mCallback = callback;
        mProviderDB = new DBProviderController(context);
        mDiscussionDB = new DBDiscussionController(context);
        mClientDB = new DBClientController(context);
        this.dataStoreManager = dataStoreManager;
    }

    public void refreshMessages() {

        LinkedDiscussion discussion = mDiscussionDB.get(mDiscussionId, mProviderId);
        // Stays 0 when the discussion is not stored locally.
        long afterDate = 0;
        if (discussion != null) {
            afterDate = discussion.getInfo().getDtLastUpdate();
        }
        // The first request passes null in the two positions that later pages fill with the offset
        // and the page size.
        mChatApi.getMessages(mProviderId, mDiscussionId, null, null, afterDate);
    }

    @SuppressWarnings("CodeBlock2Expr")
    private void getClientInfoFromMessages(final Collection<Message> messages) {
        // The TreeSet removes duplicates by id through the comparator, so three messages from
        // client 7 produce a single entry in the outdated-client query.
        Set<ClientIdInfo> idsSet = new TreeSet<>((one, other) -> {
            return one.getId() - other.getId();
        });

        for (Message message : messages) {
            ClientIdInfo msgSender = message.getSender();
            // Messages without a sender add nothing to the query.
            if (null != msgSender) {
                idsSet.add(msgSender);
            }
        }
        List<Integer> outdatedIds = mClientDB.getOutdatedClientIds(new ArrayList<>(idsSet));
        // When no client needs refreshing, the client stage is skipped and the provider stage
        // starts at once, so onFinish is still reached.
        if (outdatedIds == null || outdatedIds.isEmpty()) {
            getProvidersFromMessages(messages);
            return;
        }
        PagedGetInfoApiController<Client, Integer> clientApiController =
                new PagedGetInfoApiController<>(
                        new ClientGetInfoFactory(dataStoreManager.getServerConfig()),
                        new GetInfoApiController.GetInfoCallback<Client>() {
                            @Override
                            public void resultGetInfo(List<Client> result, boolean isLast) {
                                // Each page is reported to the caller and then saved. The provider
                                // stage starts only after the last page.
                                mCallback.onLoadClients(result, isLast);
                                mClientDB.insertOrUpdate(result);
                                if (isLast) {
                                    getProvidersFromMessages(messages);
                                }
                            }

                            @Override
                            public void notifyError(HttpError error) {
                                // On a client error this code neither starts the provider stage
                                // nor calls onFinish.
                                mCallback.notifyClientsError(error);
                            }
                        }
                );
        clientApiController.getInfo(outdatedIds);
    }

    private void getProvidersFromMessages(final Collection<Message> messages) {

        @SuppressWarnings("CodeBlock2Expr")
        Set<ProviderIdInfo> idsSet = new TreeSet<>((one, other) -> {
            return one.getId() - other.getId();
        });

        for (Message message : messages) {
            ProviderIdInfo providerIdInfo = message.getProvider();
            idsSet.add(providerIdInfo);
        }

        List<Integer> outdatedProviderIds = mProviderDB.getOutdatedProviderIds(new ArrayList<>(idsSet));
        if (outdatedProviderIds == null || outdatedProviderIds.isEmpty()) {
            mCallback.onFinish();
            return;
        }

        PagedGetInfoApiController<Provider, Integer> clientApiController =
                new PagedGetInfoApiController<>(
                        new ProviderGetInfoFactory(dataStoreManager.getServerConfig()),
                        new GetInfoApiController.GetInfoCallback<Provider>() {
                            @Override
                            public void resultGetInfo(List<Provider> result, boolean isLast) {
                                // Here the page is saved before it is reported, the reverse of the
                                // client stage. onFinish follows the last page.
                                mProviderDB.insertOrUpdate(result);
                                mCallback.onLoadProviders(result, isLast);
                                if (isLast) {
                                    mCallback.onFinish();
                                }
                            }

                            @Override
                            public void notifyError(HttpError error) {
                                // On a provider error this code does not call onFinish.
                                mCallback.notifyProvidersError(error);
                            }
                        }
                );
        clientApiController.getInfo(outdatedProviderIds);
    }

    /**
     * Each stage has its own error method, so a caller can tell whether messages, clients or
     * providers failed.
     */
    public interface Callback extends ApiErrorCallback {

        void onLoadMessagesChunk(List<Message> chunk, int discussionId);

        void onLoadMessagesComplete(List<Message> allMessages, int discussionId);

        void onLoadClients(List<Client> result, boolean isLast);

        void onLoadProviders(List<Provider> result, boolean isLast);

        void onFinish();

        void notifyMessagesError(HttpError error);

        void notifyClientsError(HttpError error);

        void notifyProvidersError(HttpError error);
    }

    /**
     * Supplies empty progress methods, so subclasses only need to implement onFinish and the error
     * methods.
     */
    public abstract static class GenericCallback implements Callback {

        @Override
        public void onLoadMessagesChunk(List<Message> chunk, int discussionId) {
            // do nothing
        }

        @Override
        public void onLoadMessagesComplete(List<Message> allMessages, int discussionId) {
            // do nothing
        }

        @Override
        public void onLoadClients(List<Client> result, boolean isLast) {
            // do nothing
        }

        @Override
        public void onLoadProviders(List<Provider> result, boolean isLast) {
            // do nothing
        }
    }

    private class DiscussionCallback implements ChatApiController.ChatApiCallback {
        private final List<Message> mAllMessages;
        private final DBMessageController mMessageDB;
        private final Context appContext;

        private DiscussionCallback(Context context) {
            mAllMessages = new ArrayList<>();
            // Holds the application context rather than the given one, so this long-lived callback
            // does not keep a short-lived context alive.
            appContext = context.getApplicationContext();
            mMessageDB = new DBMessageController(appContext);
        }

        @Override
        public void resultGetMessages(
                List<Message> messages,
                Integer offset,
                Integer limit,
                Integer totalSize,
                Map.Entry<Integer, Long> lastDiscussionAndDate
        ) {
            Timber.d("resultGetMessages: begin");
            // Every page is kept in memory for the final report and is also saved at once under
            // mDiscussionId.
            mAllMessages.addAll(messages);
            mMessageDB.insertOrUpdate(messages, mDiscussionId);
            // Example: with offset 0, limit 50 and total 120, the next requests use offsets 50 and
            // then 100. At offset 100, 150 is not below 120, so that page is the last.
            if (offset + limit < totalSize) {
                // The next page uses the discussion id and date returned with this response rather
                // than mDiscussionId and afterDate. The chunk is reported after that request has
                // been issued.
                mChatApi.getMessages(mProviderId, lastDiscussionAndDate.getKey(), (offset) + limit, limit, lastDiscussionAndDate.getValue());
                mCallback.onLoadMessagesChunk(messages, mDiscussionId);
            } else {
                mCallback.onLoadMessagesComplete(mAllMessages, mDiscussionId);
                // The sync date is written only once the final page has arrived.
                mDiscussionDB.updateSyncDate(mDiscussionId);

                // With no messages there are no senders or providers to check, so the run finishes
                // here.
                if (mAllMessages.isEmpty()) {
                    mCallback.onFinish();
                } else {
                    getClientInfoFromMessages(mAllMessages);
                }
            }
        }

        /**
         * This macro only calls getMessages, so the mark-as-read and audience results are left
         * empty.
         */
        @Override
        public void resultMarkAsRead(List<DiscussionIdInfo> infos) {

        }

        @Override
        public void resultUpdateAudience(DiscussionClientInfo clients) {

        }

        @Override
        public void notifyError(HttpError error) {
            mCallback.notifyMessagesError(error);
        }

    }
}
