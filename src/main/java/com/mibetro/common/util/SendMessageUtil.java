/*
 * Sends the messages of one discussion one at a time and keeps the local message database in step
 * with each outcome. sendMessage stores a message and queues a Worker on a one-thread executor.
 * Each Worker does one of three things: it posts its message and waits for its Callback; when
 * offline in a WO discussion, it marks its message and every still-queued one as pending;
 * otherwise it deletes them all. The Callback writes the server's result or error into the
 * database, then reports to the observer if one is set, and otherwise through a local broadcast.
 * The discussion id, network state and WO flag are shared fields that later workers read.
 */
package com.mibetro.common.util;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mibetro.common.messages.SentMessageWithoutCallback;
import com.mibetro.data.remote.core.ServerConfig;
import com.mibetro.database.controllers.DBDiscussionController;
import com.mibetro.database.controllers.DBMessageController;
import com.mibetro.domain.model.discussion.DiscussionClientInfo;
import com.mibetro.domain.model.discussion.DiscussionInfo;
import com.mibetro.domain.model.discussion.LinkedDiscussion;
import com.mibetro.domain.model.message.FileMessage;
import com.mibetro.domain.model.message.Message;
import com.mibetro.domain.model.message.MessageTypeEnum;
import com.mibetro.domain.model.message.PlacemarkMessage;
import com.mibetro.domain.platform.MibetroApplication;
import com.mibetro.domain.platform.network.state.NetworkState;
import com.mibetro.rest.IFileSource;
import com.mibetro.rest.ServerErrorCode;
import com.mibetro.rest.api.SendMessageApiController;
import com.mibetro.rest.api.SendMessageApiController.SendMessageApiCallback;
import com.mibetro.rest.dto.misc.HttpError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class SendMessageUtil {

    private DBMessageController mMessageDB;
    private int mProviderId;
    private int mDiscussionId;
    private Context mContext;
    private ServerConfig mServerConfig;
    /**
     * Stays null until a worker has looked the discussion up, and isWoDiscussion reads null as not
     * a WO discussion.
     */
    private Boolean isWODiscussion;
    private SendMessageApiCallback mCallback;
    private DBDiscussionController mDiscussionDB;

    /**
     * Read when each worker runs, not when its message is queued, so setConnectionState affects
     * every message still waiting.
     */
    private NetworkState networkState = NetworkState.ONLINE;

    private final BlockingDeque<Runnable> mMessageQueue = new LinkedBlockingDeque<>();
    /**
     * Core size 0, maximum 1 and an unbounded queue mean a single thread runs the workers in
     * submission order and exits when idle. The queue holds only the workers that have not started
     * yet.
     */
    private final ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(0, 1,
            0L, TimeUnit.MILLISECONDS, mMessageQueue);

    public SendMessageUtil(Context context, int providerId, int discussionId, SendMessageApiCallback callback,
                           ServerConfig serverConfig) {
        // Kept as the application context, which outlives any activity passed in and is used for
        // every broadcast below.
        mContext = context.getApplicationContext();
        mMessageDB = new DBMessageController(context);
        mDiscussionDB = new DBDiscussionController(context);
        mDiscussionId = discussionId;
        mProviderId = providerId;
        mServerConfig = serverConfig;

        mCallback = callback;
    }

    /**
     * A new or null observer affects only results that arrive afterwards; with null, results go
     * out as local broadcasts instead.
     */
    public void setObserver(SendMessageApiCallback callback) {
        mCallback = callback;
    }

    /**
     * Saves first so the message exists locally before the send, then queues it behind any earlier
     * messages.
     */
    public void sendMessage(Message message) {
        mMessageDB.insertOrUpdate(message, mDiscussionId);
        Runnable worker = new Worker(message);
        mExecutor.execute(worker);
    }

    /**
     * Lists the messages still waiting in the queue, not counting the one whose worker is running;
     * the cast holds because sendMessage queues only Worker objects.
     */
    public List<Message> getMessages() {
        List<Runnable> runnables = new ArrayList<>(mExecutor.getQueue());
        List<Message> messages = new ArrayList<>(runnables.size());

        for(Runnable runnable : runnables) {
            Worker worker = (Worker)runnable;
            messages.add(worker.mMessage);
        }

        return messages;
    }

    public SendMessageApiCallback getCallback() {
        return mCallback;
    }

    /**
     * After a successful send, moves each queued message's dt_updated just past the sent one, e.g.
     * a sent time of 1000 gives two waiting messages 1001 and 1002.
     */
    private void updateLocalMessages(Message sentMessage) {
        List<Message> messages = getMessages();
        if(!messages.isEmpty()) { // correct dt_updated for delayed/pending messages
            long dtUpdated = sentMessage.getDtUpdated();
            int addition = 1;
            for (Message message : messages) {
                // messages in the queue already in db, only need to correct dt_updated,
                // set addition ++ to make them sorted
                message.setDtUpdated(dtUpdated + addition++);

                // mDiscussionId may just have been set from the server response, so messages
                // created before the discussion existed get its id.
                if (message.getDiscussionId() == 0 && mDiscussionId != 0) {
                    message.setDiscussionId(mDiscussionId);
                }
            }
        }
        // Also runs when nothing is queued, passing an empty list.
        mMessageDB.insertOrUpdate(messages, mDiscussionId);
    }

    /**
     * Removes the failed message and every queued one from the database; clearing the queue means
     * their workers never run, so those later messages are dropped too.
     */
    private void deleteLocalMessages(int sentMessageId) {
        List<Integer> ids = new ArrayList<>();
        ids.add(sentMessageId);

        List<Message> messages = getMessages();
        for(Message message : messages) {
            ids.add(message.getId());
        }

        mMessageDB.delete(ids);
        mMessageQueue.clear();
    }

    /**
     * Marks the current message and every queued one as pending and logs one offline analytics
     * event per message: media for image, audio and video files, file for other files, message
     * otherwise. It then saves them and empties the queue so none of them is sent now.
     */
    private void markMessagesAsPending(Message sentMessage) {
        List<Message> messages = getMessages();
        messages.add(sentMessage);

        for(Message message : messages) {
            message.setPending(true);

            MibetroApplication application = MibetroApplication.getInstance();
            if(message.getType() == MessageTypeEnum.MEDIA_FILE) {
                FileMessage fileMessage = (FileMessage) message;
                switch (fileMessage.getFileType()) {
                    case IMAGE:
                    case AUDIO:
                    case VIDEO:
                        application.analytics.trackOfflineAction("media");
                        break;
                    default:
                        application.analytics.trackOfflineAction("file");
                        break;
                }
            } else {
                application.analytics.trackOfflineAction("message");
            }
        }

        mMessageDB.insertOrUpdate(messages, mDiscussionId);
        mMessageQueue.clear();
    }

    private boolean isWoDiscussion() {
        return isWODiscussion == null ? false : isWODiscussion;
    }

    public void setConnectionState(NetworkState networkState) {
        this.networkState = networkState;
    }

    /**
     * Stops accepting new messages; with the standard ThreadPoolExecutor, workers already queued
     * still run and a later sendMessage call is rejected with an exception.
     */
    public void shutdown() {
        mExecutor.shutdown();
    }

    /**
     * Sends one message and holds the executor thread until that message's answer has been
     * handled, so the next message is not sent before the previous result is stored.
     */
    private class Worker implements Runnable {
        private final Message mMessage;
        private final Callback mCallback = new Callback();
        private IFileSource fileSource;
        /**
         * Single permit: run takes it before sending, then blocks on a second acquire until a
         * Callback method gives it back.
         */
        private final Semaphore semaphore = new Semaphore(1);

        Worker(Message message) {
            mMessage = message;
            fileSource = null;
        }

        @Override
        public void run() {
            Timber.d("send message: id = " + mMessage.getId() + "; providerId = " + mProviderId +
                    "; discussionId = " + mDiscussionId);
            LinkedDiscussion discussion;
            // Looks the type up only for an existing discussion and only while the flag is unset;
            // if the lookup finds nothing, the flag stays null and the next worker tries again.
            if (isWODiscussion == null && mDiscussionId > 0) {
                discussion = mDiscussionDB.get(mDiscussionId, mProviderId);
                Timber.d("send message: discussion type: %s", discussion != null ? discussion.getInfo().getType() : null);

                if (discussion != null) {
                    isWODiscussion = discussion.getInfo().getType() == DiscussionInfo.Type.WO_DISCUSSION;
                }
            }
            try {
                // Takes the only permit so that the acquire after sending has to wait.
                semaphore.acquire();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (networkState == NetworkState.ONLINE) {
                if (mMessage.getType() == MessageTypeEnum.MEDIA_FILE) {
                    // The file source is built before sending; for other message types fileSource
                    // stays null when handed to the api controller.
                    updateMediaMessageForUpload((FileMessage) mMessage);
                }

                // The discussion's last stored message date is passed along with the message.
                new SendMessageApiController(mServerConfig, mCallback).
                        sendMessage(mProviderId, this.mMessage, fileSource, mMessageDB.getLastMessageDateForDiscussion(mDiscussionId));

                Timber.d("send message: id = %s", mMessage.getId());
                // blocks until the callback releases the permit
                try {
                    semaphore.acquire();
                } catch (InterruptedException ignore) {
                    Timber.e(ignore);
                }
                Timber.d("send message: lock released ");
            } else if (NetworkState.suitableForOffline(networkState) && isWoDiscussion()) {
                Timber.d("send message: poor connection and WO discussion, so mark messages as pending!");
                markMessagesAsPending(mMessage);
                notifyMessagesBecomeOffline(mDiscussionId, mProviderId);
                requestSyncIfNecessary();
            } else {
                // Any other state, including offline in a discussion not known to be WO, discards
                // this message and all queued ones.
                deleteLocalMessages(mMessage.getId());
            }
        }

        /**
         * Conversion is requested only for images flagged for JPEG. The stored file size is then
         * replaced by the converted size, or by 0 if no source could be made.
         */
        private void updateMediaMessageForUpload(FileMessage message) {
            boolean convertToJpeg = message.isConvertImageToJpeg() &&
                    message.getFileType() == FileMessage.FileType.IMAGE;
            fileSource = FileSourceImpl.fromUri(message.getUri(), convertToJpeg,
                    FileMetadata.fromFileMessage(message), mContext);
            if (convertToJpeg) {
                message.setFileSize(fileSource != null ? fileSource.getMetadata().getSize() : 0);
            }
        }

        /**
         * Fallback when no observer is set: a local broadcast carrying the result as JSON plus the
         * discussion id.
         */
        private void notifySentMessageWithoutCallback(SentMessageWithoutCallback responseData) {
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(mContext);
            Intent intent = new Intent("BroadcastMessageWithoutCallback");
            intent.putExtra("NoCallbackMessageResponse", responseData.toJsonString());
            intent.putExtra("DiscussionId", mDiscussionId);
            broadcastManager.sendBroadcast(intent);
        }

        /**
         * Sent as an ordered app-wide broadcast with no receiver permission, carrying both ids.
         */
        private void notifyMessagesBecomeOffline(int discussionId, int providerId) {
            Intent intent = new Intent("BroadcastMessagesBecomeOffline");
            intent.putExtra("DiscussionId", discussionId);
            intent.putExtra("ProviderId", providerId);

            mContext.sendOrderedBroadcast(intent, null);
        }

        /**
         * Acts only for a stored WO discussion not already marked pending, so later offline
         * messages in the same discussion add no further broadcast while it stays pending. The
         * discussion is marked pending and moved to the top before the broadcast.
         */
        private void requestSyncIfNecessary() {
            Timber.d("requestSyncIfNecessary() called");
            LinkedDiscussion discussion = mDiscussionDB.get(mDiscussionId, mProviderId);

            if (discussion != null && !discussion.hasPendingData()
                    && discussion.getInfo().getType() == DiscussionInfo.Type.WO_DISCUSSION) {
                Timber.d("requestSyncIfNecessary() actually send broadcast");
                mDiscussionDB.markDiscussionAsPending(mDiscussionId, mProviderId);
                mDiscussionDB.moveDiscussionToTop(mDiscussionId, mProviderId);

                Intent syncRequired = new Intent(mContext.getPackageName() + ".broadcast.SYNC_REQUIRED");
                mContext.sendBroadcast(syncRequired, null);
            }
        }

        /**
         * Handles the send result for this worker's message and, as its last step in every branch,
         * gives back the worker's permit.
         */
        private class Callback implements SendMessageApiCallback {

            @Override
            public void resultSendMessage(Message messageResult, List<Message> updates,
                                          DiscussionInfo discussionInfo,
                                          Map.Entry<Integer, Integer> messageIds) {
                // Set before any write so updateLocalMessages, the database calls below and later
                // workers use the id the server returned, which matters when this message created
                // the discussion.
                mDiscussionId = messageIds.getValue(); // discussion id

                messageResult.normalizeDtUpdated();
                if (messageResult.getType() == MessageTypeEnum.MEDIA_FILE) {
                    ((FileMessage) messageResult).setUri(((FileMessage) mMessage).getUri());
                }
                // Returned discussion info is stored with client info built from this message's
                // time, text and, for a placemark, its address, and the discussion moves to the
                // top.
                if (discussionInfo != null) {
                    mDiscussionDB.insertOrUpdate(discussionInfo);

                    String formattedAddress = null;
                    if (messageResult.getType() == MessageTypeEnum.PLACEMARK) {
                        formattedAddress = ((PlacemarkMessage) messageResult).getAddress().getFormattedAddress();
                    }
                    DiscussionClientInfo clientInfo = new DiscussionClientInfo(discussionInfo.getId(),
                            messageResult.getDtUpdated(), messageResult.getDtUpdated(),
                            messageResult.getText(), null, formattedAddress, DiscussionClientInfo.Audience.ALL, 1, null, null,
                            false, null);
                    mDiscussionDB.insertOrUpdate(clientInfo, mProviderId);
                    mDiscussionDB.moveDiscussionToTop(discussionInfo.getId(), mProviderId);
                }

                // Queued messages are re-dated first, then the sent message's row is replaced
                // using both ids from the entry, then the server's other updates are saved under
                // the discussion id.
                updateLocalMessages(messageResult);
                mMessageDB.replace(messageResult, messageIds.getKey(), messageIds.getValue());

                mMessageDB.insertOrUpdate(updates, messageIds.getValue());

                if (SendMessageUtil.this.mCallback != null) {
                    SendMessageUtil.this.mCallback.resultSendMessage(messageResult, updates, discussionInfo, messageIds);
                } else {
                    notifySentMessageWithoutCallback(SentMessageWithoutCallback.fromOkResponse(messageResult, updates, discussionInfo, messageIds));
                }

                // Released after all writes and notifications, so the next worker starts only once
                // this result is fully stored.
                semaphore.release();
            }

            @Override
            public void notifyError(HttpError httpError) {
                Timber.d("send message failed: error -- %s", new Gson().toJson(httpError));
                // A server-unavailable error in a WO discussion takes the offline path and is not
                // reported to the observer; every other error deletes the message and the queued
                // ones and is then reported.
                if (isWoDiscussion() && httpError.getInternalCode() == ServerErrorCode.SERVER_UNAVAILABLE) {
                    Timber.d("send message failed: mark message as pending ");
                    markMessagesAsPending(mMessage);
                    notifyMessagesBecomeOffline(mDiscussionId, mProviderId);
                    requestSyncIfNecessary();
                    semaphore.release();
                } else {
                    deleteLocalMessages(mMessage.getId());
                    if (SendMessageUtil.this.mCallback != null) {
                        SendMessageUtil.this.mCallback.notifyError(httpError);
                    } else {
                        notifySentMessageWithoutCallback(SentMessageWithoutCallback.fromErrorResponse(httpError));
                    }
                    semaphore.release();
                }
            }
        }
    }
}
