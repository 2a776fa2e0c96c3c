/*
 * Turns each kind of incoming push message into an Intent that describes what to open: an
 * app-specific action string, plus extras naming the target activity class, the desired launch
 * flags (clear top), the provider and discussion ids, and an AfterNotification marker set to true.
 * The base handler chooses which method runs for a message; the methods here only build Intents.
 * The one exception is processOfflineDiscussionSynced, which first schedules a sync status check.
 * Most messages target DashboardActivity, while the region update targets UrlSyncActivity.
 */
package com.mibetro.getcrupros.notifications;

import android.content.Context;
import android.content.Intent;

import com.mibetro.common.notification.AbsPushHandler;
import com.mibetro.common.ui.urlsync.UrlSyncActivity;
import com.mibetro.getcrupros.ui.dashboard.DashboardActivity;
import com.mibetro.getcrupros.work.SyncServiceWorker;

public class PushHandler extends AbsPushHandler {

    /**
     * Package-private, and created by FCMService, which passes itself as the context.
     */
    PushHandler(Context context) {
        super(context);
    }

    @Override
    protected Intent processPNMessage(MessageParams params) {
        // The target class and launch flags travel as extras rather than being set on the Intent
        // itself, so they take effect only where a reader of these extras applies them. The ids
        // are copied from the message params unchecked.
        return new Intent().setAction("com.mibetro.getcrupros.action.NEW_MESSAGE")
                .putExtra("DesiredIntentFlags", Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("TargetClass", DashboardActivity.class)
                .putExtra("ProviderId", params.providerId)
                .putExtra("AfterNotification", true)
                .putExtra("DiscussionId", params.discussionId);
    }

    @Override
    protected Intent processProviderListChanged(MessageParams params) {
        // Provider-level changes carry only the provider id, with no discussion id, unlike the
        // message, participant and removal cases.
        return new Intent().setAction("com.mibetro.getcrupros.action.PROVIDER_LIST_CHANGED")
                .putExtra("DesiredIntentFlags", Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("TargetClass", DashboardActivity.class)
                .putExtra("AfterNotification", true)
                .putExtra("ProviderId", params.providerId);
    }

    @Override
    protected Intent processClientRoleChanged(MessageParams params) {
        return new Intent().setAction("com.mibetro.getcrupros.action.CLIENT_ROLE_CHANGED")
                .putExtra("DesiredIntentFlags", Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("TargetClass", DashboardActivity.class)
                .putExtra("AfterNotification", true)
                .putExtra("ProviderId", params.providerId);
    }

    @Override
    protected Intent processParticipantsChanged(MessageParams params) {
        // Participant changes carry both the provider and the discussion id, the same as new
        // messages, removals, offline syncs and upcoming visits.
        return new Intent().setAction("com.mibetro.getcrupros.action.PARTICIPANTS_CHANGED")
                .putExtra("DesiredIntentFlags", Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("TargetClass", DashboardActivity.class)
                .putExtra("AfterNotification", true)
                .putExtra("ProviderId", params.providerId)
                .putExtra("DiscussionId", params.discussionId);
    }

    @Override
    protected Intent processRemovedFromDiscussion(MessageParams params) {
        return new Intent().setAction("com.mibetro.getcrupros.action.REMOVED_FROM_DISCUSSION")
                .putExtra("DesiredIntentFlags", Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("AfterNotification", true)
                .putExtra("TargetClass", DashboardActivity.class)
                .putExtra("ProviderId", params.providerId)
                .putExtra("DiscussionId", params.discussionId);
    }

    @Override
    protected Intent processCmdUpdateRegion(MessageParams params) {
        // The region update carries no ids and targets UrlSyncActivity instead of the dashboard.
        return new Intent().setAction("com.mibetro.getcrupros.action.CMD_UPDATE_REGION")
                .putExtra("DesiredIntentFlags", Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("AfterNotification", true)
                .putExtra("TargetClass", UrlSyncActivity.class);
    }

    @Override
    protected Intent processBulkDiscussionChanged(MessageParams params) {
        // IsMultiProvider is true exactly when params.singleProvider is 0, so a message with
        // singleProvider 1 yields false. The two bulk handlers below use the same rule.
        return new Intent().setAction("com.mibetro.getcrupros.action.BULK_DISCUSSIONS_CHANGED")
                .putExtra("DesiredIntentFlags", Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("TargetClass", DashboardActivity.class)
                .putExtra("AfterNotification", true)
                .putExtra("ProviderId", params.providerId)
                .putExtra("IsMultiProvider", (params.singleProvider == 0));
    }

    @Override
    protected Intent processBulkParticipantsChanged(MessageParams params) {
        return new Intent().setAction("com.mibetro.getcrupros.action.BULK_PARTICIPANTS_CHANGED")
                .putExtra("DesiredIntentFlags", Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("AfterNotification", true)
                .putExtra("TargetClass", DashboardActivity.class)
                .putExtra("ProviderId", params.providerId)
                .putExtra("IsMultiProvider", (params.singleProvider == 0));
    }

    @Override
    protected Intent processBulkRemovedFromDiscussion(MessageParams params) {
        return new Intent().setAction("com.mibetro.getcrupros.action.BULK_REMOVED_FROM_DISCUSSIONS")
                .putExtra("DesiredIntentFlags", Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("AfterNotification", true)
                .putExtra("TargetClass", DashboardActivity.class)
                .putExtra("ProviderId", params.providerId)
                .putExtra("IsMultiProvider", (params.singleProvider == 0));
    }

    @Override
    protected Intent processActiveWoMayBeChanged(MessageParams params) {
        // This is a bare action with no extras: no target class, flags, ids or AfterNotification
        // marker are attached.
        return new Intent().setAction("com.mibetro.getcrupros.action.ACTION_ACTIVE_WO_MAY_BE_CHANGED");
    }

    @Override
    protected Intent processOfflineDiscussionSynced(MessageParams params) {
        // The check is scheduled before the Intent is built, so it is queued whenever this message
        // type is handled, whatever then happens to the returned Intent.
        SyncServiceWorker.scheduleImmediateSyncStatusCheck(mContext);
        return new Intent().setAction("com.mibetro.getcrupros.action.OFFLINE_DISCUSSION_SYNCED")
                .putExtra("DesiredIntentFlags", Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("TargetClass", DashboardActivity.class)
                .putExtra("ProviderId", params.providerId)
                .putExtra("AfterNotification", true)
                .putExtra("DiscussionId", params.discussionId);
    }

    @Override
    protected Intent processUpcomingVisit(MessageParams params) {
        return new Intent().setAction("com.mibetro.getcrupros.action.UPCOMING_VISIT")
                .putExtra("DesiredIntentFlags", Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("TargetClass", DashboardActivity.class)
                .putExtra("ProviderId", params.providerId)
                .putExtra("AfterNotification", true)
                .putExtra("DiscussionId", params.discussionId);
    }
}
