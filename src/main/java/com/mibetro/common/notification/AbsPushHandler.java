/*
 * Turns incoming push data into app actions. onFCMMessageReceived() parses the "extra" JSON into
 * MessageParams, and sendNotification() dispatches on its type to a subclass hook that builds an
 * Intent. A returned intent gets the alert text and the silent flag attached, and is sent as an
 * ordered broadcast limited to this package. Some types run work directly instead, such as
 * refreshing providers, scheduling a discussion update or cleaning filters, and broadcast nothing.
 */
package com.mibetro.common.notification;

import android.content.Context;
import android.content.Intent;

import com.mibetro.common.base.BaseApplication;
import com.mibetro.common.filtering.FilterWoTypeCleaner;
import com.mibetro.common.work.UpdateDiscussionWorker;
import com.mibetro.data.local.Prefs;
import com.mibetro.rest.GsonUtil;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * common push message handler
 * receives server PA message and delivers it to the app as an ordered broadcast
 */
public abstract class AbsPushHandler {
    protected final Context mContext;

    private final Gson mGson;

    public AbsPushHandler(Context context) {
        mContext = context;;
        mGson = GsonUtil.getGson();
    }

    void onFCMMessageReceived(String from, Map<String, String> data) {
        Timber.e("onFCMMessageReceived(): from: %s", from);
        Timber.e("onFCMMessageReceived(): data: %s", data);

        if (data == null) {
            return;
        }

        // An empty map is ignored. A missing "extra" key gives a null JSON string, which Gson
        // turns into null params, so sendNotification() then does nothing.
        if (!data.isEmpty()) {
            // Only the exact string "1" marks a push silent; any other value or a missing key
            // means it is shown.
            boolean isSilent = data.containsKey("silent") && data.get("silent").equals("1"); //silent pushes are not displayed as notifications
            MessageParams params = mGson.fromJson(data.get("extra"), MessageParams.class);
            sendNotification(params, data.get("alert"), isSilent);
        }
    }

    private void sendNotification(MessageParams params, String msg, boolean isSilent) {
        Timber.e("sendNotification(): msg: %s", msg);
        Timber.e("sendNotification(): params: %s", mGson.toJson(params));

        Prefs preferences = BaseApplication.getPreferences();
        int clientId = preferences.getClientId();
        boolean shouldUpdateUrls = preferences.getAppShouldUpdateUrls();

        // Messages are dropped unless a client id is stored (non-zero), the message names that
        // same client, and no URL update is pending. Once a type 1000 message sets that flag,
        // later messages are ignored until the flag is cleared.
        if (clientId != 0 && params != null && clientId == params.clientId && !shouldUpdateUrls) {
            //let's now handle received notification type
            Intent intent = null;
            // A type with no case, as well as types 10 and 998, leaves intent null, so nothing is
            // broadcast.
            switch (params.type) {
                case 0:
                    intent = processPNMessage(params);
                    break;
                case 1:
                    // The refresh is started before the intent is built, and this case waits for
                    // doWork() to return before broadcasting.
                    new ProvidersRefresher().doWork(mContext);
                    intent = processProviderListChanged(params);
                    break;
                case 2:
                    intent = processParticipantsChanged(params);
                    break;
                case 3:
                    intent = processRemovedFromDiscussion(params);
                    break;
                case 4:
                    new ProvidersRefresher().doWork(mContext);
                    intent = processClientRoleChanged(params);
                    break;
                case 5:
                    intent = processBulkDiscussionChanged(params);
                    break;
                case 6:
                    intent = processBulkParticipantsChanged(params);
                    break;
                case 7:
                    intent = processBulkRemovedFromDiscussion(params);
                    break;
                case 8:
                    intent = processOfflineDiscussionSynced(params);
                    break;
                case 9:
                    intent = processUpcomingVisit(params);
                    break;
                case 10: // update discussion in background
                    UpdateDiscussionWorker.schedule(mContext, params.providerId, params.discussionId);
                    break;
                case 999:
                    intent = processActiveWoMayBeChanged(params);
                    break;
                case 1000://mark server config urls for update
                    // Set before the region intent is built; from here on, the check above rejects
                    // further messages.
                    preferences.setAppShouldUpdateUrls(true);
                    intent = processCmdUpdateRegion(params);
                    break;
                case 998:
                    new FilterWoTypeCleaner().doWork(mContext, params.providerIds);
                    break;

            }
            Timber.e("sendNotification(): intent: %s", intent);
            if (intent != null) {
                intent.putExtra("PNMessage", msg);
                intent.putExtra("PNSilent", isSilent);
                // Restricting the package keeps the broadcast inside this app.
                intent.setPackage(mContext.getPackageName());
                //ordered broadcast, so activity receivers can consume it before the notification receiver gets it
                mContext.sendOrderedBroadcast(intent, null);
            }
        }
    }

    /**
     * Gson target for the "extra" JSON, with short keys mapped to fields. A missing numeric key
     * leaves 0, so a message without "T" dispatches as type 0. A missing "PS" leaves providerIds
     * null.
     */
    public static class MessageParams {
        @Expose
        @SerializedName("T")
        public int type;
        @Expose
        @SerializedName("C")
        public int clientId;
        @Expose
        @SerializedName("P")
        public int providerId;
        @Expose
        @SerializedName("D")
        public int discussionId;
        @Expose
        @SerializedName("SP")
        public int singleProvider;
        @Expose
        @SerializedName("PS")
        public List<Integer> providerIds;
    }

    /**
     * Each hook returns the intent to broadcast, or null to send nothing.
     */
    protected abstract Intent processPNMessage(MessageParams params);
    protected abstract Intent processProviderListChanged(MessageParams params);
    protected abstract Intent processRemovedFromDiscussion(MessageParams params);
    protected abstract Intent processClientRoleChanged(MessageParams params);
    protected abstract Intent processParticipantsChanged(MessageParams params);
    protected abstract Intent processBulkDiscussionChanged(MessageParams params);
    protected abstract Intent processBulkParticipantsChanged(MessageParams params);
    protected abstract Intent processBulkRemovedFromDiscussion(MessageParams params);
    protected abstract Intent processActiveWoMayBeChanged(MessageParams params);
    protected abstract Intent processOfflineDiscussionSynced(MessageParams params);
    protected abstract Intent processUpcomingVisit(MessageParams params);
    protected abstract Intent processCmdUpdateRegion(MessageParams params);
}
