/*
 * Screen for editing one document in a discussion, in a mode chosen by which launch extra is
 * present. The modes are an attached file (area, type, audience and display name), a required
 * document (dates, description, a follow-up toggle and a replacement file), or a file known only
 * by public id. In the last mode the item is fetched from the server and shown in whichever of the
 * first two modes matches. Edits are compared with the originals to enable save, which goes
 * through AttachmentApiController, uploading any picked file first via FileUploader. Network state
 * and app broadcasts can close the screen with an error result.
 */
package com.mibetro.getcrupros.documents;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.ActionMenuItem;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.mibetro.common.api_macro.RefreshDiscussionsMacro;
import com.mibetro.common.error.ErrorDialogHandler;
import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.common.managers.FileNameValidator;
import com.mibetro.common.notification.ActivityBroadcastReceiver;
import com.mibetro.common.ui.OfflineModeBanner;
import com.mibetro.common.ui.dialog.AlertDialogFactory;
import com.mibetro.common.ui.dialog.AlertDialogFragment;
import com.mibetro.common.ui.dialog.DatePickerDialogFragment;
import com.mibetro.common.ui.dialog.FilesProgressDialog;
import com.mibetro.common.ui.document_cell.spinner.DocumentSpinner;
import com.mibetro.common.ui.document_cell.spinner.SpinnerItem;
import com.mibetro.common.ui.document_cell.text.DocumentInputField;
import com.mibetro.common.ui.document_cell.text.DocumentTextField;
import com.mibetro.common.ui.document_cell.toggle.DocumentToggle;
import com.mibetro.common.util.AttachMediator;
import com.mibetro.common.util.FileAdapter;
import com.mibetro.common.util.FileIconUtil;
import com.mibetro.common.util.FileMetadata;
import com.mibetro.common.util.ResourceUtils;
import com.mibetro.common.util.StringUtils;
import com.mibetro.common.util.UriHelper;
import com.mibetro.database.controllers.DBClientProviderController;
import com.mibetro.database.controllers.DBDiscussionController;
import com.mibetro.database.controllers.DBProviderController;
import com.mibetro.domain.model.attachment.AttachmentAreaInfo;
import com.mibetro.domain.model.attachment.AttachmentFile;
import com.mibetro.domain.model.attachment.RequiredDocument;
import com.mibetro.domain.model.attachment.RequiredDocumentStatusEnum;
import com.mibetro.domain.model.client.ClientRoleEnum;
import com.mibetro.domain.model.discussion.DiscussionClientInfo;
import com.mibetro.domain.model.discussion.LinkedDiscussion;
import com.mibetro.domain.model.document.DocumentAreaEnum;
import com.mibetro.domain.model.document.DocumentTypeEnum;
import com.mibetro.domain.model.message.FileMessage;
import com.mibetro.domain.model.provider.LinkedProvider;
import com.mibetro.domain.model.provider.Provider;
import com.mibetro.domain.platform.network.state.NetworkState;
import com.mibetro.domain.platform.network.state.NetworkStateChangeListener;
import com.mibetro.domain.platform.network.state.NetworkStateProvider;
import com.mibetro.getcrupros.R;
import com.mibetro.getcrupros.WonBotActivity;
import com.mibetro.getcrupros.documents.model.AreaModel;
import com.mibetro.getcrupros.utils.FileUploader;
import com.mibetro.media.util.MediaStoreManager;
import com.mibetro.rest.IFileMetadata;
import com.mibetro.rest.ServerErrorCode;
import com.mibetro.rest.api.AttachmentApiController;
import com.mibetro.rest.dto.misc.HttpError;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import timber.log.Timber;

/**
 * Implements NetworkStateChangeListener so onNetworkStateChanged receives connectivity updates
 * while the listener is registered, between onResume and onPause.
 */
@SuppressLint("RestrictedApi")
@AndroidEntryPoint
public class EditDocumentActivity extends Hilt_EditDocumentActivity implements NetworkStateChangeListener {
    /**
     * Intent extra keys; parseDataAndInitApi picks the mode by checking FILE_KEY, then
     * REQUIRED_DOCUMENT_KEY, then falling back to FILE_ID_KEY.
     */
    private static final String FILE_ID_KEY = "FileId";
    private static final String PROVIDER_ID_KEY = "ProviderId";
    private static final String DISCUSSION_ID_KEY = "DiscussionId";
    private static final String AREA_MODELS_KEY = "AreaModels";
    private static final String FILE_KEY = "File";
    private static final String CURRENT_AREA_KEY = "CurrentArea";
    private static final String REQUIRED_DOCUMENT_KEY = "RequiredDocument";
    /**
     * Tag under which an upload progress dialog is looked up; updateRequiredDocument dismisses
     * such a dialog when no uploader exists to close it.
     */
    private static final String FILE_UPLOADER_FRAGMENT_TAG = "UploadFileDialogFragment";

    /**
     * Error codes after which the screen cannot go on; notifyError sends them to
     * fallbackWithError, which finishes with the code's value as result, while other codes only
     * show a dialog.
     */
    private static final List<ServerErrorCode> FALLBACK_SERVER_ERROR_CODES = Arrays.asList(
            ServerErrorCode.NOT_CONNECTED_WITH_PROVIDER,
            ServerErrorCode.NOT_INVOLVED_INTO_DISCUSSION,
            ServerErrorCode.NO_ACCESS_TO_DISCUSSION);
    /**
     * Hilt fills the injected fields during super.onCreate, so they are usable from that point in
     * onCreate onwards.
     */
    @Inject
    protected NetworkStateProvider networkUtil;

    @Inject
    protected DataStoreManager dataStoreManager;

    @Inject
    protected FileNameValidator fileNameValidator;

    @Inject
    protected MediaStoreManager mediaStoreUtils;

    /**
     * Starts as ONLINE and is replaced in onCreate with the provider's current state, then by each
     * onNetworkStateChanged; it gates the save action and the delete button.
     */
    private NetworkState networkState = NetworkState.ONLINE;
    /**
     * Ids from the launch intent, 0 when the extra is missing; every API call and database lookup
     * here is scoped by this pair.
     */
    private int mProviderId;
    private int mDiscussionId;

    /**
     * Working copy of requiredDocument that the controls edit and that is sent on save; the
     * original is left as received so each change can be compared against it.
     */
    private RequiredDocument editedRequiredDocument;
    private MenuPopupHelper mMenuPopupHelper;

    /**
     * Areas the file can be moved to, with their read-only flags; null until set from the intent
     * or built in checkAttachment, and bindUi does nothing while it is null.
     */
    private ArrayList<AreaModel> areaModels;
    /**
     * The attached file being edited in file mode; null in required-document mode and until a
     * fetch by id returns a file.
     */
    private AttachmentFile dtoFile;
    private AreaModel currentArea;
    /**
     * Public id from FILE_ID_KEY, set only in fetch mode, where it drives reloads and selects the
     * matching required document.
     */
    private String mFilePublicId;
    /**
     * Original required document; non-null means required-document mode, which changes what save,
     * delete, back and the menu state do.
     */
    private RequiredDocument requiredDocument;

    /**
     * Current uploader, replaced by getFileUploader, which first detaches and cancels the previous
     * one.
     */
    private FileUploader<WonBotActivity.FileUploadParams> mFileUploader;
    // file picked for the required document, uploaded on save
    private WonBotActivity.FileUploadParams mFileUploadParams = null;

    /**
     * Adapters backing the three spinners; each also listens to its own selection changes, see
     * BaseDocumentSpinnerAdapter.
     */
    private final AreaSpinnerAdapter areaSpinnerAdapter = new AreaSpinnerAdapter();
    private final BaseDocumentSpinnerAdapter<DocumentTypeEnum> documentTypeSpinnerAdapter = new BaseDocumentSpinnerAdapter<>();
    private final BaseDocumentSpinnerAdapter<DiscussionClientInfo.Audience> visibilitySpinnerAdapter =
            new BaseDocumentSpinnerAdapter<>();

    /**
     * Form cells: file mode uses the area, type, visibility and display-as cells,
     * required-document mode uses title, description, the three dates and the toggle.
     */
    private DocumentTextField mRequiredDocumentAreaCell;
    private DocumentInputField mDescriptionCell;
    private DocumentTextField mStartDateCell;
    private DocumentTextField mEndDateCell;
    private DocumentTextField mDocumentDateCell;
    private DocumentToggle mActionsSwitch;
    private DocumentSpinner mAreaCell;
    private DocumentSpinner mDocumentTypeCell;
    private DocumentSpinner mVisibilityCell;
    private DocumentTextField mTitleCell;
    /**
     * Overlay shown while a request or upload runs and hidden on results or errors.
     */
    private View mCover;
    private View mScrollContainer;
    /**
     * Attach button, used as the anchor for both attach popups.
     */
    private View mBtnEdit;

    /**
     * Created in parseDataAndInitApi; all its results arrive in AttachmentApiCallback.
     */
    private AttachmentApiController mAttachmentsApi;
    private DocumentInputField mDisplayAs;
    private List<View> mDisplayAsDelimiters;
    private TextView mHintText;
    private View mHintContainer;
    private View mBtnDelete;
    /**
     * Set when a control differs from the loaded value; the spinners and the display-as watcher
     * only ever set it to true, while the required-document listeners recompute it from their own
     * field alone.
     */
    private boolean hasUserInput;
    /**
     * Refreshes the discussion list; run from broadcast handling, with the outcome checked in
     * RefreshDiscussionsCallback.
     */
    private RefreshDiscussionsMacro mDiscussionApi;

    /**
     * Receives the app's provider and discussion broadcasts while the screen is resumed; handled
     * by BroadcastReceiverCallback.
     */
    private ActivityBroadcastReceiver mPNReceiver;
    /**
     * Drives camera, gallery and document picking, including permission requests; results come
     * back through AttachMediatorCallback.
     */
    private AttachMediator mAttachMediator;
    private OfflineModeBanner mOfflineBanner;

    /**
     * Builds the file-mode intent: each area info becomes an AreaModel keeping its read-only flag,
     * and the file's current area is passed separately with its own flag so the area spinner can
     * preselect it.
     */
    public static Intent getLaunchIntent(final Context context, int providerId, int discussionId,
                                         Collection<AttachmentAreaInfo> areaInfoList, AttachmentFile file,
                                         DocumentAreaEnum currentArea, boolean currentAreaIsReadonly) {
        ArrayList<AreaModel> areaModels = new ArrayList<>();

        for (AttachmentAreaInfo attachmentAreaInfo : areaInfoList) {
            areaModels.add(new AreaModel(attachmentAreaInfo.getArea(), attachmentAreaInfo.isReadonly()));
        }

        Intent intent = new Intent(context, EditDocumentActivity.class);
        intent.putExtra(PROVIDER_ID_KEY, providerId);
        intent.putExtra(DISCUSSION_ID_KEY, discussionId);
        intent.putExtra(AREA_MODELS_KEY, areaModels);
        intent.putExtra(FILE_KEY, file);
        intent.putExtra(CURRENT_AREA_KEY, new AreaModel(currentArea, currentAreaIsReadonly));
        return intent;
    }

    /**
     * Builds the required-document intent; the document is passed whole and later edited as a
     * copy.
     */
    public static Intent getLaunchIntent(final Context context, int providerId, int discussionId, RequiredDocument requiredDocument) {
        Intent intent = new Intent(context, EditDocumentActivity.class);
        intent.putExtra(PROVIDER_ID_KEY, providerId);
        intent.putExtra(DISCUSSION_ID_KEY, discussionId);
        intent.putExtra(REQUIRED_DOCUMENT_KEY, requiredDocument);
        return intent;
    }

    /**
     * Builds the fetch intent carrying only the file's public id, so the screen loads the file or
     * required document from the server before showing anything.
     */
    public static Intent getLaunchIntent(final Context context, String fileId, int providerId, int discussionId) {
        Intent intent = new Intent(context, EditDocumentActivity.class);
        intent.putExtra(PROVIDER_ID_KEY, providerId);
        intent.putExtra(DISCUSSION_ID_KEY, discussionId);
        intent.putExtra(FILE_ID_KEY, fileId);
        return intent;
    }

    /**
     * Reads the ids and network state before initUi and parseDataAndInitApi; the latter fills
     * views found by initUi and uses the ids for API objects and database lookups.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mProviderId = getIntent().getIntExtra(PROVIDER_ID_KEY, 0);
        mDiscussionId = getIntent().getIntExtra(DISCUSSION_ID_KEY, 0);

        // The receiver is created here but registered only in onResume.
        mPNReceiver = new ActivityBroadcastReceiver(new BroadcastReceiverCallback());
        networkState = networkUtil.getNetworkState();
        mAttachMediator = new AttachMediator(this, new AttachMediatorCallback(), 1);

        initUi();
        parseDataAndInitApi();
    }

    @Override
    public void onResume() {
        super.onResume();
        networkUtil.registerListener(this);

        // Priority 1 plus the five actions listed are what BroadcastReceiverCallback handles; the
        // receiver is registered as not exported to other apps.
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1);
        filter.addAction("com.mibetro.getcrupros.action.PROVIDER_LIST_CHANGED");
        filter.addAction("com.mibetro.getcrupros.action.CLIENT_ROLE_CHANGED");
        filter.addAction("com.mibetro.getcrupros.action.REMOVED_FROM_DISCUSSION");
        filter.addAction("com.mibetro.getcrupros.action.BULK_DISCUSSIONS_CHANGED");
        filter.addAction("com.mibetro.getcrupros.action.BULK_REMOVED_FROM_DISCUSSIONS");
        ContextCompat.registerReceiver(this, mPNReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // Reattaches the uploader's callback on each resume so upload results reach a callback
        // bound to this screen.
        if (mFileUploader != null) mFileUploader.setCallBack(new FileUploaderCallback());
    }

    /**
     * A touch down outside the focused EditText clears its focus and hides the keyboard; the event
     * is still dispatched afterwards, so the tapped view also receives it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                // Raw coordinates are screen-based, which matches the global visible rect of the
                // focused view.
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Mirrors onResume: the network listener and the receiver are unregistered, so neither
     * connectivity changes nor broadcasts are handled while paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        networkUtil.unregisterListener(this);
        unregisterReceiver(mPNReceiver);
    }

    /**
     * Inflates the save menu and builds the attach popup each time the options menu is created.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.settings_save, menu);
        initAttachPopupMenu();
        return true;
    }

    /**
     * Builds a popup from the attach menu resource, anchored at the edit button and aligned to the
     * end, whose selections go through onOptionsItemSelected like toolbar items.
     */
    private void initAttachPopupMenu() {
        MenuBuilder menuBuilder = new MenuBuilder(mContext);
        MenuInflater inflater = new SupportMenuInflater(mContext);
        inflater.inflate(R.menu.chat_attach, menuBuilder);
        menuBuilder.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                return onOptionsItemSelected(item);
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {
            }
        });
        mMenuPopupHelper = new MenuPopupHelper(mContext, menuBuilder);
        mMenuPopupHelper.setForceShowIcon(true);
        mMenuPopupHelper.setAnchorView(mBtnEdit);
        mMenuPopupHelper.setGravity(Gravity.END);
    }

    /**
     * Save is enabled only when online, the display name is valid, something changed, and for a
     * required document all required fields are filled. For example, a required document with a
     * changed description but an end date not after the start date keeps save disabled.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean result = super.onPrepareOptionsMenu(menu);
        MenuItem menuItem = menu.findItem(R.id.save);

        if (dtoFile != null || requiredDocument != null) {
            menuItem.setEnabled(networkState == NetworkState.ONLINE
                    && isDisplayAsValid()
                    && (hasUserInput || isRequiredDocumentChanged())
                    && (requiredDocument == null || isRequiredFieldsFilled()));
            if (!menuItem.isVisible()) menuItem.setVisible(false);
        } else {
            // Fetch mode before any data arrives: there is nothing to save yet, so the item is
            // hidden.
            menuItem.setVisible(false);
        }

        return result;
    }

    /**
     * Toolbar items and popup items share this dispatch; the four attach ids hand off to
     * AttachMediator, whose results arrive in AttachMediatorCallback.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            // Save takes the required-document path when one is loaded, otherwise the attachment
            // path.
            case R.id.save:
                if (requiredDocument != null) {
                    updateRequiredDocument();
                } else updateAttachment();
                return true;
            case R.id.gallery:
                mAttachMediator.handleGalleryMenuItem();
                return true;
            case R.id.documents:
                mAttachMediator.handleDocumentsMenuItem();
                return true;
            case R.id.video:
                mAttachMediator.handleVideoMenuItem();
                return true;
            case R.id.photo:
                mAttachMediator.handlePhotoMenuItem();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onNetworkStateChanged(NetworkState newState) {
        setConnectionState(newState);
    }

    /**
     * Stores the new state at once, but the view updates go through runOnUiThread so this can be
     * called from any thread.
     */
    private void setConnectionState(NetworkState newState) {
        networkState = newState;
        this.runOnUiThread(() -> {
            mOfflineBanner.setConnectionState(networkState);
            mBtnDelete.setEnabled(networkState == NetworkState.ONLINE);
            // Retries the fetch when connectivity returns in fetch mode while nothing has loaded;
            // once dtoFile or requiredDocument is set this no longer reloads.
            if (requiredDocument == null && dtoFile == null && networkState == NetworkState.ONLINE && mFilePublicId != null) {
                loadNetworkData();
            }
            // Recomputes save enablement, which depends on networkState.
            invalidateOptionsMenu();
        });
    }

    /**
     * Finds the views and wires the spinners and display-as field; content is filled later by
     * bindUi or buildRequiredDocumentUi.
     */
    private void initUi() {
        setContentView(R.layout.activity_edit_document);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            setCustomTitle(R.string.edit_documents_bar_text);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        mScrollContainer = findViewById(R.id.scrollContainer);
        mAreaCell = findViewById(R.id.cellArea);
        mTitleCell = findViewById(R.id.cellTitle);
        mBtnDelete = findViewById(R.id.btnDelete);
        mBtnEdit = findViewById(R.id.btnEdit);
        mDocumentTypeCell = findViewById(R.id.cellDocumentType);
        mVisibilityCell = findViewById(R.id.cellVisibility);
        mDisplayAs = findViewById(R.id.edtDisplayAs);
        mHintContainer = findViewById(R.id.hintContainer);
        mHintText = findViewById(R.id.hintText);
        mOfflineBanner = findViewById(R.id.offlineModeBanner);

        // The two delimiter lines around the display-as field, recolored by OnDisplayAsTextChanged
        // to flag an invalid length.
        mDisplayAsDelimiters = new ArrayList<>(2);
        mDisplayAsDelimiters.add(findViewById(R.id.topAliasDelimiter));
        mDisplayAsDelimiters.add(findViewById(R.id.bottomAliasDelimiter));

        mCover = findViewById(R.id.cover);

        mRequiredDocumentAreaCell = findViewById(R.id.cellRequiredDocumentArea);

        mDescriptionCell = findViewById(R.id.cellDescription);
        mStartDateCell = findViewById(R.id.cellStartDate);
        mEndDateCell = findViewById(R.id.cellEndDate);
        mDocumentDateCell = findViewById(R.id.cellDocumentDate);
        mActionsSwitch = findViewById(R.id.cellActionsSwitch);

        mAreaCell.setAdapter(areaSpinnerAdapter);
        mDocumentTypeCell.setAdapter(documentTypeSpinnerAdapter);
        mVisibilityCell.setAdapter(visibilitySpinnerAdapter);
        mDisplayAs.addTextChangedListener(new OnDisplayAsTextChanged());
        // Done on the keyboard drops focus; returning false leaves the default editor action
        // handling in place.
        mDisplayAs.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                v.clearFocus();
            }

            return false;
        });
    }

    /**
     * Creates the API objects, sets delete visibility from the provider's role, then chooses the
     * mode from the intent extras.
     */
    private void parseDataAndInitApi() {
        Intent intent = getIntent();

        mAttachmentsApi = new AttachmentApiController(dataStoreManager.getServerConfig(), new AttachmentApiCallback());
        mDiscussionApi = new RefreshDiscussionsMacro(mContext, dataStoreManager.getServerConfig(), mProviderId, mDiscussionId, new RefreshDiscussionsCallback());

        LinkedProvider provider = (new DBClientProviderController(mContext)).get(mProviderId);

        // Delete is offered to leads, and to members only when the provider lets members delete
        // files; a missing provider hides it. bindUi and buildRequiredDocumentUi may narrow this
        // further.
        if (provider != null && ((provider.getRole() == ClientRoleEnum.CRU_LEAD)
                || (provider.getRole() == ClientRoleEnum.CRU_MEMBER && provider.isCruMemberCanDeleteFiles()))) {
            mBtnDelete.setVisibility(View.VISIBLE);
            mBtnDelete.setOnClickListener(new OnDeleteFileClickListener());
        } else {
            mBtnDelete.setVisibility(View.INVISIBLE);
        }

        if (intent.hasExtra(FILE_KEY)) {
            // Unchecked casts; getLaunchIntent put these extras as exactly these types.
            areaModels = (ArrayList<AreaModel>) intent.getSerializableExtra(AREA_MODELS_KEY);
            dtoFile = (AttachmentFile) intent.getSerializableExtra(FILE_KEY);
            currentArea = (AreaModel) intent.getSerializableExtra(CURRENT_AREA_KEY);
            bindUi();
        } else if (intent.hasExtra(REQUIRED_DOCUMENT_KEY)) {
            requiredDocument = (RequiredDocument) intent.getSerializableExtra(REQUIRED_DOCUMENT_KEY);
            // Edits go to a copy so requiredDocument keeps the original values for change
            // detection.
            editedRequiredDocument = RequiredDocument.copy(requiredDocument);
            buildRequiredDocumentUi();
        } else {
            // Fetch mode: the form stays hidden behind the cover until resultGetAttachments
            // decides what the id refers to.
            mFilePublicId = intent.getStringExtra(FILE_ID_KEY);
            loadNetworkData();
        }
    }

    /**
     * Shows the required-document layout and binds it to editedRequiredDocument. It is rerun after
     * a file is picked or discarded, so listeners are replaced rather than stacked. The edit and
     * delete buttons and which date cells appear follow the original document, while read-only
     * state, file name and date-picker availability follow the edited copy.
     */
    private void buildRequiredDocumentUi() {
        mDisplayAs.setVisibility(View.GONE);
        mAreaCell.setVisibility(View.GONE);
        mDocumentTypeCell.setVisibility(View.GONE);
        mVisibilityCell.setVisibility(View.GONE);

        mRequiredDocumentAreaCell.setVisibility(View.VISIBLE);
        mTitleCell.setVisibility(View.VISIBLE);
        // INCOMPLETE means no file has been supplied yet, so the attach button is offered.
        if (requiredDocument.getStatus() == RequiredDocumentStatusEnum.INCOMPLETE) {
            mBtnEdit.setVisibility(View.VISIBLE);
        } else {
            mBtnEdit.setVisibility(View.GONE);
        }
        mHintContainer.setVisibility(View.GONE);

        mDescriptionCell.setVisibility(View.VISIBLE);
        mActionsSwitch.setVisibility(View.VISIBLE);

        // Builds a fresh popup on each tap, listing the four attach sources under a warning line.
        mBtnEdit.setOnClickListener(v -> {
            // The first entry has id 0 and no icon; it acts as a header rather than an action.
            PopupAdapter.Item[] items = {
                    new PopupAdapter.Item(0, getString(R.string.attachment_warning_notification), 0),
                    new PopupAdapter.Item(R.id.photo, getString(R.string.chat_menu_photo), R.drawable.icon_take_photo),
                    new PopupAdapter.Item(R.id.video, getString(R.string.chat_menu_video), R.drawable.icon_take_video),
                    new PopupAdapter.Item(R.id.documents, getString(R.string.chat_menu_files), R.drawable.icon_choose_document),
                    new PopupAdapter.Item(R.id.gallery, getString(R.string.chat_menu_gallery), R.drawable.icon_image_search),
            };

            ListPopupWindow popupWindow = new ListPopupWindow(this);
            popupWindow.setAnchorView(mBtnEdit);

            PopupAdapter adapterP = new PopupAdapter(items);
            popupWindow.setAdapter(adapterP);
            popupWindow.setModal(true);
            popupWindow.setWidth(ResourceUtils.dpToPx(mContext, 300 /*dp*/));
            popupWindow.setOnItemClickListener((parent, view, position, id) -> {
                PopupAdapter.Item item = adapterP.getItem(position);
                // Taps on the id-0 header do nothing and keep the popup open; other entries are
                // wrapped in an ActionMenuItem so onOptionsItemSelected can dispatch them by id.
                if (item.id != 0) {
                    popupWindow.dismiss();
                    onOptionsItemSelected(new ActionMenuItem(mContext, Menu.NONE, item.id, 0, 0, ""));
                }
            });

            popupWindow.show();
        });

        // The area spinner holds only the required-documents area, marked read-only.
        List<SpinnerItem<AreaModel>> data = new ArrayList<>();
        data.add(new SpinnerItem<>(new AreaModel(DocumentAreaEnum.REQUIRED_DOCUMENTS, true), getString(DocumentAreaEnum.REQUIRED_DOCUMENTS.getLabel())));
        areaSpinnerAdapter.setData(data);

        updateDocumentIcon(editedRequiredDocument.getFileName(), editedRequiredDocument.getMimeType());
        // Delete is hidden while the original has no file; otherwise the same role rule as in
        // parseDataAndInitApi decides.
        if (requiredDocument.getStatus() == RequiredDocumentStatusEnum.INCOMPLETE) {
            mBtnDelete.setVisibility(View.GONE);
        } else {
            LinkedProvider provider = (new DBClientProviderController(mContext)).get(mProviderId);

            if (provider != null && ((provider.getRole() == ClientRoleEnum.CRU_LEAD)
                    || (provider.getRole() == ClientRoleEnum.CRU_MEMBER && provider.isCruMemberCanDeleteFiles()))) {
                mBtnDelete.setVisibility(View.VISIBLE);
            } else {
                mBtnDelete.setVisibility(View.GONE);
            }
        }

        // Before a file exists, the file name slot shows an upper-cased waiting label instead of a
        // name.
        if (editedRequiredDocument.getStatus() == RequiredDocumentStatusEnum.INCOMPLETE) {
            updateFileName(StringUtils.upperCase(getString(R.string.required_document_wait_for_upload)));
        } else {
            updateFileName(editedRequiredDocument.getFileName());
        }
        mTitleCell.setValueText(editedRequiredDocument.getTitle());
        mDescriptionCell.setValueText(editedRequiredDocument.getDescription());
        // Description and the toggle stay locked until a file is picked, because the edited status
        // leaves INCOMPLETE only then.
        mDescriptionCell.setReadOnly(editedRequiredDocument.getStatus() == RequiredDocumentStatusEnum.INCOMPLETE);

        // Removing first keeps exactly one description listener attached across repeated calls.
        mDescriptionCell.removeTextChangeListener(descriptionListener);
        mDescriptionCell.addTextChangedListener(descriptionListener);

        // Display format day.month.year in the device locale; it is given epoch milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

        // Date cells appear only for dates the original requires; a stored value of 0 or less
        // shows as empty text.
        if (requiredDocument.isStartDateRequired()) {
            mStartDateCell.setVisibility(View.VISIBLE);
            CharSequence label = getString(R.string.required_document_start_date_label);
            final Spannable text = new SpannableString(label);
            // Colors only the last character of the label red, marking the field as required.
            text.setSpan(new ForegroundColorSpan(Color.RED), label.length() - 1, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mStartDateCell.setLabelText(text);
            if (editedRequiredDocument.getStartDateInMillis() > 0) {
                mStartDateCell.setValueText(sdf.format(editedRequiredDocument.getStartDateInMillis()));
            } else {
                mStartDateCell.setValueText("");
            }

            if (editedRequiredDocument.getStatus() != RequiredDocumentStatusEnum.INCOMPLETE) {
                mStartDateCell.setOnClickListener(v -> {
                    // With no date yet, the picker opens at the current time, and that seeded
                    // value is already stored on the copy before the user chooses. Dates are
                    // stored in seconds and read back in milliseconds.
                    if (editedRequiredDocument.getStartDateInMillis() == 0) editedRequiredDocument.setStartDate(Calendar.getInstance().getTimeInMillis() / 1000);
                    DatePickerDialogFragment dialogFragment = DatePickerDialogFragment.getDialogFragment(new Date(editedRequiredDocument.getStartDateInMillis()).getTime());

                    dialogFragment.setCallback((datePicker, year, month, day) -> {
                        // The chosen day becomes midnight GMT; milliseconds left in the Calendar
                        // are dropped by the division by 1000, so for example 1,700,006,400,123 ms
                        // is stored as 1,700,006,400 seconds.
                        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                        c.set(year, month, day, 0, 0, 0);

                        Date date = c.getTime();
                        editedRequiredDocument.setStartDate(date.getTime() / 1000);

                        mStartDateCell.setValueText(sdf.format(editedRequiredDocument.getStartDateInMillis()));
                        // Only the start date is compared here; changes to the other fields are
                        // caught by isRequiredDocumentChanged when the menu is prepared.
                        hasUserInput = !Objects.equals(requiredDocument.getStartDate(), editedRequiredDocument.getStartDate());
                        invalidateOptionsMenu();
                    });

                    dialogFragment.show(getSupportFragmentManager());
                });
            } else mStartDateCell.setOnClickListener(null);
        }

        // Same flow as the start date, writing the end date instead.
        if (requiredDocument.isEndDateRequired()) {
            mEndDateCell.setVisibility(View.VISIBLE);
            CharSequence label = getString(R.string.required_document_end_date_label);
            final Spannable text = new SpannableString(label);
            text.setSpan(new ForegroundColorSpan(Color.RED), label.length() - 1, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mEndDateCell.setLabelText(text);
            if (editedRequiredDocument.getEndDateInMillis() > 0) {
                mEndDateCell.setValueText(sdf.format(editedRequiredDocument.getEndDateInMillis()));
            } else {
                mEndDateCell.setValueText("");
            }
            if (editedRequiredDocument.getStatus() != RequiredDocumentStatusEnum.INCOMPLETE) {
                mEndDateCell.setOnClickListener(v -> {
                    if (editedRequiredDocument.getEndDateInMillis() == 0)
                        editedRequiredDocument.setEndDate(Calendar.getInstance().getTimeInMillis() / 1000);

                    DatePickerDialogFragment dialogFragment = DatePickerDialogFragment.getDialogFragment(new Date(editedRequiredDocument.getEndDateInMillis()).getTime());

                    dialogFragment.setCallback((datePicker, year, month, day) -> {
                        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                        c.set(year, month, day, 0, 0, 0);

                        Date date = c.getTime();
                        editedRequiredDocument.setEndDate(date.getTime() / 1000);

                        mEndDateCell.setValueText(sdf.format(editedRequiredDocument.getEndDateInMillis()));
                        hasUserInput = !Objects.equals(requiredDocument.getEndDate(), editedRequiredDocument.getEndDate());
                        invalidateOptionsMenu();
                    });

                    dialogFragment.show(getSupportFragmentManager());
                });
            } else mEndDateCell.setOnClickListener(null);
        }
        // Same flow again for the document date.
        if (requiredDocument.isDocumentDateRequired()) {
            mDocumentDateCell.setVisibility(View.VISIBLE);
            CharSequence label = getString(R.string.required_document_document_date_label);
            final Spannable text = new SpannableString(label);
            text.setSpan(new ForegroundColorSpan(Color.RED), label.length() - 1, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mDocumentDateCell.setLabelText(text);
            if (editedRequiredDocument.getDocumentDateInMillis() > 0) {
                mDocumentDateCell.setValueText(sdf.format(editedRequiredDocument.getDocumentDateInMillis()));
            } else {
                mDocumentDateCell.setValueText("");
            }
            if (editedRequiredDocument.getStatus() != RequiredDocumentStatusEnum.INCOMPLETE) {
                mDocumentDateCell.setOnClickListener(v -> {
                    if (editedRequiredDocument.getDocumentDateInMillis() == 0)
                        editedRequiredDocument.setDocumentDate(Calendar.getInstance().getTimeInMillis() / 1000);

                    DatePickerDialogFragment dialogFragment = DatePickerDialogFragment.getDialogFragment(new Date(editedRequiredDocument.getDocumentDateInMillis()).getTime());

                    dialogFragment.setCallback((datePicker, year, month, day) -> {
                        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                        c.set(year, month, day, 0, 0, 0);

                        Date date = c.getTime();
                        editedRequiredDocument.setDocumentDate(date.getTime() / 1000);

                        mDocumentDateCell.setValueText(sdf.format(editedRequiredDocument.getDocumentDateInMillis()));
                        hasUserInput = !Objects.equals(requiredDocument.getDocumentDate(), editedRequiredDocument.getDocumentDate());
                        invalidateOptionsMenu();
                    });

                    dialogFragment.show(getSupportFragmentManager());
                });
            } else mDocumentDateCell.setOnClickListener(null);
        }

        // The follow-up toggle writes straight to the copy; the listener expects a return value,
        // and null is returned.
        boolean checked = editedRequiredDocument.getHasAdditionalWork();
        mActionsSwitch.setChecked(checked);
        mActionsSwitch.setReadOnly(editedRequiredDocument.getStatus() == RequiredDocumentStatusEnum.INCOMPLETE);
        mActionsSwitch.setOnCheckedChangeListener(isChecked -> {
            editedRequiredDocument.setHasAdditionalWork(isChecked);
            hasUserInput = editedRequiredDocument.getHasAdditionalWork() != requiredDocument.getHasAdditionalWork();
            invalidateOptionsMenu();
            return null;
        });
    }

    /**
     * Writes the given text into the file name view.
     */
    private void updateFileName(String type) {
        TextView mTvFileName = findViewById(R.id.tvFilename);
        mTvFileName.setText(type);
    }

    /**
     * Copies each description edit onto the copy and recomputes hasUserInput from the description
     * alone; it is attached only in required-document mode, where editedRequiredDocument is set.
     */
    private final TextWatcher descriptionListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            editedRequiredDocument.setDescription(s.toString());
            hasUserInput = !editedRequiredDocument.getDescription().equals(requiredDocument.getDescription());
        }

        @Override
        public void afterTextChanged(Editable s) {
            invalidateOptionsMenu();
        }
    };


    /**
     * Picks the icon from file name and MIME type via FileIconUtil.
     */
    private void updateDocumentIcon(String documentName, String documentType) {
        ImageView mFileIcon = findViewById(R.id.fileIcon);
        int iconResourceId = FileIconUtil.getInstance().getFileIcon(documentName, documentType);
        mFileIcon.setImageResource(iconResourceId);
    }

    /**
     * Fills the file-mode layout from dtoFile and the locally stored discussion; areaModels,
     * dtoFile and currentArea must all be set before this runs.
     */
    private void bindUi() {
        if (areaModels == null) {
            return;
        }

        // Delete stays only for files this provider sent; a file with no sender id also hides it.
        if (mBtnDelete.getVisibility() == View.VISIBLE &&
                (dtoFile.getSenderProviderId() == null || dtoFile.getSenderProviderId() != mProviderId)) {
            mBtnDelete.setVisibility(View.GONE);
        }

        updateDocumentIcon(dtoFile.getFileName(), dtoFile.getMimeType());
        updateFileName(dtoFile.getFileName());
        mDisplayAs.setValueText(dtoFile.getDisplayAs());

        DBDiscussionController discussionController = new DBDiscussionController(mContext);
        LinkedDiscussion discussion = discussionController.get(mDiscussionId, mProviderId);

        configureAreaSpinner();
        configureDocumetTypeSpinner();
        // The audience is derived from the file's visibility and public flag; if that yields null,
        // configureAudienceSpinner falls back to the discussion's selected audience.
        DiscussionClientInfo.Audience audience = DiscussionClientInfo.Audience.fromVisibilityAndIsPublic(dtoFile.getVisibility(), dtoFile.isPublic());
        configureAudienceSpinner(discussion, audience);

        // When the discussion info reports is7xCustomer and a work-order file is visible to all or
        // to leads, a hint is shown and the editable controls are disabled.
        if (discussion.getInfo().is7xCustomer() &&
                currentArea.dtoDocumentArea == DocumentAreaEnum.WORK_ORDER &&
                (audience == DiscussionClientInfo.Audience.ALL || audience == DiscussionClientInfo.Audience.CRU_LEADS)) {
            mHintText.setText(R.string.edit_documents_hint_use_old_enterprise);
            mHintContainer.setVisibility(View.VISIBLE);
            mDisplayAs.setEnabled(false);
            mAreaCell.setEnabled(false);
            mDocumentTypeCell.setEnabled(false);
            mDisplayAs.setEnabled(false);
        }

    }

    /**
     * Lists the discussion's audiences and preselects the matching one; with no match, index 0 is
     * selected.
     */
    private void configureAudienceSpinner(LinkedDiscussion discussion, DiscussionClientInfo.Audience audience) {
        List<SpinnerItem<DiscussionClientInfo.Audience>> data = new ArrayList<>();
        List<DiscussionClientInfo.Audience> audienceList = discussion.getAudienceList();
        if (audience == null) {
            audience = discussion.getSelectedAudience();
        }
        int currentVisibility = 0;
        for (int i = 0; i < audienceList.size(); i++) {
            DiscussionClientInfo.Audience a = audienceList.get(i);
            if (a == audience) {
                currentVisibility = i;
            }
            data.add(new SpinnerItem<>(a, getAudienceText(a)));
        }

        visibilitySpinnerAdapter.setData(data, currentVisibility);
    }

    /**
     * Options depend on the current area; the file's document type is preselected, or the first
     * option when that type is not offered.
     */
    private void configureDocumetTypeSpinner() {
        List<SpinnerItem<DocumentTypeEnum>> documentTypeOptions = getDocumentTypeOptions(currentArea.dtoDocumentArea);
        int defaultOption = 0;

        for (int i = 0; i < documentTypeOptions.size(); i++) {
            if (documentTypeOptions.get(i).getValue() == dtoFile.getDocumentType()) {
                defaultOption = i;
            }
        }

        documentTypeSpinnerAdapter.setData(documentTypeOptions, defaultOption);
    }

    /**
     * Only writable areas enter the spinner. Example: areas A read-only, B, C with C current give
     * items B and C and a selected index of 1, not C's list index 2.
     */
    private void configureAreaSpinner() {
        int userSelectedAreaIndex = 0;
        AreaModel invoiceModel = null;

        List<SpinnerItem<AreaModel>> areaSpinnerData = new ArrayList<>();
        for (int i = 0; i < areaModels.size(); i++) {
            AreaModel model = areaModels.get(i);
            DocumentAreaEnum area = model.dtoDocumentArea;
            // userSelectedAreaIndex is an index into the spinner data, which skips read-only
            // areas.
            if (area == currentArea.dtoDocumentArea && !model.isReadOnly) {
                userSelectedAreaIndex = areaSpinnerData.size();
            }

            if (!model.isReadOnly) {
                SpinnerItem<AreaModel> spinnerItem = new SpinnerItem<>(model, getString(area.getLabel()));
                areaSpinnerData.add(spinnerItem);
            }

            // Tracks the invoice area whether or not it is read-only; its presence changes how the
            // cell is shown.
            if (model.dtoDocumentArea == DocumentAreaEnum.INVOICE) {
                invoiceModel = model;
            }
        }
        areaSpinnerAdapter.setData(areaSpinnerData, userSelectedAreaIndex);

        // With an invoice area, the cell is always visible but locked when that area is read-only
        // or only one choice exists; without one, it hides when there are one or no choices.
        if (invoiceModel != null) {
            mAreaCell.setVisibility(View.VISIBLE);
            mAreaCell.setEnabled(!invoiceModel.isReadOnly && areaSpinnerData.size() != 1);
        } else {
            mAreaCell.setVisibility(areaSpinnerData.size() <= 1 ? View.GONE : View.VISIBLE);
        }
        updateInvoiceHint();
    }

    /**
     * Hides the form and shows the cover until resultGetAttachments or notifyError runs.
     */
    private void loadNetworkData() {
        hideMainContent();
        showCoverView();
        mAttachmentsApi.getAttachments(mProviderId, mDiscussionId, mFilePublicId);
    }

    /**
     * The previous uploader is detached before it is cancelled, so its cancellation cannot reach
     * this screen's callback.
     */
    private FileUploader getFileUploader(List<WonBotActivity.FileUploadParams> params) {
        if (mFileUploader != null) {
            mFileUploader.setCallBack(null);
            mFileUploader.cancelUpload();
        }
        mFileUploader = new FileUploader<WonBotActivity.FileUploadParams>(params) {
            @Override
            protected FileUploader.UploadParams convertParams(WonBotActivity.FileUploadParams uploadParams) {
                return new FileUploader.UploadParams(uploadParams.uri, uploadParams.convertToJpeg, uploadParams.removeAfterUpload,
                        uploadParams.exitAfterCancelleration);
            }
        };
        mFileUploader.setCallBack(new FileUploaderCallback());
        return mFileUploader;
    }

    /**
     * With a picked file, the upload runs first and onAllFilesUploaded then sends the document
     * with the file; without one, only the edited fields are sent.
     */
    private void updateRequiredDocument() {
        if (mFileUploadParams != null) {
            getFileUploader(Collections.singletonList(mFileUploadParams)).startUpload();
        } else {
            // A progress dialog left from an earlier uploader would otherwise stay on screen with
            // nothing to close it.
            FilesProgressDialog filesProgressDialog = (FilesProgressDialog) getSupportFragmentManager().findFragmentByTag(FILE_UPLOADER_FRAGMENT_TAG);
            if (filesProgressDialog != null && mFileUploader == null) {
                Timber.d("no uploader, but has dialog, so just dismiss it");
                filesProgressDialog.dismiss();
            }
            showCoverView();
            mAttachmentsApi.editRequiredDocument(editedRequiredDocument, mDiscussionId, mProviderId);
        }
    }

    /**
     * Collects the selections, falling back to the file's own values when a spinner has no item,
     * and skips the request when nothing changed.
     */
    private void updateAttachment() {
        showCoverView();

        SpinnerItem<AreaModel> areaItem = areaSpinnerAdapter.getCurrentItem();
        DocumentAreaEnum newRequiredArea = areaItem != null ? areaItem.getValue().dtoDocumentArea : currentArea.dtoDocumentArea;

        boolean isTheSame = newRequiredArea == currentArea.dtoDocumentArea;

        SpinnerItem<DocumentTypeEnum> documentTypeItem = documentTypeSpinnerAdapter.getCurrentItem();
        DocumentTypeEnum newDocumentType = documentTypeItem != null ? documentTypeItem.getValue() : dtoFile.getDocumentType();

        isTheSame &= newDocumentType == dtoFile.getDocumentType();

        // Visibility and the public flag are sent only for work orders; for other areas both stay
        // null.
        Integer newDocumentVisibility = null;
        Boolean newPublicDocument = null;
        if (newRequiredArea == DocumentAreaEnum.WORK_ORDER) {
            SpinnerItem<DiscussionClientInfo.Audience> audienceItem = visibilitySpinnerAdapter.getCurrentItem();
            if (audienceItem != null) {
                newDocumentVisibility = audienceItem.getValue().getMessageVisibility();
                newPublicDocument = audienceItem.getValue().isMessagePublic();
                isTheSame &= dtoFile.getVisibility() == newDocumentVisibility.intValue();
                isTheSame &= dtoFile.isPublic() == newPublicDocument.booleanValue();
            }
        }

        // The name is trimmed, so a change in surrounding spaces alone counts as no change.
        String newDisplayAs = mDisplayAs.getValue().toString().trim();
        if (isTheSame && TextUtils.equals(dtoFile.getDisplayAs(), newDisplayAs)) {
            // Finishes with the same result code a successful edit uses, without sending a
            // request.
            setResult(5);
            finish();
        } else {
            mAttachmentsApi.editAttachment(mProviderId, mDiscussionId, dtoFile.getPublicId(),
                    mDisplayAs.getValue().toString().trim(), newRequiredArea, newDocumentType, newDocumentVisibility, newPublicDocument);
        }
    }

    private void showCoverView() {
        mCover.setVisibility(View.VISIBLE);
    }

    private void hideCoverView() {
        mCover.setVisibility(View.GONE);
    }

    private void hideMainContent() {
        mScrollContainer.setVisibility(View.GONE);
    }

    private void showMainContent() {
        mScrollContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Blocks the screen with an error dialog; confirming it finishes with the error code's value
     * as the result.
     */
    private void fallbackWithError(final ServerErrorCode errorCode) {
        AlertDialogFactory.createError(mContext, new AlertDialogFragment.PositiveBtnCallback() {
            @Override
            public void onPositiveButtonClick() {
                setResult(errorCode.getValue());
                finish();
            }
        }, errorCode).show(getSupportFragmentManager());
    }

    /**
     * Shows the hint container only while the invoice area is selected.
     */
    private void updateInvoiceHint() {
        SpinnerItem<AreaModel> spinnerItem = areaSpinnerAdapter.getCurrentItem();
        DocumentAreaEnum selectedDocumentArea = spinnerItem != null ? spinnerItem.getValue().dtoDocumentArea : null;
        if (selectedDocumentArea == DocumentAreaEnum.INVOICE) {
            mHintContainer.setVisibility(View.VISIBLE);
        } else {
            mHintContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Signature is never offered, and invoice printout only for the invoice area.
     */
    private List<SpinnerItem<DocumentTypeEnum>> getDocumentTypeOptions(DocumentAreaEnum documentAreaEnum) {
        List<SpinnerItem<DocumentTypeEnum>> data = new ArrayList<>();
        DocumentTypeEnum[] types = DocumentTypeEnum.values();
        for (DocumentTypeEnum type : types) {
            if (type != DocumentTypeEnum.SIGNATURE
                    && (type != DocumentTypeEnum.INVOICE_PRINTOUT
                    || documentAreaEnum == DocumentAreaEnum.INVOICE)) {
                SpinnerItem<DocumentTypeEnum> spinnerItem = new SpinnerItem<>(type, getString(type.getLabel()));
                data.add(spinnerItem);
            }
        }
        return data;
    }

    /**
     * Valid when the trimmed name has 1 to 80 characters, or in any case in required-document
     * mode, where the field is hidden. Example: 81 characters, or only spaces, disable save in
     * file mode.
     */
    private boolean isDisplayAsValid() {
        int length = mDisplayAs.getValue().toString().trim().length();
        return (length > 0 && length <= 80) || requiredDocument != null;
    }

    /**
     * True if a file was picked or the status, any date, the description or the follow-up flag
     * differs from the original; dates compare in milliseconds.
     */
    private boolean isRequiredDocumentChanged() {
        return requiredDocument != null && editedRequiredDocument != null &&
                ((mFileUploadParams != null) || (requiredDocument.getStatus() != editedRequiredDocument.getStatus()) ||
                        (requiredDocument.getStartDateInMillis() != editedRequiredDocument.getStartDateInMillis()) ||
                        (requiredDocument.getEndDateInMillis() != editedRequiredDocument.getEndDateInMillis()) ||
                        (requiredDocument.getDocumentDateInMillis() != editedRequiredDocument.getDocumentDateInMillis()) ||
                        !requiredDocument.getDescription().equals(editedRequiredDocument.getDescription()) || (requiredDocument.getHasAdditionalWork() != editedRequiredDocument.getHasAdditionalWork()));
    }

    /**
     * Each required date must be set and above 0. When both start and end are required, end must
     * be strictly later, and a still incomplete document also needs a picked file. Example: start
     * 100 and end 100 give false.
     */
    private boolean isRequiredFieldsFilled() {
        boolean result = true;
        if (editedRequiredDocument.isStartDateRequired())
            result = editedRequiredDocument.getStartDate() != null && editedRequiredDocument.getStartDate() > 0L;
        if (editedRequiredDocument.isEndDateRequired())
            result = result && editedRequiredDocument.getEndDate() != null && editedRequiredDocument.getEndDate() > 0L;
        if (editedRequiredDocument.isDocumentDateRequired())
            result = result && editedRequiredDocument.getDocumentDate() != null && editedRequiredDocument.getDocumentDate() > 0L;
        if (editedRequiredDocument.isStartDateRequired() && editedRequiredDocument.isEndDateRequired())
            result = result && (editedRequiredDocument.getEndDate() != null && editedRequiredDocument.getStartDate() != null) &&
                    editedRequiredDocument.getEndDate() > editedRequiredDocument.getStartDate();
        if (editedRequiredDocument.getStatus() == RequiredDocumentStatusEnum.INCOMPLETE) result = result && mFileUploadParams != null;
        return result;
    }

    /**
     * The audience can be changed when no file is loaded, the sender is unknown, or the sender is
     * this provider.
     */
    private boolean isAudienceDropdownAvailable() {
        Long senderProviderId = dtoFile != null ? dtoFile.getSenderProviderId() : null;
        return senderProviderId == null || senderProviderId == mProviderId;
    }

    /**
     * Formats an audience as its label, then its subtitle in parentheses, then a trailing space.
     */
    private String getAudienceText(DiscussionClientInfo.Audience audience) {
        int primaryID;
        int secondaryID;
        switch (audience) {
            case CRU:
                primaryID = R.string.chat_lbl_audience_cru;
                secondaryID = R.string.chat_lbl_audience_cru_subtitle;
                break;
            case PRO:
                primaryID = R.string.chat_lbl_audience_pro;
                secondaryID = R.string.chat_lbl_audience_pro_subtitle;
                break;
            case ALL:
                primaryID = R.string.chat_lbl_audience_all;
                secondaryID = R.string.chat_lbl_audience_all_subtitle;
                break;
            case CRU_LEADS:
                primaryID = R.string.chat_lbl_audience_cruleads;
                secondaryID = R.string.chat_lbl_audience_cruleads_subtitle;
                break;
            default:
                primaryID = 0;
                secondaryID = 0;
                break;
        }
        return getString(primaryID) + " (" + getString(secondaryID) + ") ";
    }

    /**
     * Forwarded so AttachMediator can turn picker and camera results into AttachMediatorCallback
     * calls.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mAttachMediator.isConsumedOnActivityResult(requestCode, resultCode, data);
    }

    /**
     * Lets AttachMediator continue a pick once its permission request is answered.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mAttachMediator.isConsumedOnRequestPermissionsResult(requestCode);
    }

    /**
     * Handles the actions registered in onResume; the return value is false for every action.
     */
    private class BroadcastReceiverCallback implements ActivityBroadcastReceiver.Callback {
        @Override
        public boolean onNewIntent(Intent intent) {
            int providerId = intent.getIntExtra("ProviderId", 0);
            int discussionId = intent.getIntExtra("DiscussionId", 0);
            boolean isMultiProvider = intent.getBooleanExtra("IsMultiProvider", false);
            String action = intent.getAction();
            // Intents without an action are logged and ignored.
            if (action == null) {
                Timber.d("BroadcastReceiverCallback.onNewIntent(): strange intent without action");
                return false;
            }

            switch (action) {
                // Removal from this exact discussion deletes it locally and closes the screen with
                // an error.
                case "com.mibetro.getcrupros.action.REMOVED_FROM_DISCUSSION":
                    if (mProviderId == providerId && mDiscussionId == discussionId) {
                        DBDiscussionController discussionController = new DBDiscussionController(mContext);
                        discussionController.delete(providerId, discussionId);
                        fallbackWithError(ServerErrorCode.NOT_INVOLVED_INTO_DISCUSSION);
                    }
                    break;
                case "com.mibetro.getcrupros.action.BULK_DISCUSSIONS_CHANGED":
                case "com.mibetro.getcrupros.action.BULK_REMOVED_FROM_DISCUSSIONS":
                    // Bulk changes for this provider, or flagged as multi-provider, trigger a
                    // refresh; RefreshDiscussionsCallback then closes the screen if the discussion
                    // is gone.
                    if (mProviderId == providerId || isMultiProvider) {
                        mDiscussionApi.run();
                    }
                    break;
                case "com.mibetro.getcrupros.action.PROVIDER_LIST_CHANGED":
                    DBProviderController controller = new DBProviderController(mContext);
                    Provider provider = controller.get(mProviderId);

                    // The screen closes when the provider no longer exists locally.
                    if (provider == null) {
                        fallbackWithError(ServerErrorCode.NOT_CONNECTED_WITH_PROVIDER);
                    }

                    break;
                case "com.mibetro.getcrupros.action.CLIENT_ROLE_CHANGED":
                    // A role change for this provider refetches the item by id, handled again by
                    // resultGetAttachments; without any id, discussions are refreshed instead.
                    if (mProviderId != providerId) break;
                    String filePublicId = null;
                    if (mFilePublicId != null && !TextUtils.isEmpty(mFilePublicId)) {
                        filePublicId = mFilePublicId;
                    } else if (dtoFile != null) {
                        filePublicId = dtoFile.getPublicId();
                    }
                    if (!TextUtils.isEmpty(filePublicId)) {
                        mAttachmentsApi.getAttachments(
                                mProviderId, mDiscussionId, filePublicId);
                    } else {
                        mDiscussionApi.run();
                    }
                    break;
            }
            return false;
        }
    }

    /**
     * Runs after a discussion refresh and checks the local database for the discussion, closing
     * the screen when it is missing.
     */
    private class RefreshDiscussionsCallback implements RefreshDiscussionsMacro.Callback {

        @Override
        public void onFinish() {
            safeRunOnUiThread(() -> {
                if (!isDiscussionValid(mDiscussionId, mProviderId)) {
                    fallbackWithError(ServerErrorCode.NOT_INVOLVED_INTO_DISCUSSION);
                }
            });
        }

        @Override
        public void notifyError(final HttpError error) {
            safeRunOnUiThread(() -> {
                // If the general handler does not take the error, the discussion is still checked
                // locally.
                boolean result = ErrorDialogHandler.resolveGeneralError(mContext, getSupportFragmentManager(),
                        error.getInternalCode(), false);
                if (!result) {
                    if (!isDiscussionValid(mDiscussionId, mProviderId)) {
                        fallbackWithError(ServerErrorCode.NOT_INVOLVED_INTO_DISCUSSION);
                    }
                }
            });
        }

        /**
         * A discussion counts as valid only while a local row exists for the id pair.
         */
        private boolean isDiscussionValid(int discussionId, int providerId) {
            DBDiscussionController discussionController = new DBDiscussionController(mContext);
            LinkedDiscussion discussion = discussionController.get(discussionId, providerId);

            return discussion != null;
        }
    }

    private class AttachmentApiCallback extends AttachmentApiController.EmptyCallback {

        /**
         * Both checks run, since the compound or does not short-circuit; the cannot-edit dialog
         * appears only when neither an attachment nor a matching required document was found.
         */
        @Override
        public void resultGetAttachments(List<AttachmentAreaInfo> files, List<RequiredDocument> documentList) {
            runOnUiThread(() -> {
                hideCoverView();

                boolean result = checkAttachment(files);
                result |= checkRequiredDocuments(documentList);

                if (!result) {
                    AlertDialogFactory.createError(mContext, new AlertDialogFragment.PositiveBtnCallback() {
                        @Override
                        public void onPositiveButtonClick() {
                            finish();
                        }
                    }, getString(R.string.document_lbl_cant_edit_document_error)).show(getSupportFragmentManager());
                }
            });
        }

        /**
         * Looks up the required document whose public id equals mFilePublicId and switches to
         * required-document mode with a fresh copy.
         */
        private boolean checkRequiredDocuments(List<RequiredDocument> documentList) {
            RequiredDocument file = null;

            for (RequiredDocument dtoFile : documentList) {
                // Compares with equals, so a null mFilePublicId matches nothing.
                if (dtoFile.getPublicId().equals(mFilePublicId)) {
                    file = dtoFile;
                    break;
                }
            }

            if(file == null) return false;

            requiredDocument  = file;
            editedRequiredDocument = RequiredDocument.copy(requiredDocument);
            showMainContent();
            buildRequiredDocumentUi();
            return true;
        }

        /**
         * Succeeds when any area holds a file. On first load it builds the area models, takes the
         * first file of the last non-empty area as the one to edit, and binds. On later loads,
         * such as after a role change, the models exist and nothing is rebound.
         */
        private boolean checkAttachment(List<AttachmentAreaInfo> files) {
            boolean isFileListNotEmpty = false;
            for (AttachmentAreaInfo areaInfo : files) {
                if (areaInfo.getFiles() != null && areaInfo.getFiles().size() > 0) {
                    isFileListNotEmpty = true;
                    break;
                }
            }

            if (!isFileListNotEmpty) return false;

            if (areaModels == null) {
                showMainContent();

                areaModels = new ArrayList<>();
                for (AttachmentAreaInfo areaInfo : files) {
                    AreaModel areaModel = new AreaModel(areaInfo.getArea(), areaInfo.isReadonly());
                    areaModels.add(areaModel);

                    if (areaInfo.getFiles() != null && areaInfo.getFiles().size() > 0) {
                        dtoFile = areaInfo.getFiles().get(0);
                        currentArea = areaModel;
                    }
                }
                bindUi();
            }

            return true;
        }

        /**
         * A successful edit closes the screen; delete uses a different result code.
         */
        @Override
        public void resultEdit() {
            setResult(5);
            finish();
        }

        @Override
        public void resultDelete() {
            setResult(6);
            finish();
        }

        /**
         * Errors clear the cover and, while the screen is not stopped, go to the general handler;
         * codes it leaves unhandled, and UNEXPECTED_RESPONSE in any case, show a dialog or, for
         * the fallback codes, close the screen.
         */
        @Override
        public void notifyError(final HttpError error) {
            EditDocumentActivity.this.runOnUiThread(() -> {
                hideCoverView();
                if (notStopped()) {
                    boolean result = ErrorDialogHandler.resolveGeneralError(mContext, getSupportFragmentManager(),
                            error.getInternalCode(), true);
                    if (!result || error.getInternalCode() == ServerErrorCode.UNEXPECTED_RESPONSE) {
                        if (FALLBACK_SERVER_ERROR_CODES.contains(error.getInternalCode())) {
                            fallbackWithError(error.getInternalCode());
                        } else {
                            AlertDialogFactory.createError(mContext, null, error.getInternalCode()).show(getSupportFragmentManager());
                        }
                    }
                }
            });
        }

        /**
         * All three required-document results close the screen with the same code as an edit.
         */
        @Override
        public void resultRequiredAdd() {
            setResult(5);
            finish();
        }

        @Override
        public void resultRequiredUpdate() {
            setResult(5);
            finish();
        }

        @Override
        public void resultRequiredDelete() {
            setResult(5);
            finish();
        }
    }

    /**
     * Changing area refreshes the invoice hint, shows the audience cell only for work orders the
     * user may change, and resets the document type list to the new area's options at index 0.
     */
    private class AreaSpinnerAdapter extends BaseDocumentSpinnerAdapter<AreaModel> {
        @Override
        public void onItemChanged(AreaModel selectedItem) {
            super.onItemChanged(selectedItem);
            updateInvoiceHint();
            mVisibilityCell.setVisibility(selectedItem.dtoDocumentArea == DocumentAreaEnum.WORK_ORDER && isAudienceDropdownAvailable() ? View.VISIBLE : View.GONE);
            documentTypeSpinnerAdapter.setData(getDocumentTypeOptions(selectedItem.dtoDocumentArea), 0);
        }
    }

    /**
     * Serves as its own change listener; the first change marks user input and refreshes the menu,
     * while later ones do nothing here.
     */
    private class BaseDocumentSpinnerAdapter<T> extends DocumentSpinner.Adapter<T> implements DocumentSpinner.Adapter.OnItemChangeListener<T> {
        public void onItemChanged(T selectedItem) {
            if (!hasUserInput) {
                hasUserInput = true;
                invalidateOptionsMenu();
            }
        }

        @Override
        public DocumentSpinner.Adapter.OnItemChangeListener<T> getCallback() {
            return this;
        }
    }

    /**
     * Bridges FileUploader to this screen for dialogs, threading, cover visibility and results.
     */
    private class FileUploaderCallback implements FileUploader.Callback {

        @Override
        public FragmentManager getFragmentManager() {
            return getSupportFragmentManager();
        }

        @Override
        public void safeRunOnUiThread(Runnable runnable) {
            EditDocumentActivity.this.safeRunOnUiThread(runnable);
        }

        /**
         * Clears the picked file for each non-null result. A result with a URL sends the required
         * document with its metadata and thumbnail, while only the first error among the results
         * is shown.
         */
        @Override
        public void onAllFilesUploaded(List<FileUploader.UploadResult> uploadResults) {
            Timber.d("onAllFilesUploaded() called with: uploadResults = [" + uploadResults + "]");
            safeRunOnUiThread(() -> {
                boolean errorShown = false;
                for (FileUploader.UploadResult result : uploadResults) {
                    // Null results are skipped without clearing the picked file.
                    if (result == null) continue;

                    mFileUploadParams = null;
                    final WonBotActivity.FileUploadParams uploadParams = (WonBotActivity.FileUploadParams) result.getOriginalRequest();
                    if (!TextUtils.isEmpty(result.getUrl())) {
                        IFileMetadata metadata = result.getFileMetadata();
                        showCoverView();
                        mAttachmentsApi.addRequiredDocument(editedRequiredDocument,
                                metadata, result.getUrl(), result.getThumbnail(), mDiscussionId, mProviderId);
                    } else if (result.getHttpError() != null && !errorShown) {
                        errorShown = true;
                        showUploadError(result.getHttpError(), uploadParams.exitAfterCancelleration);
                    }
                }
            });
        }

        /**
         * Lets the uploader toggle the cover while it works.
         */
        @Override
        public void setCoverViewVisibility(boolean isVisible) {

            mCover.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }

        /**
         * After the general handler declines, shows a size or extension dialog, the server message
         * when one is given, or a generic error; cancellation finishes the screen only when the
         * params ask for it.
         */
        private void showUploadError(final HttpError error, boolean exitAfterCancelleration) {
            safeRunOnUiThread(() -> {
                final FragmentManager fm = getSupportFragmentManager();
                final boolean result = ErrorDialogHandler.resolveGeneralError(mContext, fm, error.getInternalCode(), false);
                if (!result) {
                    switch (error.getInternalCode()) {
                        case FILE_TOO_LARGE:
                            fileNameValidator.getFileTooLargeErrorDialog(mContext)
                                    .show(fm);
                            break;
                        case NOT_SUPPORTED_FILE_EXTENSION:
                            if (TextUtils.isEmpty(error.getMessage())) {
                                fileNameValidator.getWrongExtensionErrorDialog(mContext)
                                        .show(fm);
                            } else {
                                AlertDialogFactory.createError(mContext, null, error.getMessage())
                                        .show(fm);
                            }
                            break;
                        case CANCELLED:
                            if (exitAfterCancelleration) finish();
                            break;
                        default:
                            AlertDialogFactory.createError(mContext, null, error.getInternalCode())
                                    .show(fm);
                    }
                }
            });
        }
    }

    /**
     * Receives picker and camera results and stores the chosen file on the required-document copy;
     * nothing is uploaded until save.
     */
    private class AttachMediatorCallback implements AttachMediator.Callback {


        @Override
        public AttachMediator.PermissionDescription[] getCameraPermissions() {
            return new AttachMediator.PermissionDescription[]{
                    new AttachMediator.PermissionDescription(Manifest.permission.CAMERA, R.string.permission_alert_camera)
            };
        }

        /**
         * A combined PDF takes priority, then a video from the stored camera uri, otherwise
         * photos. Files are marked for removal after upload when the media store cannot take them,
         * and copies go to the media store.
         */
        @Override
        public void onTakeFromCamera(final int resultCode, final Intent data, FileMessage.FileType fileType) {
            Timber.d("onTakeFromCamera() called with: resultCode = [" + resultCode + "], data = [" + data + "], fileType = [" + fileType + "]");
            String[] photos = data == null ? null : data.getStringArrayExtra("ImageUriArray");
            String combinedPdfUri = data == null ? null : data.getStringExtra("CombinedPdfUri");
            String combinedPdfName = data == null ? null : data.getStringExtra("CombinedPdfName");
            Timber.i("onTakeFromCamera: pdfUri: " + combinedPdfUri + "\tpdfName: " + combinedPdfName + "\n num photos: " + (photos == null ? "null" : Integer.valueOf(photos.length)));
            if (resultCode == Activity.RESULT_OK) {
                if (!TextUtils.isEmpty(combinedPdfUri) || !TextUtils.isEmpty(combinedPdfName)) {
                    analytics.trackCameraFinishedTakingPhotos(true);
                    uploadSingleFile(UriHelper.getUriFromFilePath(combinedPdfUri),
                            !mediaStoreUtils.canSaveToMediaStore(),
                            false);
                    saveFilesToMediaStore(FileMessage.FileType.IMAGE, photos);
                } else {
                    if (fileType == FileMessage.FileType.VIDEO) {
                        Uri cameraUri = dataStoreManager.getCameraUri(prefs);
                        uploadSingleFile(cameraUri,
                                !mediaStoreUtils.canSaveToMediaStore(),
                                false);
                        saveFileToMediaStore(fileType, UriHelper.getFilePath(cameraUri));

                    } else {
                        analytics.trackCameraFinishedTakingPhotos(false);
                        // Only the first photo becomes the document's file; all of them are saved
                        // to the media store.
                        uploadImages(photos[0], !mediaStoreUtils.canSaveToMediaStore());
                        saveFilesToMediaStore(FileMessage.FileType.IMAGE, photos);
                    }
                }
            }
        }

        /**
         * A null path is logged and skipped.
         */
        private void saveFileToMediaStore(FileMessage.FileType fileType, String uriPath) {
            if (uriPath == null) {
                Timber.d("Could not operate empty uri");
            } else {
                mediaStoreUtils.saveToMediaStore(new File(uriPath), null, fileType.getDomainFileType());
            }
        }

        private void saveFilesToMediaStore(FileMessage.FileType fileType, String[] uris) {
            if (uris == null) {
                Timber.d("Could not operate empty uris");
            } else {
                for (String uri : uris) {
                    saveFileToMediaStore(fileType, uri);
                }
            }
        }

        /**
         * Gallery images use only the first entry; when no images came back, a combined PDF is
         * used and removed after upload.
         */
        @Override
        public void onSelectFromGallery(final int resultCode, final Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                String[] images = data == null ? null : data.getStringArrayExtra("ImageUriArray");
                String combinedPdfUri = data == null ? null : data.getStringExtra("CombinedPdfUri");
                if (images != null) {
                    uploadImages(images[0], false);
                } else if (!TextUtils.isEmpty(combinedPdfUri)) {
                    uploadSingleFile(UriHelper.getUriFromFilePath(combinedPdfUri), true, false);
                }
            }
        }

        /**
         * Picked documents use the returned uri as is, neither converted nor removed.
         */
        @Override
        public void onSelectDocument(final int resultCode, final Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                uploadSingleFile(data.getData(), false, false);
            }
        }

        /**
         * Validates the file first; a rejected file shows the validator's dialog and is deleted
         * when it was marked for removal and exists. An accepted one is stored for upload on save,
         * its name and MIME type go on the copy with status NEEDS_REVIEW, and the layout is
         * rebuilt so the fields unlock.
         */
        private void uploadSingleFile(Uri uri, boolean removeAfterUpload, boolean convertToJpeg) {
            final FileMetadata fileMetadata = FileMetadata.fromUri(uri, false, mContext);

            final AlertDialogFragment dialogFragment = fileNameValidator.getErrorDialog(fileMetadata, mContext);

            if (dialogFragment != null) {
                dialogFragment.show(getSupportFragmentManager());
                if (removeAfterUpload && FileAdapter.doesFileExist(uri)) {
                    File file = new File(UriHelper.getFilePath(uri));
                    file.delete();
                }
            } else {
                mFileUploadParams = createUploadParams(uri, convertToJpeg, removeAfterUpload);

                IFileMetadata metadata = FileMetadata.fromUri(uri, false, mContext);
                editedRequiredDocument.setFileName(metadata.getDisplayName());
                editedRequiredDocument.setMimeType(metadata.getMimeType());
                editedRequiredDocument.setFileName(metadata.getDisplayName());
                editedRequiredDocument.setStatus(RequiredDocumentStatusEnum.NEEDS_REVIEW);
                buildRequiredDocumentUi();
                hasUserInput = true;
                invalidateOptionsMenu();
            }
        }

        /**
         * Paths that are not content uris are turned into file uris before validation; accepted
         * images are marked for JPEG conversion, and their metadata is read with conversion
         * enabled.
         */
        private void uploadImages(String filePath, boolean removeAfterUpload) {
            Uri imageUri = Uri.parse(filePath);
            if (!ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(imageUri.getScheme())) {
                imageUri = UriHelper.getUriFromFilePath(filePath);
            }

            final FileMetadata fileMetadata = FileMetadata.fromUri(imageUri, false, mContext);

            final AlertDialogFragment dialogFragment = fileNameValidator.getErrorDialog(fileMetadata, mContext);
            if (dialogFragment != null) {
                dialogFragment.show(getSupportFragmentManager());
                if (removeAfterUpload && FileAdapter.doesFileExist(imageUri)) {
                    File file = new File(UriHelper.getFilePath(imageUri));
                    file.delete();
                }
            } else {
                mFileUploadParams = createUploadParams(imageUri, true, removeAfterUpload);

                IFileMetadata metadata = FileMetadata.fromUri(imageUri, true, mContext);
                updateFileName(metadata.getDisplayName());
                updateDocumentIcon(metadata.getDisplayName(), metadata.getMimeType());
                editedRequiredDocument.setFileName(metadata.getDisplayName());
                editedRequiredDocument.setMimeType(metadata.getMimeType());
                editedRequiredDocument.setFileName(metadata.getDisplayName());
                editedRequiredDocument.setStatus(RequiredDocumentStatusEnum.NEEDS_REVIEW);
                buildRequiredDocumentUi();
                hasUserInput = true;
                invalidateOptionsMenu();
            }
        }

        /**
         * Only the uri and the two flags vary; the remaining constructor arguments are fixed.
         */
        private WonBotActivity.FileUploadParams createUploadParams(Uri uri, boolean convertToJpeg, boolean removeAfterUpload) {
            return new WonBotActivity.FileUploadParams(uri, convertToJpeg, removeAfterUpload, null, false, false, "");
        }

    }

    /**
     * After each edit, turns both delimiters red while the enabled field holds an invalid name,
     * sets hasUserInput once the text differs from the file's display name, and refreshes the
     * menu.
     */
    private class OnDisplayAsTextChanged implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            for (View delimiter : mDisplayAsDelimiters) {
                if (mDisplayAs.isEnabled()) {
                    if (isDisplayAsValid())
                        delimiter.setBackgroundResource(R.drawable.disableable_delimiter);
                    else
                        delimiter.setBackgroundColor(getResources().getColor(R.color.theme_red));
                } else {
                    delimiter.setBackgroundResource(R.drawable.disableable_delimiter);
                }
            }

            // Compares the untrimmed text, unlike updateAttachment, and never resets the flag to
            // false.
            if (!hasUserInput && dtoFile != null && !TextUtils.equals(dtoFile.getDisplayAs(), s.toString())) {
                hasUserInput = true;
            }
            invalidateOptionsMenu();
        }
    }

    /**
     * Ignored while offline. For a required document, a picked but unsent file is discarded
     * locally, returning the copy to INCOMPLETE, and otherwise the server clears the document. In
     * file mode the attachment is deleted on the server after confirmation.
     */
    private class OnDeleteFileClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (networkState != NetworkState.ONLINE) {
                return;
            }
            if (requiredDocument != null) {
                AlertDialogFactory.createCustomAlertDialog(mContext,
                        new AlertDialogFragment.PositiveBtnCallback() {
                            @Override
                            public void onPositiveButtonClick() {

                                if (mFileUploadParams == null) {
                                    showCoverView();
                                    mAttachmentsApi.clearRequiredDocument(requiredDocument.getDocumentId(), mDiscussionId, mProviderId);
                                } else {
                                    mFileUploadParams = null;
                                    editedRequiredDocument.setStatus(RequiredDocumentStatusEnum.INCOMPLETE);
                                    buildRequiredDocumentUi();
                                    invalidateOptionsMenu();
                                }

                            }
                        }, R.string.documents_delete_confirmation_title,
                        R.string.common_btn_yes,
                        R.string.common_btn_cancel,
                        R.string.required_document_remove_message).show(getSupportFragmentManager());
                return;
            }

            AlertDialogFactory.createCustomAlertDialog(mContext,
                    new AlertDialogFragment.PositiveBtnCallback() {
                        @Override
                        public void onPositiveButtonClick() {
                            showCoverView();
                            mAttachmentsApi.deleteAttachment(mProviderId, mDiscussionId, dtoFile.getPublicId());
                        }
                    }, R.string.documents_delete_confirmation_title,
                    R.string.common_btn_yes,
                    R.string.common_btn_cancel,
                    R.string.documents_delete_confirmation_text).show(getSupportFragmentManager());
        }
    }

    /**
     * File mode leaves at once; required-document mode asks for confirmation when anything changed
     * or a picked file is waiting.
     */
    @Override
    public void onBackPressed() {
        if (requiredDocument == null) {
            super.onBackPressed();
        } else {
            if (hasUserInput || mFileUploadParams != null || isRequiredDocumentChanged()) {
                AlertDialogFactory.createCustomAlertDialog(mContext, new AlertDialogFragment.PositiveBtnCallback() {
                            @Override
                            public void onPositiveButtonClick() {
                                finish();
                            }
                        }, R.string.required_document_usaved_changes_title, R.string.common_btn_yes, R.string.common_btn_cancel,
                        R.string.required_document_usaved_changes_message)
                        .show(getSupportFragmentManager());
            } else {
                super.onBackPressed();
            }
        }
    }
}
