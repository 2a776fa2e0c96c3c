/*
 * Base screen for a chat discussion that turns typed text and picked or captured files into
 * messages, and opens or downloads the files shown in the list. The send button doubles as an
 * attach button: with no text it opens a popup built from the subclass's menu layout, and the
 * picks come back through AttachMediator into BaseAttachMediatorCallback. That callback validates
 * each file, builds FileMessage objects and hands them to sendMessage. Every outgoing message
 * takes a temporary id from the static messageId counter and goes to mSendMessageUtil, whose
 * results arrive through SendMessageCallback or through a local broadcast replayed by
 * NoCallbackMessageBroadcast. Taps on file messages go through FileClickCallback to
 * handleFileClick, which opens local copies, shows images in an in-app viewer or downloads the
 * file first.
 */
package com.mibetro.common.activity.abs_activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mibetro.common.R;
import com.mibetro.common.chat.FileContextMenuPopup;
import com.mibetro.common.error.ErrorDialogHandler;
import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.common.managers.FileNameValidator;
import com.mibetro.common.messages.SentMessageWithoutCallback;
import com.mibetro.common.notification.NotificationHelper;
import com.mibetro.common.ui.HintView;
import com.mibetro.common.ui.dialog.AlertDialogFactory;
import com.mibetro.common.ui.dialog.AlertDialogFragment;
import com.mibetro.common.ui.dialog.DownloadFileDialog;
import com.mibetro.common.ui.image_viewer.ImageViewerActivity;
import com.mibetro.common.ui.list_adapter.AbsMessageListAdapter;
import com.mibetro.common.util.AttachMediator;
import com.mibetro.common.util.DateTimeUtil;
import com.mibetro.common.util.FileAdapter;
import com.mibetro.common.util.FileMetadata;
import com.mibetro.common.util.FileOpenHelper;
import com.mibetro.common.util.KeyboardUtil;
import com.mibetro.common.util.SendMessageUtil;
import com.mibetro.common.util.UriHelper;
import com.mibetro.common.util.image.ImageUtils;
import com.mibetro.common.util.localization.NumberFormattingManager;
import com.mibetro.database.controllers.DBDiscussionController;
import com.mibetro.database.controllers.DBMessageController;
import com.mibetro.domain.model.client.ClientIdInfo;
import com.mibetro.domain.model.discussion.DiscussionClientInfo;
import com.mibetro.domain.model.discussion.DiscussionInfo;
import com.mibetro.domain.model.document.DocumentTypeEnum;
import com.mibetro.domain.model.message.FileMessage;
import com.mibetro.domain.model.message.Message;
import com.mibetro.domain.model.message.MessageThumbnail;
import com.mibetro.domain.model.message.MessageTypeEnum;
import com.mibetro.domain.model.provider.ProviderIdInfo;
import com.mibetro.domain.platform.network.state.NetworkState;
import com.mibetro.domain.usecase.DialUseCase;
import com.mibetro.media.util.MediaStoreManager;
import com.mibetro.rest.ServerErrorCode;
import com.mibetro.rest.api.SendMessageApiController;
import com.mibetro.rest.dto.misc.HttpError;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Abstract chat activity. Subclasses supply the attach menu layout, camera permissions, message
 * visibility and whether messages are public. They may also turn on offline sending, file editing
 * and offline sync through overridable hooks that default to off or empty here.
 */
@SuppressLint("RestrictedApi")
public abstract class AbsChatActivity extends Hilt_AbsChatActivity {
    protected DialUseCase dialUseCase;
    protected MediaStoreManager mediaStoreManager;
    protected DataStoreManager dataStoreManager;
    /**
     * May be null. Every use in this class checks it first, and sendMessage skips the send
     * entirely while it is null.
     */
    protected SendMessageUtil mSendMessageUtil;
    protected FileNameValidator fileNameValidator;
    protected AttachMediator mAttachMediator;
    protected AppCompatImageButton mSendBtn;
    /**
     * Registered only between onStart and onStop, so send results broadcast while the activity is
     * stopped are not delivered to it.
     */
    NoCallbackMessageBroadcast noCallbackMessageBroadcast = new NoCallbackMessageBroadcast();
    /**
     * Static, so it is shared by every chat activity in the process. Each new message takes the
     * current value and increments it, giving local ids that start near Integer.MIN_VALUE and
     * count upward. The start value MIN_VALUE + 3 also serves as the marker that onCreate has not
     * yet synced the counter with pending ids stored in the database.
     */
    protected static int messageId = Integer.MIN_VALUE + 3;
    private HintView mHint;
    private EditText mTextMessage;
    /**
     * Built in initAttachPopupMenu from onCreateOptionsMenu. The send button's attach path shows
     * it, so the options menu must already be created when the button is tapped with empty input.
     */
    private MenuPopupHelper mMenuPopupHelper;

    /**
     * Set by the picker and camera callbacks on a successful result and cleared on every onResume;
     * subclasses read it through areAfterPickFile.
     */
    private boolean afterPickFile = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSendBtn = findViewById(R.id.send);
        // One button with two roles: with nothing or only whitespace typed it opens the attach
        // popup and hides the hint, otherwise it sends the text.
        mSendBtn.setOnClickListener(v -> {
            if (!hasTextInput()) {
                mMenuPopupHelper.show();
                dismissHint();
            } else {
                onSendButtonCLick();
            }
        });
        mTextMessage = findViewById(R.id.chatMessage);
        mTextMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //nothing to do
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //nothing to do
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the button's icon, description and enabled state in step with the field on
                // every edit.
                updateSendButton();
            }
        });
        // Setting the text fires afterTextChanged, which gives the button its initial attach icon
        // and enabled state before the user types anything.
        mTextMessage.setText("");
        mHint = findViewById(R.id.hint);
        setHint(mSendBtn);
        View gotItButton = findViewById(R.id.btnGotIt);
        // Tapping the hint's confirm button dismisses it for good, since dismissHint stores that
        // choice in preferences.
        gotItButton.setOnClickListener(v -> dismissHint());

        showCoverView(R.drawable.background);
        // The hint is also dismissed the first time the soft keyboard appears.
        KeyboardUtil.registerListener(this, isVisible -> {
            Timber.d("onAppearChanged: " + isVisible);
            if (isVisible) {
                dismissHint();
            }
        });

        // Only the first chat activity created while the counter still holds its start value runs
        // this sync; later instances skip it because the counter has already moved past the
        // marker.
        if (messageId == Integer.MIN_VALUE + 3) {
            Timber.i("onCreate: , messageId has been reset to its default value!!! ");
            // Moving off the marker at once keeps another onCreate from starting a second sync.
            messageId = messageId + 1;
            // Runs off the main thread because it queries the database; until it finishes, new
            // messages take ids counting up from MIN_VALUE + 4, and the thread then raises
            // messageId on the main thread, never below an id already handed out.
            new Thread() {
                @Override
                public void run() {
                    // Stored unsent messages are cleaned up before the highest pending id is read,
                    // so the counter is raised only past ids that survive the cleanup.
                    mMessageDB.cleanupUnsentMessages();
                    Integer maxPendingId = mMessageDB.getMaxPendingMessageId();
                    Timber.i("onCreate:run: maxPendingId from DB: %s", maxPendingId);
                    if (maxPendingId != null) {
                        runOnUiThread(() -> messageId = Math.max(messageId, maxPendingId + 1));
                    }
                }
            }.start();
        }
        // Camera, gallery and document results are routed through this mediator to the callback
        // from getAttachMediatorCallback, which subclasses may replace.
        mAttachMediator = new AttachMediator(this, getAttachMediatorCallback(), 10);
        NotificationHelper.clearRemoteNotifications(getApplicationContext(), getIntent());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Broadcasts with this action carry send results for messages sent without a direct
        // callback; NoCallbackMessageBroadcast replays them.
        LocalBroadcastManager.getInstance(this).registerReceiver(noCallbackMessageBroadcast, new IntentFilter("BroadcastMessageWithoutCallback"));
    }

    @Override
    public void onResume() {
        super.onResume();
        afterPickFile = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // LocalBroadcastManager keeps one instance per process, so unregistering through the
        // application context removes the receiver that onStart registered through the activity.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(noCallbackMessageBroadcast);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the observer before shutdown keeps late results from reaching the finishing
        // activity.
        if (mSendMessageUtil != null) {
            mSendMessageUtil.setObserver(null);
            mSendMessageUtil.shutdown();
        }
        // Removes this discussion's generated messages from the database when the screen is
        // destroyed.
        mMessageDB.cleanupGeneratedMessages(mDiscussionId);
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);

        // When the activity is reused for a new intent, the cover is shown again and the chat's
        // notifications are cleared.
        showCoverView(R.drawable.background);
        NotificationHelper.clearRemoteNotifications(getApplicationContext(), getIntent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean isCreated = super.onCreateOptionsMenu(menu);
        // The attach popup is built here rather than in onCreate, so mMenuPopupHelper stays null
        // until this runs.
        initAttachPopupMenu();
        return isCreated;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        super.onActivityResult(requestCode, resultCode, returnIntent);
        // The mediator handles every result first. Only results it does not consume reach the
        // request-code check, and request code 109 just refreshes the message list.
        if (mAttachMediator.isConsumedOnActivityResult(requestCode, resultCode, returnIntent)) {
            return;
        }
        if (requestCode == 109) {
            mAdapter.refresh();
        }
    }

    /**
     * Builds an outgoing file message with the next local id and the same timestamp in both of its
     * time fields, then fills in its name, MIME type and size from the URI. The message is marked
     * offline only when the network is not ONLINE and the subclass enables offline messages, so
     * with the default hook it is never offline.
     */
    private FileMessage createFileMessage(Uri imageUri, boolean isGenerateThumbnail) {
        boolean offlineMode = networkStateProvider.getNetworkState() != NetworkState.ONLINE && isOfflineMessagesEnabled();
        String name = getString(R.string.cruchats_lbl_discussion_file_title);
        long dtTimestamp = getDtSentForNewMessages();
        // The messageId++ here uses up an id even if validation later rejects the file and the
        // message is never sent.
        FileMessage msg = new FileMessage(messageId++, name, null, new ClientIdInfo(dataStoreManager.getClientId(),
                0), new ProviderIdInfo(mProviderId, 0), dtTimestamp, dtTimestamp, getMessageVisibility(),
                isMessagePublic(), mDiscussionId, offlineMode, null, null, "", "", -1, null,
                imageUri, isGenerateThumbnail, null, null, null, false);
        fillFileInfo(msg, isGenerateThumbnail);
        return msg;
    }

    /**
     * Thumbnail generation is requested only when the caller asks for it and the message already
     * reads as IMAGE. The type is checked before resetFileType runs, so it reflects the message as
     * created; resetFileType runs only after the name, MIME type and size are set.
     */
    private void fillFileInfo(FileMessage msg, boolean isGenerateThumbnail) {
        FileMetadata fileMetadata = FileMetadata.fromUri(msg.getUri(),
                isGenerateThumbnail && msg.getFileType() == FileMessage.FileType.IMAGE, mContext);
        msg.setFileName(fileMetadata.getDisplayName());
        msg.setMimeType(fileMetadata.getMimeType());
        msg.setFileSize(fileMetadata.getSize());
        msg.resetFileType();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results that the mediator asked for are consumed there and do not reach the
        // superclass.
        if (mAttachMediator.isConsumedOnRequestPermissionsResult(requestCode)) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void setConnectionState(NetworkState networkState) {
        super.setConnectionState(networkState);
        // A connectivity change can enable or disable the send button, and it is passed on to the
        // sending utility.
        updateSendButton();
        if (mSendMessageUtil != null) {
            mSendMessageUtil.setConnectionState(this.networkState);
        }
    }

    /**
     * Sends in list order, one sendMessage call per message, and each call does its own list
     * refresh.
     */
    protected void sendMessageList(List<Message> listMessage) {
        for (Message message : listMessage) {
            sendMessage(message);
        }
    }

    protected AttachMediator.Callback getAttachMediatorCallback() {
        return new BaseAttachMediatorCallback();
    }

    /**
     * Returns seconds since the epoch, raised to the last listed message's update time, or to the
     * linked discussion's last visible message time when the list is empty. This keeps new
     * messages from sorting before existing ones. For example, with now at 1000 and the last
     * message updated at 1005 the result is 1005; with the last message at 990 it is 1000.
     */
    protected final long getDtSentForNewMessages() {
        long dtSent = DateTimeUtil.now().getTime() / 1000;
        if (mAdapter != null) {
            if (mAdapter.getLastMessage() != null) {
                dtSent = Math.max(dtSent, mAdapter.getLastMessage().getDtUpdated());
            } else if (mAdapter.getLinkedDiscussion() != null){
                dtSent = Math.max(dtSent, mAdapter.getLinkedDiscussion().getDtLastVisibleMessage());
            }
        }
        return dtSent;
    }

    protected abstract int getAttachMenuLayoutId();

    protected abstract AttachMediator.PermissionDescription[] getCameraPermissions();

    protected AbsMessageListAdapter.Callback getMessageClickCallback() {
        return new FileClickCallback();
    }

    protected abstract int getMessageVisibility();

    protected boolean areAfterPickFile() {
        return afterPickFile;
    }

    protected void setTextInput(String text) {
        mTextMessage.setText(text);
    }

    protected abstract boolean isMessagePublic();

    protected boolean isOfflineMessagesEnabled() {
        return false;
    }

    /**
     * Connects the long-press file popup to this activity for one message. SHARE reuses the
     * long-click share path of getMessageClickCallback, and any other operation passes the
     * message's public id to proceedToFileEditing.
     */
    protected class OnFileContextListenerCallback implements FileContextMenuPopup.Callback {
        final FileMessage fileMessage;

        public OnFileContextListenerCallback(FileMessage fileMessage) {
            this.fileMessage = fileMessage;
        }

        @Override
        public void onOperationSelected(View anchorView, FileContextMenuPopup.Operation operation) {
            if (operation == FileContextMenuPopup.Operation.SHARE) {
                getMessageClickCallback().onFileLongClick(anchorView, fileMessage);
            } else {
                proceedToFileEditing(fileMessage.getPublicId());
            }
        }

        @Override
        public boolean isEditEnable() {
            return canEditFile(fileMessage);
        }

        /**
         * Sharing is offered only for files that are not shown as a thumbnail.
         */
        @Override
        public boolean isShareEnabled() {
            return !fileMessage.shouldShowThumbnail();
        }

        /**
         * The popup appears only when the activity allows it for this file and at least one of
         * edit or share is available. With the default canEditFile, that means only files without
         * a thumbnail.
         */
        @Override
        public boolean canShowContextMenu() {
            return AbsChatActivity.this.canShowContextMenu(fileMessage) && (isEditEnable() || isShareEnabled());
        }
    }

    protected boolean canEditFile(FileMessage fileMessage) {
        return false;
    }

    protected void proceedToFileEditing(String publicId) {
        // Do nothing
    }

    /**
     * It will receive message that was sent with no callback
     */
    public class NoCallbackMessageBroadcast extends BroadcastReceiver {

        /**
         * Replays a broadcast send result into the current callback as if the API had answered
         * directly. Nothing happens when there is no sending utility or callback, or when the
         * broadcast's discussion id is missing (read as 0) or belongs to another discussion.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mSendMessageUtil != null && mSendMessageUtil.getCallback() != null) {
                int discussionId = intent.getIntExtra("DiscussionId", 0);
                if (discussionId == mDiscussionId && discussionId != 0) {
                    SentMessageWithoutCallback sentMessageWithoutCallback = SentMessageWithoutCallback.fromJson(intent.getStringExtra("NoCallbackMessageResponse"));
                    // An error in the decoded response goes to notifyError. Otherwise its message,
                    // lost messages, discussion and data go to resultSendMessage.
                    if (sentMessageWithoutCallback.getError() != null) {
                        mSendMessageUtil.getCallback().notifyError(sentMessageWithoutCallback.getError());
                    } else {
                        mSendMessageUtil.getCallback().resultSendMessage(sentMessageWithoutCallback.getMessage(), sentMessageWithoutCallback.getLostMessages(), sentMessageWithoutCallback.getDiscussion(), sentMessageWithoutCallback.getData());
                    }
                }
            }
        }
    }

    /**
     * Shared handling of send results; subclasses choose which server error codes go to
     * fallbackWithError instead of the generic error dialogs.
     */
    public abstract class SendMessageCallback implements SendMessageApiController.SendMessageApiCallback {

        protected SendMessageCallback() {
        }

        protected abstract List<ServerErrorCode> getFallbackErrorCodes();

        @Override
        public void resultSendMessage(Message sentMessage, List<Message> lostMessages, DiscussionInfo discussion, Map.Entry<Integer, Integer> unreadMessages) {
            // Any lost messages reset the activity's lastSeenMessageDate to 0.
            if (lostMessages != null && lostMessages.size() > 0) {
                AbsChatActivity.this.lastSeenMessageDate = 0;
            }

            // The refresh is posted to the UI thread, so this method can be called from any
            // thread.
            runOnUiThread(() -> mAdapter.refresh());

            // Transform message list to client info list.
            getClientInfoFromMessages(lostMessages);
        }

        /**
         * All work is posted to the UI thread. If the activity is stopped, or the general handler
         * already dealt with the code, the list is only refreshed. Otherwise fallback codes go to
         * fallbackWithError with no refresh here. FILE_TOO_LARGE and NOT_SUPPORTED_FILE_EXTENSION
         * get file-specific dialogs, and the extension case prefers the server's own text when it
         * has any. Any other code gets a generic error dialog, and the list is refreshed
         * afterwards.
         */
        @Override
        public void notifyError(HttpError error) {
            runOnUiThread(() -> {
                if (notStopped() && !ErrorDialogHandler.resolveGeneralError(mContext, getSupportFragmentManager(), error.getInternalCode(), false)) {
                    if (getFallbackErrorCodes().contains(error.getInternalCode())) {
                        fallbackWithError(error.getInternalCode());
                    } else {
                        if (error.getInternalCode() == ServerErrorCode.FILE_TOO_LARGE) {
                            fileNameValidator.getFileTooLargeErrorDialog(mContext).show(getSupportFragmentManager());
                        } else if (error.getInternalCode() == ServerErrorCode.NOT_SUPPORTED_FILE_EXTENSION) {
                            if (TextUtils.isEmpty(error.getMessage())) {
                                fileNameValidator.getWrongExtensionErrorDialog(mContext).show(getSupportFragmentManager());
                            } else {
                                AlertDialogFactory.createError(mContext, null, error.getMessage())
                                        .show(getSupportFragmentManager());
                            }
                        } else {
                            AlertDialogFactory.createError(mContext, null, error.getInternalCode())
                                    .show(getSupportFragmentManager());
                        }
                        mAdapter.refresh();
                    }
                } else {
                    mAdapter.refresh();
                }
            });
        }
    }

    /**
     * Default handling of attach results. Each picked or captured file is checked by
     * fileNameValidator, a dialog is shown for any that fail, and the rest go to sendMessage;
     * images first get thumbnails on a background thread.
     */
    public class BaseAttachMediatorCallback implements AttachMediator.Callback {
        @Override
        public AttachMediator.PermissionDescription[] getCameraPermissions() {
            return AbsChatActivity.this.getCameraPermissions();
        }

        /**
         * The returned intent may be null, so each extra defaults to null. A combined PDF is
         * assumed when either its URI or its name is non-empty; the photos are then saved to the
         * media store and only the PDF is sent. A video result is read from the camera URI kept in
         * the data store, not from the intent.
         */
        public void onTakeFromCamera(int resultCode, Intent returnIntent, FileMessage.FileType fileType) {
            Timber.d("Camera result: %s", resultCode);
            String combinedPdfUri, combinedPdfName, imageUris[];
            imageUris = returnIntent == null ? null : returnIntent.getStringArrayExtra("ImageUriArray");
            combinedPdfUri = returnIntent == null ? null : returnIntent.getStringExtra("CombinedPdfUri");
            combinedPdfName = returnIntent == null ? null : returnIntent.getStringExtra("CombinedPdfName");
            Timber.i("onTakeFromCamera: pdfUri: " + combinedPdfUri + "\tpdfName: " + combinedPdfName + "\n num photos: " + (imageUris == null ? "null" : imageUris.length));
            // Stays true for cancelled or failed captures, so the photo files left by the camera
            // are deleted at the end.
            boolean removePhoto = true;
            if (resultCode == RESULT_OK) {
                afterPickFile = true;
                removePhoto = false;
                if (!TextUtils.isEmpty(combinedPdfUri) || !TextUtils.isEmpty(combinedPdfName)) {//the photos were sent as a single combined pdf
                    analytics.trackCameraFinishedTakingPhotos(true);
                    saveFilesToMediaStore(FileMessage.FileType.IMAGE, imageUris);
                    processCombinedPdf(combinedPdfUri, combinedPdfName);
                    return;
                }
                if (fileType == FileMessage.FileType.VIDEO) {
                    Uri uri = dataStoreManager.getCameraUri(prefs);
                    FileMessage fileMessage = createFileMessage(uri, false);
                    AlertDialogFragment errorDialog = getErrorDialog(fileMessage);
                    if (errorDialog != null) {
                        errorDialog.show(getSupportFragmentManager());
                    } else {
                        sendSingleFileMessage(fileMessage);
                    }
                    // The video is saved to the media store whether or not validation allowed it
                    // to be sent.
                    saveFileToMediaStore(fileType, UriHelper.getFilePath(uri));
                    return;
                }
                analytics.trackCameraFinishedTakingPhotos(false);
                // Each photo becomes its own message, then all the photos are saved to the media
                // store.
                processImagesSeparately(imageUris);
                saveFilesToMediaStore(FileMessage.FileType.IMAGE, imageUris);

            } else if (resultCode != RESULT_CANCELED) {
                View rootView = findViewById(android.R.id.content);
                Snackbar.make(rootView, R.string.chat_error_camera, Snackbar.LENGTH_SHORT)
                        .show();
            }
            if (removePhoto && imageUris != null) {
                removeLocalFiles(imageUris);
            }
        }

        /**
         * Non-image single files skip the thumbnail step; subclasses may override this to change
         * how one file is sent.
         */
        protected void sendSingleFileMessage(FileMessage fileMessage) {
            sendMessage(fileMessage);
        }

        public void onSelectFromGallery(int resultCode, Intent returnIntent) {
            if (resultCode == RESULT_OK) {
                Timber.i("onSelectFromGallery: ");
                afterPickFile = true;
                // On success the intent must be non-null. An image array means separate images,
                // and without one the result is treated as a combined PDF.
                String[] imageUris = returnIntent.getStringArrayExtra("ImageUriArray");
                if (imageUris != null) {
                    Timber.i("onSelectFromGallery: processImagesSeparately");
                    processImagesSeparately(imageUris);
                } else {
                    Timber.i("onSelectFromGallery: processCombinedPdf");
                    processCombinedPdf(returnIntent.getStringExtra("CombinedPdfUri"), returnIntent.getStringExtra("CombinedPdfName"));
                }
            } else if (resultCode != RESULT_CANCELED) {
                View rootView = findViewById(android.R.id.content);
                Snackbar.make(rootView, R.string.chat_error_gallery, Snackbar.LENGTH_SHORT)
                        .show();
            }
        }

        public void onSelectDocument(int resultCode, Intent returnIntent) {
            if (resultCode == RESULT_OK) {
                afterPickFile = true;
                Uri uri = returnIntent.getData();
                if (uri != null) {
                    try {
                        // Keeps read access to the document URI beyond this activity's lifetime.
                        // If the provider refuses, the exception is only reported and the file is
                        // still processed.
                        getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } catch (SecurityException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
                FileMessage fm = createFileMessage(uri, false);
                AlertDialogFragment errorDialog = getErrorDialog(fm);
                if (errorDialog != null) {
                    errorDialog.show(getSupportFragmentManager());
                } else {
                    // A single image still goes through sendImagesList so it gets a thumbnail like
                    // gallery images do.
                    if (fm.getFileType() == FileMessage.FileType.IMAGE) {
                        sendImagesList(Collections.singletonList(fm));
                    } else {
                        sendSingleFileMessage(fm);
                    }
                }
            }
        }

        /**
         * Thumbnails are computed on a background thread because they read image sizes; the sends
         * then run back on the UI thread in list order.
         */
        protected void sendImagesList(List<Message> listImages) {
            new Thread() {
                @Override
                public void run() {
                    for (Message image : listImages) {
                        updateThumbnail((FileMessage) image);
                    }
                    runOnUiThread(() -> sendMessageList(listImages));
                }
            }.start();
        }

        private AlertDialogFragment getErrorDialog(FileMessage fileMessage) {
            return fileNameValidator.getErrorDialog(FileMetadata.fromFileMessage(fileMessage), mContext);
        }

        /**
         * Each string is treated as a plain file path. Deletion runs on a background thread and
         * its result is not checked.
         */
        private void removeLocalFiles(String[] imgUris) {
            new Thread() {
                @Override
                public void run() {
                    for (String imgUriString : imgUris) {
                        Timber.d("removeLocalFiles: %s", imgUriString);
                        File fileToDelete = new File(imgUriString);
                        fileToDelete.delete();
                    }
                }
            }.start();
        }

        /**
         * The check uses the metadata read from the file; only a PDF that passes has its name
         * replaced by combinedPdfName before sending.
         */
        private void processCombinedPdf(String combinedPdfUri, String combinedPdfName) {
            Timber.i("processCombinedPdf() called with: pdfUri = [" + combinedPdfUri + "], pdfName = [" + combinedPdfName + "]");
            FileMessage fileMessage = createFileMessage(UriHelper.getUriFromFilePath(combinedPdfUri), false);
            AlertDialogFragment errorDialog = getErrorDialog(fileMessage);
            if (errorDialog != null) {
                Timber.i("processCombinedPdf: got errorDialog");
                errorDialog.show(getSupportFragmentManager());
            } else {
                fileMessage.setFileName(combinedPdfName);
                sendSingleFileMessage(fileMessage);
            }
        }

        /**
         * Strings that are not content URIs are treated as file paths. Every invalid image shows
         * its own error dialog while the valid ones are still sent together, so picking three
         * images with one rejected sends two.
         */
        private void processImagesSeparately(String[] imgUris) {
            if (imgUris == null) {
                Timber.e("processImagesSeparately: got NULL URI!!!");
                return;
            }
            List<Message> listImages = new ArrayList<>(imgUris.length);
            for (String imgUriString : imgUris) {
                Uri imgUri = Uri.parse(imgUriString);
                if (!ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(imgUri.getScheme())) {
                    imgUri = UriHelper.getUriFromFilePath(imgUriString);
                }

                FileMessage fileMessage = createFileMessage(imgUri, true);
                AlertDialogFragment errorDialog = getErrorDialog(fileMessage);
                if (errorDialog != null) {
                    errorDialog.show(getSupportFragmentManager());
                } else {
                    listImages.add(fileMessage);
                }
            }
            sendImagesList(listImages);
        }

        /**
         * A null path is logged and skipped, and nothing is saved.
         */
        private void saveFileToMediaStore(FileMessage.FileType fileType, String uri) {
            if (uri == null) {
                Timber.d("Could not operate empty uri");
                return;
            }
            mediaStoreManager.saveToMediaStore(new File(uri), null, fileType.getDomainFileType());
        }

        /**
         * Saves each path in array order. A null array is skipped, and saveFileToMediaStore skips
         * null entries.
         */
        private void saveFilesToMediaStore(FileMessage.FileType fileType, String[] uris) {
            if (uris == null) {
                Timber.d("Could not operate empty uris");
                return;
            }
            Arrays
                    .stream(uris)
                    .forEach(uri -> saveFileToMediaStore(fileType, uri));
        }

        /**
         * Only local, non-TIFF images get a thumbnail record, and it points at the image itself.
         * The first side is fixed at 400 and the second keeps the same ratio: an image measured as
         * 4000 by 3000 gives 3000 * 400 / 4000 = 300. If the size cannot be read, no thumbnail is
         * set.
         */
        private void updateThumbnail(FileMessage fileMessage) {
            if (fileMessage.getFileType() == FileMessage.FileType.IMAGE && !fileMessage.isTiffFile()
                    && UriHelper.isLocalFileUri(fileMessage.getUri())) {
                Pair<Integer, Integer> imageSize = ImageUtils.getImageSize(mContext, fileMessage.getUri());
                if (imageSize != null) {
                    int thumbnailWidth = 400;
                    int thumbnailHeight = imageSize.second * thumbnailWidth / imageSize.first;
                    fileMessage.setThumbnail(new MessageThumbnail(thumbnailWidth, thumbnailHeight,
                            fileMessage.getUri().toString()));
                }
            }
        }
    }

    /**
     * Routes taps on file messages: a plain tap opens the file, a long tap shares it.
     */
    protected class FileClickCallback implements AbsMessageListAdapter.Callback {

        @Override
        public void onFileClick(View anchorView, FileMessage fileMessage) {
            handleFileClick(fileMessage, FileOpenHelper.Operation.OPEN);
        }

        @Override
        public void onFileLongClick(View anchorView, FileMessage fileMessage) {
            handleFileClick(fileMessage, FileOpenHelper.Operation.SHARE);
        }

        @Override
        public void onImageClick(View anchorView, FileMessage fileMessage) {
            // Images the in-app viewer can show take the open path; other images, such as TIFF
            // files, take the share path instead.
            if (isShowCustomImageScreen(fileMessage)) {
                onFileClick(anchorView, fileMessage);
            } else {
                onFileLongClick(anchorView, fileMessage);
            }
        }
    }

    /**
     * A file whose URI still exists on the device is handled locally, with no network needed.
     * Otherwise an offline device gets a network error dialog, viewer images open the viewer
     * straight away, and every other file is downloaded first through DownloadFileDialog.
     */
    private void handleFileClick(FileMessage fileMessage, FileOpenHelper.Operation operation) {
        if (fileMessage.getUri() != null && FileAdapter.doesUriExists(mContext, fileMessage.getUri())) {
            handleLocalFile(fileMessage, operation);
        } else {

            if (networkState != NetworkState.ONLINE) {
                AlertDialogFragment dialog = AlertDialogFactory.createNetworkError(mContext);
                dialog.show(getSupportFragmentManager());
                return;
            }

            if (isShowCustomImageScreen(fileMessage)) {
                showCustomImageScreen(fileMessage);
                return;

            }

            DownloadFileDialog dlg = DownloadFileDialog.getDialogFragment(fileMessage);
            dlg.setCallback(new DownloadFileDialog.Callback() {
                @Override
                public void onError(HttpError error) {
                    // Dialog and fragment work happens only while the activity is not stopped; the
                    // list is refreshed either way.
                    if (notStopped()) {
                        dlg.dismiss();
                    }
                    if (notStopped() && !ErrorDialogHandler.resolveGeneralError(mContext, getSupportFragmentManager(), error.getInternalCode(), false)) {
                        AlertDialogFragment d = AlertDialogFactory.createError(mContext, null, error.getInternalCode());
                        d.show(getSupportFragmentManager());
                        AbsChatActivity.this.refresh();
                    } else {
                        AbsChatActivity.this.refresh();
                    }
                }

                @Override
                public void onSuccess(final Uri uri) {
                    dlg.dismiss();
                    // The downloaded URI is stored in the database and on the message, so the next
                    // tap finds the local copy and skips the download.
                    DBMessageController mc = new DBMessageController(mContext);
                    mc.updateMediaFile(fileMessage.getPublicId(), uri);

                    fileMessage.setUri(uri);
                    AbsChatActivity.this.refresh();
                    runOnUiThread(() -> {
                        handleLocalFile(fileMessage, operation);
                        // Videos sent by someone other than the current client are also copied to
                        // the media store after download.
                        if (fileMessage.getFileType() == FileMessage.FileType.VIDEO
                                && dataStoreManager.getClientId() != fileMessage.getSender().getId()) {
                            mediaStoreManager.saveToMediaStore(new File(UriHelper.getFilePath(uri)), null, fileMessage.getFileType().getDomainFileType());
                        }
                    });
                }
            });
            dlg.show(getSupportFragmentManager(), "DownloadFileDialogFragment");
        }
    }

    private void handleLocalFile(FileMessage fileMessage, FileOpenHelper.Operation operation) {
        if (isShowCustomImageScreen(fileMessage)) {
            showCustomImageScreen(fileMessage);
            return;
        }
        // Files the viewer does not handle are opened or shared through FileOpenHelper, which
        // posts its UI work through safeRunOnUiThread.
        FileOpenHelper openHelper = new FileOpenHelper(mContext, this::safeRunOnUiThread);
        openHelper.handleLocalFile(fileMessage.getUri(), fileMessage.getFileName(),
                fileMessage.getMimeType(), operation, true);
    }

    /**
     * TIFF images are kept out of the in-app viewer and handled as ordinary files.
     */
    private boolean isShowCustomImageScreen(FileMessage fileMessage) {
        return fileMessage.getFileType() == FileMessage.FileType.IMAGE && !fileMessage.isTiffFile();
    }

    /**
     * dtUpdated is in seconds, so it is multiplied by 1000 for Date; for example 60 becomes 60000
     * ms. The formatted date is the title unless the message has its own display text. The last
     * argument tells the viewer whether the image came from another sender.
     */
    private void showCustomImageScreen(FileMessage fileMessage) {
        String fileAddDate = DateTimeUtil.formatFullDateTime(new Date(fileMessage.getDtUpdated() * 1000L));
        String fileName = fileMessage.getFileName();
        String displayAs = TextUtils.isEmpty(fileMessage.getDisplayAs()) ? fileAddDate : fileMessage.getDisplayAs();
        startActivity(ImageViewerActivity.getLaunchIntent(mContext,
                fileMessage.getPublicId(), displayAs, fileMessage.getUri(), fileName,
                fileMessage.getMimeType(), (fileMessage.getSender().getId() != dataStoreManager.getClientId())));
    }

    /**
     * Called for each pending message that sendMessage handles; empty by default.
     */
    protected void scheduleOfflineMessagesSync() {

    }

    /**
     * Whitespace-only text counts as no input.
     */
    protected boolean hasTextInput() {
        return !mTextMessage.getText().toString().trim().isEmpty();
    }

    private void updateSendButton() {
        mSendBtn.setImageResource(hasTextInput() ? R.drawable.btn_send : R.drawable.btn_attachment);
        mSendBtn.setContentDescription(getString(hasTextInput() ? R.string.common_btn_send : R.string.chat_menu_attach));
        // Enabled only when online, unless the subclass allows offline messages.
        mSendBtn.setEnabled(networkState == NetworkState.ONLINE || isOfflineMessagesEnabled());
    }

    /**
     * Items chosen in the popup are routed to onOptionsItemSelected, so subclasses handle attach
     * items in the same place as their toolbar items. The popup is anchored to the send button,
     * aligned to its end and forced to show icons.
     */
    private void initAttachPopupMenu() {
        MenuBuilder clipboardMenu = new MenuBuilder(mContext);

        MenuInflater inflater = new SupportMenuInflater(mContext);
        inflater.inflate(getAttachMenuLayoutId(), clipboardMenu);

        clipboardMenu.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(@NonNull MenuBuilder menu, @NonNull MenuItem item) {
                return onOptionsItemSelected(item);
            }

            @Override
            public void onMenuModeChange(@NonNull MenuBuilder menu) {
                // Do nothing.
            }
        });
        mMenuPopupHelper = new MenuPopupHelper(mContext, clipboardMenu);
        mMenuPopupHelper.setForceShowIcon(true);
        mMenuPopupHelper.setAnchorView(mSendBtn);
        mMenuPopupHelper.setGravity(Gravity.END);
    }

    /**
     * The hint is first shown with no target. On the anchor's first layout, once it has a
     * position, the hint is pointed at it, and the listener then removes itself so this happens
     * only once.
     */
    private void setHint(View anchor) {
        if (anchor != null) {
            anchor.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    mHint.setPointableView(anchor);
                    setHintVisibility();
                    anchor.removeOnLayoutChangeListener(this);
                }
            });
        }
        mHint.setPointableView(null);
        setHintVisibility();
    }

    /**
     * Visibility follows the stored disposed flag, so a hint dismissed once stays hidden on later
     * screens.
     */
    private void setHintVisibility() {
        boolean isHintHidden = prefs.getChatAttachmentHintDisposed();
        if (isHintHidden) {
            mHint.setVisibility(View.GONE);
        } else {
            mHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes the preference only while the hint is showing, so repeated calls from the button, the
     * keyboard and the attach popup do nothing further.
     */
    protected void dismissHint() {
        if (mHint.getVisibility() == View.VISIBLE) {
            prefs.setChatAttachmentHintDisposed(true);
            setHintVisibility();
        }
    }

    /**
     * Context menus need the network and are never offered for signature documents.
     */
    protected boolean canShowContextMenu(FileMessage fileMessage) {
        return networkState == NetworkState.ONLINE
                && fileMessage.getDocumentType() != DocumentTypeEnum.SIGNATURE;
    }

    /**
     * The popup gets the anchor's on-screen bounds as they are at this call, and serves as both
     * the touch and the long-click listener on the main view.
     */
    protected void addOnFileLongClickListener(FileMessage fileMessage, View anchorView, View mainView) {
        Rect anchorRect = new Rect();
        anchorView.getGlobalVisibleRect(anchorRect);
        final FileContextMenuPopup popup = new FileContextMenuPopup(mContext, anchorRect, new OnFileContextListenerCallback(fileMessage));
        mainView.setOnTouchListener(popup);
        mainView.setOnLongClickListener(popup);
    }

    /**
     * Only the disable case has an effect, closing the attach popup if it is open; passing true
     * changes nothing.
     */
    protected final void enableAttachMenu(boolean isEnabled) {
        if (!isEnabled && mMenuPopupHelper != null && mMenuPopupHelper.isShowing()) {
            mMenuPopupHelper.dismiss();
        }
    }

    /**
     * Text is trimmed before it is checked and sent. Whitespace-only input just clears the field.
     * More than 2000 characters opens an alert showing the limit and the actual length, formatted
     * for the locale, and leaves the text in place; 2001 characters shows 2,000 and 2,001 in an
     * English locale. Otherwise a TEXT message is sent and the field is cleared.
     */
    protected void onSendButtonCLick() {
        String message = mTextMessage.getText().toString().trim();
        if (message.isEmpty()) {
            mTextMessage.setText("");
        } else if (message.length() > 2000) {
            AlertDialogFragment d = AlertDialogFactory.createCustomAlertDialog(
                    mContext, null, R.string.chat_alert_too_long_msg_title,
                    R.string.common_btn_ok, 0,
                    R.string.chat_alert_too_long_msg_text,
                    NumberFormattingManager.getDecimalInstance().format(2000),
                    NumberFormattingManager.getDecimalInstance().format(message.length()));
            d.show(getSupportFragmentManager());
        } else {
            // A text message is marked pending whenever the device is not online, whatever
            // isOfflineMessagesEnabled returns.
            boolean isPgPending = networkState != NetworkState.ONLINE;
            long dtTimestamp = getDtSentForNewMessages();
            Message msg = new Message(messageId++, message, null,
                    new ClientIdInfo(dataStoreManager.getClientId(), 0),
                    new ProviderIdInfo(mProviderId, 0), dtTimestamp, dtTimestamp,
                    MessageTypeEnum.TEXT, getMessageVisibility(), isMessagePublic(),
                    mDiscussionId, isPgPending);
            sendMessage(msg);
            mTextMessage.setText("");
        }
    }

    /**
     * Hands the message to the sending utility and refreshes the list; with no utility nothing is
     * sent or refreshed. Pending messages also trigger scheduleOfflineMessagesSync and a database
     * update on a background thread.
     */
    protected void sendMessage(Message message) {
        if (mSendMessageUtil != null) {
            mSendMessageUtil.sendMessage(message);
            mAdapter.refresh();
            if(message.isPending()) {
                scheduleOfflineMessagesSync();
                new Thread() {
                    @Override
                    public void run() {
                        // Every pending send moves the discussion to the top of the list. It is
                        // marked pending only when its linked info has no pending data yet, which
                        // avoids a repeated write and refresh.
                        new DBDiscussionController(mContext).moveDiscussionToTop(mDiscussionId, mProviderId);
                        DiscussionClientInfo discussionClientInfo = mAdapter.getLinkedDiscussion();
                        if (discussionClientInfo != null && !discussionClientInfo.hasPendingData()) {
                            DBDiscussionController dc = new DBDiscussionController(mContext);
                            dc.markDiscussionAsPending(mDiscussionId, mProviderId);
                            safeRunOnUiThread(() -> mAdapter.refresh());
                        }
                    }
                }.start();
            }
        }
    }

}
