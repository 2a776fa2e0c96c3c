/*
 * Shows one discussion's messages and routes what the user does in it. Sending goes through
 * SendMessageUtil, or, for files aimed at a visit, into the pending visit file table that
 * SyncServiceWorker handles. Bot links and chosen actions go through WonbotSendRequestCommand,
 * whose answers reach WonBotCallback and may open WonBotActivity or chain another request.
 * mAttachVisitId is state shared by the attach menu, the two destination dialogs and sendMessage,
 * and it is reset on every attach choice. Broadcasts received while the screen is resumed refresh
 * the list or close the chat, and some of them stop the notification for this discussion.
 */
package com.mibetro.getcrupros;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;

import com.mibetro.common.activity.abs_activity.AbsChatActivity;
import com.mibetro.common.activity.abs_activity.AbsLocalHtmlActivity;
import com.mibetro.common.error.ErrorDialogHandler;
import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.common.managers.FileNameValidator;
import com.mibetro.common.notification.ActivityBroadcastReceiver;
import com.mibetro.common.permission.LocationPermissionManager;
import com.mibetro.common.ui.ImageThumbnailPlague;
import com.mibetro.common.ui.RoundCornersImageView;
import com.mibetro.common.ui.dialog.AlertDialogFactory;
import com.mibetro.common.ui.dialog.AlertDialogFragment;
import com.mibetro.common.ui.list_adapter.AbsMessageListAdapter;
import com.mibetro.common.ui.list_adapter.FilterableListAdapter;
import com.mibetro.common.util.AttachMediator;
import com.mibetro.common.util.DateTimeUtil;
import com.mibetro.common.util.SendMessageUtil;
import com.mibetro.common.util.html.SmartViewClient;
import com.mibetro.common.util.html.attr.AttrDetector;
import com.mibetro.common.util.ipc.BrowserAdapter;
import com.mibetro.common.util.ipc.EmailAdapter;
import com.mibetro.database.controllers.DBClientController;
import com.mibetro.database.controllers.DBDiscussionController;
import com.mibetro.database.controllers.DBPendingVisitFileController;
import com.mibetro.domain.model.client.Client;
import com.mibetro.domain.model.client.ClientIdInfo;
import com.mibetro.domain.model.config.WonBotConfig;
import com.mibetro.domain.model.discussion.DiscussionClientInfo;
import com.mibetro.domain.model.discussion.DiscussionInfo;
import com.mibetro.domain.model.discussion.LinkedDiscussion;
import com.mibetro.domain.model.message.FileMessage;
import com.mibetro.domain.model.message.Message;
import com.mibetro.domain.model.message.MessageTypeEnum;
import com.mibetro.domain.model.message.PendingAction;
import com.mibetro.domain.model.message.SmartMessage;
import com.mibetro.domain.model.visit.PendingVisitFile;
import com.mibetro.domain.model.visit.VisitInfo;
import com.mibetro.domain.platform.network.state.NetworkState;
import com.mibetro.getcrupros.documents.EditDocumentActivity;
import com.mibetro.getcrupros.intent_param.ParamStorageImpl;
import com.mibetro.getcrupros.offline.BaseOfflineActionCallback;
import com.mibetro.getcrupros.ui.dialog.VisitSelectionDialogFragment;
import com.mibetro.getcrupros.ui.dialog.choose_attachment_destination.AttachmentDestination;
import com.mibetro.getcrupros.ui.dialog.choose_attachment_destination.ChooseAttachmentDestinationDialog;
import com.mibetro.getcrupros.ui.participants.ParticipantsActivity;
import com.mibetro.getcrupros.utils.WonbotSendRequestCommand;
import com.mibetro.getcrupros.work.SyncServiceWorker;
import com.mibetro.rest.GsonUtil;
import com.mibetro.rest.ServerErrorCode;
import com.mibetro.rest.api.ChatApiController;
import com.mibetro.rest.api.WonBotApiController;
import com.mibetro.rest.dto.misc.HttpError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import dagger.hilt.android.AndroidEntryPoint;
import timber.log.Timber;

/**
 * The conversation of one discussion: messages, sending text and files, the audience of new
 * messages, and the menu to the discussion's available actions, participants and internal notes.
 * Extras: "ProviderId", "DiscussionId", optionally "DiscussionPendingSmartAction" (an action
 * chosen on another screen and carried out here once the discussion is loaded).
 * In a work order with visits, files are attached to the chat, the last visit or an earlier one.
 */
@AndroidEntryPoint
public class ChatActivity extends Hilt_ChatActivity
        implements ChooseAttachmentDestinationDialog.Callback, VisitSelectionDialogFragment.Callback {

    /**
     * These errors close the chat instead of only showing an error.
     */
    private static final List<ServerErrorCode> FALLBACK_CODES =
            Arrays.asList(ServerErrorCode.NOT_CONNECTED_WITH_PROVIDER,
                    ServerErrorCode.NOT_INVOLVED_INTO_DISCUSSION,
                    ServerErrorCode.NO_ACCESS_TO_DISCUSSION);

    @Inject
    FileNameValidator fileNameValidator;

    /**
     * Injected by Hilt while super.onCreate runs. It supplies the server config for every API
     * client and the client id that tells own messages apart in setAuthor.
     */
    @Inject
    DataStoreManager dataStoreManager;

    /**
     * Rebuilt in initAPI for each discussion. Every bot request built in sendBotRequest uses the
     * current instance.
     */
    private WonBotApiController mWonBotApi;
    /**
     * The last bot request built by sendBotRequest. It is kept so the permission result with code
     * 9 can run it once the user has answered the location prompt.
     */
    private WonbotSendRequestCommand mWonbotSendRequestCommand;
    /**
     * A single instance for the screen: perform uses it, and results under request code 318 are
     * handed to it in onActivityResult.
     */
    private final OfflineActionCallback mOfflineActionCallback = new OfflineActionCallback();
    /**
     * The visit the files of the current attach menu choice go to; null sends them to the chat.
     */
    private Integer mAttachVisitId;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected int getMenuLayoutId() {
        return R.menu.chat;
    }

    @Override
    protected int getAttachMenuLayoutId() {
        return R.menu.chat_attach;
    }

    /**
     * Only the camera permission is asked for before a photo or video, together with the string
     * shown when asking for it.
     */
    @Override
    protected AttachMediator.PermissionDescription[] getCameraPermissions() {
        return new AttachMediator.PermissionDescription[]{
                new AttachMediator.PermissionDescription(Manifest.permission.CAMERA, R.string.permission_alert_camera)
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per screen, while onResume registers it with a new filter every time the
        // screen comes forward.
        mPNReceiver = new ActivityBroadcastReceiver(new BroadcastReceiverCallback());
        // initData also runs from onNewIntent and from the provider list and role broadcasts, so
        // repeated runs on the same instance are expected.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only actions listed in this filter reach BroadcastReceiverCallback. An action handled
        // there must also be added here, or it never arrives.
        IntentFilter filter = new IntentFilter();
        // Priority 1 puts the open chat ahead of the default notification receiver, so a new
        // message of this discussion is shown here instead of as a notification.
        filter.setPriority(1);
        filter.addAction("com.mibetro.getcrupros.action.NEW_MESSAGE");
        filter.addAction("com.mibetro.getcrupros.action.PROVIDER_LIST_CHANGED");
        filter.addAction("com.mibetro.getcrupros.action.CLIENT_ROLE_CHANGED");
        filter.addAction("com.mibetro.getcrupros.action.PARTICIPANTS_CHANGED");
        filter.addAction("com.mibetro.getcrupros.action.REMOVED_FROM_DISCUSSION");
        filter.addAction("com.mibetro.getcrupros.action.BULK_DISCUSSIONS_CHANGED");
        filter.addAction("com.mibetro.getcrupros.action.BULK_PARTICIPANTS_CHANGED");
        filter.addAction("com.mibetro.getcrupros.action.BULK_REMOVED_FROM_DISCUSSIONS");
        filter.addAction("com.mibetro.getcrupros.action.OFFLINE_DISCUSSION_SYNCED");
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out, so only this app's own
        // actions reach the callback.
        ContextCompat.registerReceiver(this, mPNReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Loads the data again for the new intent on the existing instance, the same way onCreate
        // does.
        initData();
    }

    @Override
    protected AbsMessageListAdapter getListAdapter() {
        // The base class takes its adapter from here. The new adapter is bound to this screen's
        // view client, filter listener and DataStoreManager.
        return new MessageListAdapter(mContext);
    }

    @Override
    protected void initAPI(int discussionId, int providerId) {
        // Both API clients are made for this discussion and provider. Their callbacks report back
        // into this screen.
        mChatApi = new ChatApiController(dataStoreManager.getServerConfig(),
                new ChatDiscussionCallback(mContext, discussionId, providerId));
        mWonBotApi = new WonBotApiController(dataStoreManager.getServerConfig(),
                new WonBotCallback(), getString(R.string.won_bot_secret));
        // The old sender loses its observer before shutdown, so its late callbacks no longer reach
        // this screen once a new discussion is loaded.
        if (mSendMessageUtil != null) {
            mSendMessageUtil.setObserver(null);
            mSendMessageUtil.shutdown();
        }
        mSendMessageUtil = new SendMessageUtil(mContext, providerId, discussionId,
                new ChatSendMessageCallback(), dataStoreManager.getServerConfig());
        // A new sender knows nothing of earlier network changes, so it is given the current state
        // at once.
        mSendMessageUtil.setConnectionState(networkState);
    }

    @Override
    protected void initDiscussion() {
        // The ids and the click callback are set before refresh, because the refresh loads and
        // binds messages for these ids.
        mAdapter.setProviderId(mProviderId);
        mAdapter.setDiscussionId(mDiscussionId);
        mAdapter.setCallback(getMessageClickCallback());
        // isOfflineMessagesEnabled reads the adapter's linked discussion through isWorkOrder.
        // While none is held, it returns false and offline attaching stays off.
        mAttachMediator.setOfflineEnabled(isOfflineMessagesEnabled());
        mAdapter.refresh();
    }

    @Override
    protected void initActionBarTitle() {
        // The title falls back to the author's name when the discussion has none, and to an empty
        // string when the author is not in the local database. The subtitle is the work order
        // number.
        LinkedDiscussion discussion = new DBDiscussionController(mContext).get(mDiscussionId, mProviderId);
        if (discussion == null) {
            // A discussion missing from the local database leaves the title, the subtitle and the
            // menu as they were.
            return;
        }
        String title = discussion.getTitle();
        if (TextUtils.isEmpty(title)) {
            Client author = new DBClientController(mContext).get(discussion.getInfo().getAuthor().getId());
            title = author != null ? author.getName() : "";
        }
        setCustomTitle(title);
        if (mActionBar != null) {
            mActionBar.setSubtitle(discussion.getInfo().getWoNumber());
        }
        // Rebuilds the menu so onPrepareOptionsMenu sees the discussion that was just read.
        invalidateOptionsMenu();
    }

    @Override
    protected final boolean isDiscussionValid(int discussionId, int providerId) {
        // Valid means only that the local database holds the discussion for this provider. The
        // method is final, so no subclass can change the check.
        return new DBDiscussionController(mContext).get(discussionId, providerId) != null;
    }

    @Override
    protected void onDataInited() {
        super.onDataInited();
        // An action chosen on another screen is carried out once, then dropped from the intent so
        // a recreated screen does not repeat it.
        PendingAction.ActionType pendingAction = (PendingAction.ActionType) getIntent().getSerializableExtra("DiscussionPendingSmartAction");
        if (pendingAction != null) {
            getIntent().removeExtra("DiscussionPendingSmartAction");
            // Takes the online or offline path according to the network state at this moment.
            performSmartAction(pendingAction);
        }
    }

    @Override
    protected int getMessageVisibility() {
        // Both values come from the selected audience, which is ALL while no discussion or
        // selection is loaded.
        return getSelectedAudience().getMessageVisibility();
    }

    @Override
    protected boolean isMessagePublic() {
        return getSelectedAudience().isMessagePublic();
    }

    /**
     * Offline messages are synchronized through the work order bot, so only work order chats can
     * keep them.
     */
    @Override
    protected boolean isOfflineMessagesEnabled() {
        return isWorkOrder();
    }

    private boolean isWorkOrder() {
        // False while the adapter or its linked discussion is missing, so every work order feature
        // stays off until the discussion is loaded.
        LinkedDiscussion discussion = mAdapter == null ? null : mAdapter.getLinkedDiscussion();
        return discussion != null && discussion.getInfo().getType() == DiscussionInfo.Type.WO_DISCUSSION;
    }

    @Override
    protected void scheduleOfflineMessagesSync() {
        // The same scheduling serves pending messages, offline actions and files stored for a
        // visit.
        SyncServiceWorker.scheduleSync(mContext);
    }

    /**
     * Uploaded files (with a public id) can be edited as documents.
     */
    @Override
    protected boolean canEditFile(FileMessage fileMessage) {
        // A pending file is not uploaded yet, so it is refused even when it already carries a
        // public id.
        return !TextUtils.isEmpty(fileMessage.getPublicId()) && !fileMessage.isPending();
    }

    @Override
    protected void proceedToFileEditing(String publicId) {
        // The editor's result comes back under request code 109, which onActivityResult here
        // passes only to the base class.
        startActivityForResult(EditDocumentActivity.getLaunchIntent(mContext, publicId, mProviderId, mDiscussionId), 109);
    }

    @Override
    protected void setConnectionState(NetworkState networkState) {
        // Changing the audience calls the server, so its item is enabled only when the state is
        // ONLINE. mMenu is null until the menu exists, and the item then gets its state at the
        // next change.
        super.setConnectionState(networkState);
        if (mMenu != null) {
            MenuItem audience = mMenu.findItem(R.id.audience);
            if (audience != null) {
                audience.setEnabled(networkState == NetworkState.ONLINE);
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean result = super.onPrepareOptionsMenu(menu);
        MenuItem audience = menu.findItem(R.id.audience);
        if (audience != null) {
            LinkedDiscussion discussion = mAdapter.getLinkedDiscussion();
            // The audience can be changed only where the discussion offers more than one.
            audience.setVisible(discussion != null && discussion.getAudienceList().size() > 1);
            // The title always names the current audience. With nothing chosen it shows the ALL
            // label.
            audience.setTitle(getAudienceText(getSelectedAudience()));
        }
        // Available actions and internal notes belong to work orders.
        boolean isWorkOrder = isWorkOrder();
        MenuItem availableActions = menu.findItem(R.id.availableActions);
        if (availableActions != null) {
            availableActions.setVisible(isWorkOrder);
        }
        MenuItem internalNotes = menu.findItem(R.id.internalNotes);
        if (internalNotes != null) {
            internalNotes.setVisible(isWorkOrder);
        }
        // This also runs from ChatFilter.publishResults, after the visits of a new filter run are
        // set.
        updateWeatherForecastOptionsItem();
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.photo || id == R.id.video || id == R.id.gallery || id == R.id.documents) {
            // Cleared on every attach choice, so a visit picked earlier cannot receive files meant
            // for the chat.
            mAttachVisitId = null;
            // A work order with visits first asks where the files go.
            if (isWorkOrder() && mAdapter.getNumVisits() > 0) {
                // The dialog returns the destination and this same item id to
                // onAttachDestinationSelected, which then starts the matching picker.
                ChooseAttachmentDestinationDialog.newInstance(mAdapter.getNumVisits(), id).show(getSupportFragmentManager());
            } else {
                handleAttachMenuItem(id);
            }
            return true;
        } else if (id == R.id.checkWeather) {
            // The weather forecast is fetched as a bot file, the same way getcrufile links are.
            downloadBotFile("/visit/showWeatherForecast");
            return true;
        } else if (id == R.id.audience) {
            showAudienceMenu(findViewById(R.id.audience));
            return true;
        } else if (id == R.id.availableActions) {
            // Request code 104 is shared by the available actions, participants and internal notes
            // screens, and onActivityResult treats their results alike.
            startActivityForResult(new Intent(mContext, AvailableActionsActivity.class)
                    .putExtra("ProviderId", mProviderId)
                    .putExtra("DiscussionId", mDiscussionId), 104);
            return true;
        } else if (id == R.id.participants) {
            LinkedDiscussion discussion = mAdapter.getLinkedDiscussion();
            // The customer id is the discussion author's id, or 0 while no discussion is loaded.
            startActivityForResult(new Intent(mContext, ParticipantsActivity.class)
                    .putExtra("ProviderId", mProviderId)
                    .putExtra("DiscussionId", mDiscussionId)
                    .putExtra("CustomerId", discussion != null ? discussion.getInfo().getAuthor().getId() : 0), 104);
            return true;
        } else if (id == R.id.internalNotes) {
            startActivityForResult(new Intent(mContext, InternalNotesActivity.class)
                    .putExtra("ProviderId", mProviderId)
                    .putExtra("DiscussionId", mDiscussionId), 104);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void handleAttachMenuItem(int id) {
        // Each attach item starts the matching picker of the mediator, and an unknown id does
        // nothing. The target visit is taken from mAttachVisitId when the picked file is sent.
        if (id == R.id.photo) {
            mAttachMediator.handlePhotoMenuItem();
        } else if (id == R.id.video) {
            mAttachMediator.handleVideoMenuItem();
        } else if (id == R.id.gallery) {
            mAttachMediator.handleGalleryMenuItem();
        } else if (id == R.id.documents) {
            mAttachMediator.handleDocumentsMenuItem();
        }
    }

    @Override
    public void onAttachDestinationSelected(AttachmentDestination attachmentDestination, int menuItemId) {
        // Any destination other than the earlier or last visit leaves mAttachVisitId null from the
        // menu choice, so the files go to the chat.
        if (attachmentDestination == AttachmentDestination.EARLIER_VISITS) {
            // The visits before the last one; the dialog gets a copy, as it reverses its list.
            ArrayList<VisitInfo> visits = mAdapter.getVisitsInfo();
            // For visits A, B and C, the dialog lists A and B, and C is reached through
            // LAST_VISIT. This dialog is only offered when getNumVisits is above 0.
            VisitSelectionDialogFragment.getDialogFragment(new ArrayList<>(visits.subList(0, visits.size() - 1)), menuItemId,
                    mAdapter.getHtmlProcessor().getTimeZoneName(), mAdapter.getHtmlProcessor().getTimeZoneOffset())
                    .show(getSupportFragmentManager());
            return;
        }
        if (attachmentDestination == AttachmentDestination.LAST_VISIT) {
            // The attach dialog is shown only when the adapter reports visits, so the last visit
            // exists on this path.
            mAttachVisitId = mAdapter.getLastVisitInfo().getId();
        }
        handleAttachMenuItem(menuItemId);
    }

    @Override
    public void onVisitSelected(int visitId, int menuItemId) {
        // The files picked after this choice go to the visit chosen in the dialog.
        mAttachVisitId = visitId;
        handleAttachMenuItem(menuItemId);
    }

    /**
     * Files picked for a visit are kept as pending visit files, which the sync uploads and
     * attaches to the visit; everything else goes to the chat.
     */
    @Override
    protected void sendMessage(Message message) {
        // Only file messages are diverted. Text sent while a visit is chosen still goes to the
        // chat.
        if (mAttachVisitId != null && message instanceof FileMessage) {
            // The file is stored with its provider and visit id, and the scheduled sync then takes
            // it over instead of SendMessageUtil.
            new DBPendingVisitFileController(mContext).add(Collections.singletonList(
                    new PendingVisitFile((FileMessage) message, mProviderId, mAttachVisitId)));
            scheduleOfflineMessagesSync();
            return;
        }
        super.sendMessage(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Screens opened from the menu return a server error code when the user lost access
            // to the discussion; the chat then closes the same way.
            case 104:
            case 306:
                if (resultCode == ServerErrorCode.NOT_INVOLVED_INTO_DISCUSSION.getValue()
                        || resultCode == ServerErrorCode.NOT_CONNECTED_WITH_PROVIDER.getValue()) {
                    // The same code is passed on through setResult, so the screen that opened the
                    // chat gets it when this one finishes.
                    setResult(resultCode);
                    finish();
                } else {
                    // Any other result refreshes, since the screen that returned may have changed
                    // the discussion.
                    refresh();
                }
                break;
            case 318:
                // Results for an offline action are handled entirely by the callback that ran it.
                mOfflineActionCallback.handleOnActivityResult(this, resultCode, data);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 9: location asked for a bot request; the request goes out either way, without a
        // location when it was refused.
        if (requestCode == 9) {
            // Null when no bot request has been built on this screen yet, and then the answer is
            // ignored.
            if (mWonbotSendRequestCommand != null) {
                mWonbotSendRequestCommand.runInWorkerThread();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private DiscussionClientInfo.Audience getSelectedAudience() {
        // Falls back to ALL when nothing is loaded or chosen, so the message visibility and the
        // public flag always have a value.
        LinkedDiscussion discussion = mAdapter == null ? null : mAdapter.getLinkedDiscussion();
        if (discussion == null || discussion.getSelectedAudience() == null) {
            return DiscussionClientInfo.Audience.ALL;
        }
        return discussion.getSelectedAudience();
    }

    private String getAudienceText(DiscussionClientInfo.Audience audience) {
        // ALL and any audience not listed here get the ALL label.
        switch (audience) {
            case CRU:
                return getString(R.string.chat_lbl_audience_cru);
            case PRO:
                return getString(R.string.chat_lbl_audience_pro);
            case CRU_LEADS:
                return getString(R.string.chat_lbl_audience_cruleads);
            default:
                return getString(R.string.chat_lbl_audience_all);
        }
    }

    private void showAudienceMenu(View anchor) {
        LinkedDiscussion discussion = mAdapter.getLinkedDiscussion();
        // Without a discussion or an API client, the menu is not shown, because nothing could be
        // sent.
        if (discussion == null || mChatApi == null) {
            return;
        }
        // When no view is found for the audience item, the popup anchors to the send button.
        PopupMenu popup = new PopupMenu(mContext, anchor != null ? anchor : findViewById(R.id.send));
        final List<DiscussionClientInfo.Audience> audiences = discussion.getAudienceList();
        for (int i = 0; i < audiences.size(); i++) {
            // Each item's id is its index in audiences, which the click listener uses to find the
            // choice. For a list of ALL and PRO, tapping the second item sends PRO.
            popup.getMenu().add(0, i, i, getAudienceText(audiences.get(i)));
        }
        popup.setOnMenuItemClickListener(menuItem -> {
            // Nothing changes locally here. The menu and the adapter update when the server
            // answers in ChatDiscussionCallback.resultUpdateAudience.
            mChatApi.updateAudience(mProviderId, mDiscussionId, audiences.get(menuItem.getItemId()));
            return true;
        });
        popup.show();
    }

    /**
     * Online the action's bot link is requested; offline it is stored as a pending action.
     */
    private void performSmartAction(PendingAction.ActionType actionType) {
        // An action without a link takes the stored path even while online.
        if (NetworkState.suitableForOffline(networkState) || actionType.getLink() == null) {
            // The status restriction is checked only on the stored path. A refused action shows an
            // error and is not stored.
            if (isRestrictedByIsmStatus(actionType)) {
                AlertDialogFactory.createError(mContext, null, getString(R.string.error_action_not_available_due_to_ism_not_passed)).show(getSupportFragmentManager());
                return;
            }
            // The last visit's selected ids go with the action, or null in a chat without visits.
            int[] selected = mAdapter.getLastVisitInfo() != null ? mAdapter.getLastVisitInfo().getSelectedIds() : null;
            mOfflineActionCallback.perform(actionType, selected);
        } else {
            // The bot receives the provider and discussion through the WonBotConfig built here.
            sendBotRequest(Uri.parse(actionType.getLink()), new WonBotConfig(mProviderId, mDiscussionId));
        }
    }

    private void sendBotRequest(Uri link, WonBotConfig config) {
        // A missing path or query becomes an empty string. The query stays encoded, as the link
        // carried it.
        String path = link.getPath() == null ? "" : link.getPath();
        String query = link.getEncodedQuery() == null ? "" : link.getEncodedQuery();
        mWonbotSendRequestCommand = new WonbotSendRequestCommand(path, config, query, this, mWonBotApi,
                getBotRequestParamsHandling());
        // The cover stays up until WonBotCallback hides it or drops its flag. A redirect shows it
        // again for the next request.
        showPersistentCoverView(R.color.text_view_background);
        // A location is asked for first when the link needs one and it was not granted yet.
        if (query.contains("@geo") && !LocationPermissionManager.areForegroundLocationPermissionsGranted(this)) {
            // The request then runs from onRequestPermissionsResult with code 9, whatever the user
            // answered.
            LocationPermissionManager.requestForegroundLocationPermissions(null, this, 9);
        } else {
            mWonbotSendRequestCommand.runInWorkerThread();
        }
    }

    /**
     * Discussion API answers for this screen, sharing FALLBACK_CODES with the send callback, so
     * loading and sending give up the chat on the same errors.
     */
    private class ChatDiscussionCallback extends DiscussionCallback {

        ChatDiscussionCallback(Context context, int discussionId, int providerId) {
            super(context, discussionId, providerId);
        }

        @Override
        protected List<ServerErrorCode> getFallbackErrorCodes() {
            return FALLBACK_CODES;
        }

        @Override
        public void resultUpdateAudience(DiscussionClientInfo discussion) {
            super.resultUpdateAudience(discussion);
            // The adapter re-reads the discussion so the new audience is used, and the menu title
            // follows it. Both run on the UI thread.
            runOnUiThread(() -> {
                mAdapter.refreshLinkedDiscussion();
                invalidateOptionsMenu();
            });
        }
    }

    private class ChatSendMessageCallback extends SendMessageCallback {
        @Override
        protected List<ServerErrorCode> getFallbackErrorCodes() {
            return FALLBACK_CODES;
        }
    }

    private class OfflineActionCallback extends BaseOfflineActionCallback {

        void perform(PendingAction.ActionType actionType, int[] selected) {
            // The action is handled for this screen's discussion and provider, with the selected
            // visit ids when there are any.
            handleAction(ChatActivity.this, mDiscussionId, mProviderId, actionType, null, selected);
        }

        @Override
        public void performUIPart(PendingAction action) {
            // Runs once the action is stored: the sync is scheduled and the list is reloaded so it
            // reflects the stored action.
            scheduleOfflineMessagesSync();
            mAdapter.refresh();
        }
    }

    private class WonBotCallback implements WonBotApiController.WonBotApiCallback {

        /**
         * Each answer either hands the flow on to another screen or request, or ends it and
         * removes the cover shown in sendBotRequest.
         */
        @Override
        public void resultContent(String content, WonBotConfig config) {
            hidePersistentCoverView();
            safeRunOnUiThread(() -> {
                // The content and config are left in ParamStorageImpl rather than passed as
                // extras. WonBotActivity's result returns under request code 306.
                ParamStorageImpl.INSTANCE.setWonBotConfig(config);
                ParamStorageImpl.INSTANCE.setWonBotContent(content);
                startActivityForResult(new Intent(mContext, WonBotActivity.class), 306);
            });
        }

        @Override
        public void resultRedirect(String url, WonBotConfig config) {
            // A redirect starts a new request with the same config, so a chain of redirects stays
            // on one provider and discussion.
            safeRunOnUiThread(() -> sendBotRequest(Uri.parse(url), config));
        }

        @Override
        public void resultCommunicationEnd(WonBotConfig config) {
            // Only the flag is dropped here. ChatFilterFinishedListener hides the cover when the
            // list filter of the following refresh finishes.
            dropPersistentCoverViewFlag();
            safeRunOnUiThread(() -> refresh());
        }

        @Override
        public void notifyError(HttpError error) {
            hidePersistentCoverView();
            safeRunOnUiThread(() -> {
                // General errors are handled by ErrorDialogHandler first. Of the rest,
                // FALLBACK_CODES close the chat and any other code shows an error dialog with the
                // server's message.
                if (!ErrorDialogHandler.resolveGeneralError(mContext, getSupportFragmentManager(),
                        error.getInternalCode(), false)) {
                    if (FALLBACK_CODES.contains(error.getInternalCode())) {
                        fallbackWithError(error.getInternalCode());
                    } else {
                        AlertDialogFactory.createError(mContext, null, error.getInternalCode(), error.getMessage())
                                .show(getSupportFragmentManager());
                    }
                }
            });
        }
    }

    /**
     * Links of text and smart messages: bot paths go to the bot, the known schemes to their
     * screens, anything else to the browser.
     */
    private class ChatViewClient implements SmartViewClient {
        @Override
        public void onClick(View view, String url) {
            Uri parsed = Uri.parse(url);
            String scheme = parsed.getScheme();
            // A link without a scheme is a bot path. Offline, it only shows an info dialog and
            // sends nothing.
            if (TextUtils.isEmpty(scheme)) {
                if (NetworkState.suitableForOffline(networkState)) {
                    AlertDialogFactory.createCustomAlertDialog(null, getString(R.string.common_alert_info_title),
                            getString(R.string.common_btn_ok), null,
                            getString(R.string.offline_alert_link_disabled_button_text)
                    ).show(getSupportFragmentManager());
                } else {
                    sendBotRequest(parsed, new WonBotConfig(mProviderId, mDiscussionId));
                }
                return;
            }
            switch (scheme) {
                case "getcrufile":
                    // A getcrufile link without a path does nothing.
                    if (parsed.getPath() != null) {
                        downloadBotFile(parsed.getPath());
                    }
                    break;
                case "crucalendar":
                case "crucalendarexpirable":
                    // Both calendar schemes carry a number after the colon, so crucalendar:42
                    // passes 42. A value that is not a number makes parseLong throw.
                    addCalendarEvent(Long.parseLong(parsed.getSchemeSpecificPart()));
                    break;
                case "embedded_html":
                    startActivity(AbsLocalHtmlActivity.getEmbeddedHtmlIntent(mContext, parsed.getSchemeSpecificPart()));
                    break;
                case "mailto":
                    EmailAdapter.send(ChatActivity.this, parsed.getSchemeSpecificPart());
                    break;
                case "tel":
                    dialUseCase.dialMessageLink(parsed.getSchemeSpecificPart());
                    break;
                default:
                    // Any other scheme, http and https included, opens the full url in the
                    // browser.
                    BrowserAdapter.openUrl(mContext, url);
                    break;
            }
        }
    }

    /**
     * Renders every message in li_chat_message. The base adapter drives each row through the
     * overrides below, and all of them read the ViewHolder stored as the view tag.
     */
    private class MessageListAdapter extends AbsMessageListAdapter {

        /**
         * Child indices of the messageContainer flipper. They must follow the order of the
         * flipper's children in the layout.
         */
        private final int CHILD_TEXT = 0;
        private final int CHILD_IMAGE = 1;
        private final int CHILD_FILE = 2;
        private final int CHILD_MAP = 3;
        private final int CHILD_SMART = 4;

        /**
         * A single link handler shared by every row.
         */
        private final SmartViewClient mViewClient = new ChatViewClient();

        MessageListAdapter(Context context) {
            super(context, new ChatFilterFinishedListener(), dataStoreManager);
        }

        @Override
        protected View setupViewLayout(View convertView, ViewGroup parent) {
            // Only new rows are inflated and given a holder. Recycled rows keep theirs in the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.li_chat_message, parent, false);
                ViewHolder holder = new ViewHolder();
                holder.date = convertView.findViewById(R.id.date);
                holder.containerAuthorTime = convertView.findViewById(R.id.containerAuthorTime);
                holder.author = convertView.findViewById(R.id.author);
                holder.bubbleLeftSpace = convertView.findViewById(R.id.bubbleLeftSpace);
                holder.time = convertView.findViewById(R.id.time);
                holder.bubble = convertView.findViewById(R.id.messageBubbleContainer);
                holder.container = convertView.findViewById(R.id.messageContainer);
                holder.text = convertView.findViewById(R.id.text);
                holder.image = convertView.findViewById(R.id.image);
                holder.imageProgress = convertView.findViewById(R.id.imageProgress);
                holder.plague = convertView.findViewById(R.id.imagePlague);
                holder.fileIcon = convertView.findViewById(R.id.fileIcon);
                holder.fileName = convertView.findViewById(R.id.fileName);
                holder.fileSize = convertView.findViewById(R.id.fileSize);
                holder.filePreview = convertView.findViewById(R.id.filePreview);
                holder.fileProgress = convertView.findViewById(R.id.fileProgress);
                holder.mapImage = convertView.findViewById(R.id.mapImage);
                holder.mapName = convertView.findViewById(R.id.mapName);
                holder.spaceName = convertView.findViewById(R.id.spaceName);
                holder.address = convertView.findViewById(R.id.address);
                holder.smartMessage = convertView.findViewById(R.id.smart_message);
                holder.audience = convertView.findViewById(R.id.audience);
                holder.pending = convertView.findViewById(R.id.pendingMessages);
                convertView.setTag(holder);
            }
            return convertView;
        }

        @Override
        protected void setupMessageContainer(View convertView, Message message) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            boolean isDate = message.getType() == MessageTypeEnum.DATE;
            // A date row shows only the day header.
            holder.date.setVisibility(isDate ? View.VISIBLE : View.GONE);
            holder.containerAuthorTime.setVisibility(isDate ? View.GONE : View.VISIBLE);
            holder.bubble.setVisibility(isDate ? View.GONE : View.VISIBLE);
            // A recycled bubble may still carry listeners of another message, so they are cleared
            // before this message sets its own.
            resetClickListeners(holder.bubble);
            switch (message.getType()) {
                case MEDIA_FILE:
                    // Files with a thumbnail use the image child and all others the file child,
                    // matching the two put methods in putMessage.
                    holder.container.setDisplayedChild(((FileMessage) message).shouldShowThumbnail() ? CHILD_IMAGE : CHILD_FILE);
                    break;
                case PLACEMARK:
                    holder.container.setDisplayedChild(CHILD_MAP);
                    break;
                case SMART_MESSAGE:
                    holder.container.setDisplayedChild(CHILD_SMART);
                    break;
                default:
                    holder.container.setDisplayedChild(CHILD_TEXT);
                    break;
            }
        }

        @Override
        protected void setAuthor(View convertView, Message message) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // Date rows have no author, time or audience line.
            if (message.getType() == MessageTypeEnum.DATE) {
                return;
            }
            // A message without a sender counts as id 0, so it is drawn as someone else's unless
            // the client id is 0.
            ClientIdInfo sender = message.getSender() == null ? new ClientIdInfo(0, 0) : message.getSender();
            boolean own = sender.getId() == dataStoreManager.getClientId();
            String name = null;
            if (own) {
                holder.bubble.setBackgroundResource(R.drawable.bubble_right_grey);
            } else {
                // Messages from the discussion's author get the white bubble, and other people's
                // messages the grey left bubble.
                holder.bubble.setBackgroundResource(isDiscussionAuthor(sender) ? R.drawable.bubble_left_white : R.drawable.bubble_left_grey);
                Client client = mAuthors.get(sender.getId());
                // The name comes from the loaded authors first, then from the name carried in the
                // message. Own messages show no name.
                name = client != null ? client.getName() : message.getSenderName();
            }
            setBubblePosition(holder.containerAuthorTime, holder.bubbleLeftSpace, holder.bubble, own);

            // dtUpdated is in seconds, hence the factor 1000 for Date: 120 seconds becomes 120000
            // milliseconds.
            String time = DateTimeUtil.formatTimeShort(new Date(message.getDtUpdated() * 1000L));
            // Without a name only the time is shown. With a name, the time follows it after a
            // comma, as in "Name, 10:15".
            if (TextUtils.isEmpty(name)) {
                holder.author.setVisibility(View.GONE);
                holder.time.setText(time);
            } else {
                holder.author.setVisibility(View.VISIBLE);
                holder.author.setText(name);
                holder.time.setText(", " + time);
            }

            // Messages not sent to everyone say who can read them.
            DiscussionClientInfo.Audience audience = DiscussionClientInfo.Audience.fromVisibilityAndIsPublic(message.getVisibility(), message.isPublic());
            // 0 means no label, which is what ALL and any unlisted audience get.
            int audienceText = 0;
            if (audience == DiscussionClientInfo.Audience.CRU) {
                audienceText = R.string.chat_cell_sent_to_cru;
            } else if (audience == DiscussionClientInfo.Audience.CRU_LEADS) {
                audienceText = R.string.chat_cell_sent_to_cruleads;
            } else if (audience == DiscussionClientInfo.Audience.PRO) {
                audienceText = R.string.chat_cell_sent_to_pro;
            }
            if (audienceText != 0) {
                holder.audience.setText(audienceText);
                holder.audience.setVisibility(View.VISIBLE);
            } else {
                holder.audience.setVisibility(View.GONE);
            }
            // The marker shows while the message is still pending.
            holder.pending.setVisibility(message.isPending() ? View.VISIBLE : View.GONE);
        }

        @Override
        protected void putMessage(View convertView, ViewGroup parent, Message message) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            boolean copyEnabled = NetworkState.suitableForOffline(networkState);
            switch (message.getType()) {
                case DATE:
                    putDateMessage(holder.date, message);
                    break;
                case MEDIA_FILE:
                    FileMessage fileMessage = (FileMessage) message;
                    if (fileMessage.shouldShowThumbnail()) {
                        putImageMessage(holder.bubble, holder.image, holder.imageProgress, holder.plague, message);
                    } else {
                        putFileMessage(holder.bubble, holder.fileIcon, holder.fileName, holder.fileSize,
                                holder.filePreview, holder.fileProgress, message);
                    }
                    // Sharing and editing are offered from a long press on uploaded files.
                    if (canShowContextMenu(fileMessage)) {
                        addOnFileLongClickListener(fileMessage, holder.bubble, holder.bubble);
                    }
                    break;
                case PLACEMARK:
                    putMapMessage(holder.mapImage, holder.mapName, holder.spaceName, holder.address, message);
                    break;
                case SMART_MESSAGE:
                    putSmartMessage(holder.smartMessage, holder.bubble, message, mViewClient, copyEnabled);
                    break;
                default:
                    // The text is cleared first, so a recycled row shows nothing for a message
                    // without text.
                    holder.text.setText(null);
                    if (message.getText() != null) {
                        putTextMessage(holder.text, holder.bubble, message, mViewClient, holder.bubble);
                    }
                    break;
            }
        }

        private boolean isDiscussionAuthor(ClientIdInfo sender) {
            // False while no discussion or author is loaded, so no bubble is drawn white then.
            return mDiscussion != null && mDiscussion.getInfo().getAuthor() != null
                    && mDiscussion.getInfo().getAuthor().getId() == sender.getId();
        }

        @Override
        protected Filter createFilter() {
            return new ChatFilter();
        }

        /**
         * Reads the visits on the filter's worker thread and hands them to the adapter in
         * publishResults, which Filter runs on the UI thread.
         */
        private class ChatFilter extends ItemFilter {
            private List<VisitInfo> mVisits = Collections.emptyList();

            /**
             * The visits of a work order come from its visit message, as on the available actions.
             */
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = super.performFiltering(constraint);
                SmartMessage visitsMessage = mMessageDB.getVisitSmartMesssageForDiscussion(mDiscussionId, mProviderId);
                // Only the first element with the data-visits-info attribute counts, and its value
                // is parsed as a JSON array of VisitInfo.
                ArrayList<Element> nodes = visitsMessage == null ? new ArrayList<>()
                        : AttrDetector.findAttrs(Jsoup.parse(visitsMessage.getBody()), "data-visits-info");
                // With no visit message or attribute the list is empty, so the work order behaves
                // as having no visits.
                mVisits = nodes.isEmpty() ? Collections.emptyList()
                        : Arrays.asList(GsonUtil.getGson().fromJson(nodes.get(0).attr("data-visits-info"), VisitInfo[].class));
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The visits are set before the rows are published, so the menu and the attach
                // flow see them together with the new list.
                setVisitDetails(mVisits);
                super.publishResults(constraint, results);
                scrollAfterPublishResults();
                updateWeatherForecastOptionsItem();
            }
        }

        private class ViewHolder {
            TextView date;
            LinearLayout containerAuthorTime;
            TextView author;
            View bubbleLeftSpace;
            TextView time;
            LinearLayout bubble;
            ViewFlipper container;
            TextView text;
            RoundCornersImageView image;
            ProgressBar imageProgress;
            ImageThumbnailPlague plague;
            ImageView fileIcon;
            TextView fileName;
            TextView fileSize;
            ImageView filePreview;
            ProgressBar fileProgress;
            ImageView mapImage;
            TextView mapName;
            TextView spaceName;
            TextView address;
            TextView smartMessage;
            TextView audience;
            View pending;
        }
    }

    private class ChatFilterFinishedListener implements FilterableListAdapter.OnFilterFinishedListener {
        @Override
        public void onFilterFinished() {
            // May be called off the UI thread, so hiding the cover and rebuilding the menu are
            // posted to it.
            runOnUiThread(() -> {
                hideCoverView();
                invalidateOptionsMenu();
            });
        }
    }

    private class BroadcastReceiverCallback implements ActivityBroadcastReceiver.Callback {

        /**
         * Returning true stops the ordered broadcast, so no notification is shown for what this
         * screen already displays.
         */
        @Override
        public boolean onNewIntent(Intent intent) {
            int providerId = intent.getIntExtra("ProviderId", 0);
            int discussionId = intent.getIntExtra("DiscussionId", 0);
            boolean isMultiProvider = intent.getBooleanExtra("IsMultiProvider", false);
            String action = intent.getAction();
            if (action == null) {
                Timber.d("BroadcastReceiverCallback.onNewIntent(): intent without action");
                return false;
            }
            switch (action) {
                case "com.mibetro.getcrupros.action.CLIENT_ROLE_CHANGED":
                    // Role changes matter only for this screen's provider, and the broadcast
                    // always goes on.
                    if (mProviderId == providerId) {
                        initData();
                    }
                    return false;
                case "com.mibetro.getcrupros.action.PROVIDER_LIST_CHANGED":
                    // Any change of the provider list reloads the data.
                    initData();
                    return false;
                case "com.mibetro.getcrupros.action.OFFLINE_DISCUSSION_SYNCED":
                case "com.mibetro.getcrupros.action.NEW_MESSAGE":
                    // Messages of other discussions are left to the notification receiver.
                    if (mDiscussionId != discussionId) {
                        return false;
                    }
                    refresh();
                    // Only a new message for this discussion and provider stops the broadcast. A
                    // finished offline sync refreshes but lets it go on. Example: NEW_MESSAGE for
                    // discussion 7 of provider 2, while 7 of 2 is open, returns true.
                    return "com.mibetro.getcrupros.action.NEW_MESSAGE".equals(action) && mProviderId == providerId;
                case "com.mibetro.getcrupros.action.REMOVED_FROM_DISCUSSION":
                    if (mProviderId == providerId && mDiscussionId == discussionId) {
                        // The chat closes with NOT_INVOLVED_INTO_DISCUSSION only after the user
                        // confirms the dialog.
                        AlertDialogFactory.createError(mContext, new AlertDialogFragment.PositiveBtnCallback() {
                            @Override
                            public void onPositiveButtonClick() {
                                setResult(ServerErrorCode.NOT_INVOLVED_INTO_DISCUSSION.getValue());
                                finish();
                            }
                        }, ServerErrorCode.NOT_INVOLVED_INTO_DISCUSSION).show(getSupportFragmentManager());
                        // The local discussion is deleted at once, without waiting for the dialog.
                        new DBDiscussionController(mContext).delete(providerId, discussionId);
                        return true;
                    }
                    return false;
                case "com.mibetro.getcrupros.action.PARTICIPANTS_CHANGED":
                    // Participant changes of the open discussion are shown here, so that broadcast
                    // stops.
                    if (mDiscussionId == discussionId) {
                        refresh();
                        return true;
                    }
                    return false;
                case "com.mibetro.getcrupros.action.BULK_DISCUSSIONS_CHANGED":
                case "com.mibetro.getcrupros.action.BULK_REMOVED_FROM_DISCUSSIONS":
                case "com.mibetro.getcrupros.action.BULK_PARTICIPANTS_CHANGED":
                    // Bulk changes refresh the list for this provider or for multi-provider
                    // broadcasts, and never stop the broadcast.
                    if (mProviderId == providerId || isMultiProvider) {
                        refresh();
                    }
                    return false;
            }
            return false;
        }
    }
}
