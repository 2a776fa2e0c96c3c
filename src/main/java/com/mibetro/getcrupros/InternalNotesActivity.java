/*
 * Lets the user view and edit the internal note of one discussion and browse that note's history
 * from the server. The note text is read from and written to the local discussion database on
 * background threads. The history list and the save request go through a WonBotApiController whose
 * results all arrive in WonBotCallback. Lifecycle methods come in pairs: onResume registers the
 * network listener, text listener and broadcast receiver, and onPause removes them. The saved
 * wasChanged flag decides whether a recreated screen reloads the stored note, and network state
 * gates both the Save item and whether the history popup fetches data or shows an offline message.
 */
package com.mibetro.getcrupros;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.mibetro.common.error.ErrorDialogHandler;
import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.common.notification.ActivityBroadcastReceiver;
import com.mibetro.common.ui.OfflineModeBanner;
import com.mibetro.common.ui.dialog.AlertDialogFactory;
import com.mibetro.common.ui.dialog.AlertDialogFragment;
import com.mibetro.common.util.DateTimeUtil;
import com.mibetro.common.util.KeyboardUtil;
import com.mibetro.database.controllers.DBClientProviderController;
import com.mibetro.database.controllers.DBDiscussionController;
import com.mibetro.domain.bot.InternalNote;
import com.mibetro.domain.model.config.WonBotConfig;
import com.mibetro.domain.model.discussion.LinkedDiscussion;
import com.mibetro.domain.model.provider.LinkedProvider;
import com.mibetro.domain.platform.network.state.NetworkState;
import com.mibetro.domain.platform.network.state.NetworkStateChangeListener;
import com.mibetro.domain.platform.network.state.NetworkStateProvider;
import com.mibetro.getcrupros.widget.LimitedLengthInputContainer;
import com.mibetro.rest.ServerErrorCode;
import com.mibetro.rest.api.WonBotApiController;
import com.mibetro.rest.dto.misc.HttpError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Edits one discussion's internal note, identified by the DiscussionId and ProviderId intent
 * extras, and shows its history in an overlay popup that slides up over the editor.
 */
public class InternalNotesActivity extends Hilt_InternalNotesActivity implements NetworkStateChangeListener,
        LimitedLengthInputContainer.OnTextChangedListener {
    /**
     * The value stored under this key is true only when the user had not edited the note, so a
     * recreated screen reloads from the database only in that case.
     */
    private final String BUNDLE_KEY_SHOULD_RELOAD_NOTE = "ShouldReloadNote";
    /**
     * Read from the intent in onCreate; a missing extra leaves 0, and lookups then use that 0.
     */
    private int mDiscussionId;
    private int mProviderId;
    private WonBotApiController mWonBotApi;
    private LimitedLengthInputContainer mLimitedLengthInput;
    private OfflineModeBanner mOfflineBanner;
    /**
     * Stays null until the first onNetworkStateChanged call, and null never equals ONLINE, so
     * until then Save is disabled and the popup takes the offline path.
     */
    private NetworkState networkState;
    protected ActivityBroadcastReceiver mPNReceiver;
    @Inject
    protected NetworkStateProvider networkUtil;
    @Inject
    protected DataStoreManager dataStoreManager;
    /**
     * Tracks the last keyboard state reported by KeyboardUtil, so onResume can restore focus the
     * same way.
     */
    boolean mIsKeyboardVisible;
    /**
     * Set in onCreate, consumed and cleared in onResume after the note is loaded.
     */
    boolean mShouldReloadDataFromDB;
    /**
     * Made visible while a save is in progress and hidden again in notifyError.
     */
    private View mCover;

    private View mHistoryBtn;
    private View mHistoryContainer;

    private InternalNotesAdapter mInternalNotesAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            setCustomTitle(R.string.internal_note_lbl_title);
            ab.setDisplayHomeAsUpEnabled(true);
        }

        setContentView(R.layout.activity_internal_note);

        mCover = findViewById(R.id.cover);
        mLimitedLengthInput = findViewById(R.id.limitedLengthInputContainer);
        mOfflineBanner = findViewById(R.id.offlineModeBanner);

        mHistoryBtn = findViewById(R.id.btnHistory);
        mHistoryContainer = findViewById(R.id.included);

        mDiscussionId = getIntent().getIntExtra("DiscussionId", 0);
        mProviderId = getIntent().getIntExtra("ProviderId", 0);

        // Needs mProviderId and mDiscussionId, so it must run after they are read from the intent.
        setupNotesContainer();

        KeyboardUtil.registerListener(this, isOpen -> {
            mIsKeyboardVisible = isOpen;
            if (isOpen) {
                // The history button is hidden while typing; on close it is restored in a post so
                // it runs later on the UI thread rather than inside the listener call.
                mHistoryBtn.setVisibility(View.GONE);
                mLimitedLengthInput.requestFocusToInput();
            } else {
                mHistoryBtn.post(() -> {
                    mHistoryBtn.setVisibility(View.VISIBLE);
                    mLimitedLengthInput.clearFocusFromInput();
                });
            }
        });

        mHistoryBtn.setOnClickListener((View v) -> showHistoryPopup());

        // Every request made through this controller reports back to the single WonBotCallback
        // instance.
        mWonBotApi = new WonBotApiController(dataStoreManager.getServerConfig(), new WonBotCallback(),
                getString(R.string.won_bot_secret));

        mPNReceiver = new ActivityBroadcastReceiver(new BroadcastReceiverCallback());

        mShouldReloadDataFromDB = false;
        // A fresh start always loads the stored note; a restored one reloads only when the saved
        // flag says the note was unedited.
        if (savedInstanceState == null) {
            mShouldReloadDataFromDB = true;
        } else {
            mShouldReloadDataFromDB = savedInstanceState.getBoolean(BUNDLE_KEY_SHOULD_RELOAD_NOTE, false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Example: if the user typed a change, wasChanged is true, so false is stored and the
        // typed text is not overwritten after recreation.
        outState.putBoolean(BUNDLE_KEY_SHOULD_RELOAD_NOTE, !mLimitedLengthInput.wasChanged());
    }

    @Override
    public void onStart() {
        super.onStart();
        Timber.i("onStart()");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so network callbacks arrive only while the
        // screen is resumed.
        networkUtil.registerListener(this);
        // Reload from DB when requested or when the user has not edited the note
        if (mShouldReloadDataFromDB |= !mLimitedLengthInput.wasChanged()) {
            // Because the check uses |=, the flag also becomes true when the note is unedited; it
            // is reset here once the load has been started.
            loadNoteFromDB();
            mShouldReloadDataFromDB = false;
        }

        mLimitedLengthInput.addOnTextChangedListener(this);

        IntentFilter filter = new IntentFilter();
        // The receiver is registered with priority 1 and as not exported, so only broadcasts from
        // inside the app reach it.
        filter.setPriority(1);
        filter.addAction("com.mibetro.getcrupros.action.PROVIDER_LIST_CHANGED");
        filter.addAction("com.mibetro.getcrupros.action.CLIENT_ROLE_CHANGED");
        filter.addAction("com.mibetro.getcrupros.action.REMOVED_FROM_DISCUSSION");
        filter.addAction("com.mibetro.getcrupros.action.BULK_REMOVED_FROM_DISCUSSIONS");
        filter.addAction("BroadcastDiscussionInfoUpdated");
        ContextCompat.registerReceiver(this, mPNReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // Restores input focus to match the keyboard state seen before the pause.
        if(mIsKeyboardVisible) {
            mLimitedLengthInput.requestFocusToInput();
        } else {
            mLimitedLengthInput.clearFocusFromInput();
            hideSoftKeyboard();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        networkUtil.unregisterListener(this);
        mLimitedLengthInput.removeOnTextChangedListener(this);
        hideSoftKeyboard();
        // Pairs with the registerReceiver call in onResume.
        unregisterReceiver(mPNReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.settings_save, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean result = super.onPrepareOptionsMenu(menu);
        // Save is enabled only when the note was edited and the network is known to be ONLINE;
        // both inputs call invalidateOptionsMenu on change to re-run this.
        menu.findItem(R.id.save)
                .setEnabled(mLimitedLengthInput.wasChanged() && networkState == NetworkState.ONLINE);
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While the history popup is open, any menu tap only closes it and is consumed.
        if (closePopup()) {
            return true;
        }

        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (id == R.id.save) {
            saveNote();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open history popup; only a second press leaves the screen.
        if (!closePopup()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onNetworkStateChanged(NetworkState networkState) {
        // The field is written on the calling thread, while the menu and banner updates are posted
        // to the UI thread.
        this.networkState = networkState;
        safeRunOnUiThread(() -> {
            invalidateOptionsMenu();
            mOfflineBanner.setConnectionState(this.networkState);
        });
    }

    @Override
    public void onTextChanged(Editable s) {
        // Re-evaluates the Save item's enabled state after each edit.
        invalidateOptionsMenu();
    }

    private void setupNotesContainer() {
        RecyclerView listView = mHistoryContainer.findViewById(R.id.listView);
        listView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        // Timezone details are used only when the provider exists and has local timezone
        // conversion disabled and the discussion is found; otherwise both stay null and each
        // history row shows device-local time.
        LinkedProvider provider = new DBClientProviderController(mContext).get(mProviderId);
        String tzAbv = null;
        Integer offset = null;
        if (provider != null && !provider.isLocalTZConversionEnabled()) {
            LinkedDiscussion discussion = new DBDiscussionController(mContext)
                    .get(mDiscussionId, mProviderId);
            if (discussion != null) {
                tzAbv = discussion.getInfo().getTZAbbreviation();
                offset = discussion.getInfo().getTZOffset();
            }
        }

        listView.setAdapter(mInternalNotesAdapter = new InternalNotesAdapter(tzAbv, offset));
        listView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));

        // Tapping the dimmed area around the notes closes the popup.
        mHistoryContainer.setOnClickListener(v -> closePopup());
    }

    /**
     * Returns true only when it actually hid the popup, which lets callers consume the back or
     * menu event.
     */
    private boolean closePopup() {
        if (mHistoryContainer.getVisibility() == View.VISIBLE) {
            mHistoryContainer.setVisibility(View.GONE);
            // The inner notes view is hidden too, since showHistoryPopup makes it visible
            // separately for the slide animation.
            mHistoryContainer.findViewById(R.id.animatedNotesView).setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Replaces the whole list with the server result, then stops the spinner and refreshes the
     * empty-state text.
     */
    private void onHistoryLoaded(List<InternalNote> loaded) {
        mInternalNotesAdapter.setInternalNotes(loaded);
        setPopupProgressVisibility(false);
        updateNoDataStubVisibility();
    }

    /**
     * Keeps whatever list the adapter already holds and just stops the spinner and updates the
     * empty-state text.
     */
    private void onHistoryLoadError() {
        setPopupProgressVisibility(false);
        updateNoDataStubVisibility();
    }

    private void showHistoryPopup() {
        // A tap on the custom action bar title also closes the popup.
        if (getSupportActionBar() != null && getSupportActionBar().getCustomView() != null) {
            getSupportActionBar().getCustomView().setOnClickListener(v -> closePopup());
        }

        View notesView = mHistoryContainer.findViewById(R.id.animatedNotesView);
        Transition transition = new Slide(Gravity.BOTTOM);
        transition.addTarget(notesView);
        // The delayed transition must start before the visibility changes so that the notes view
        // slides in from the bottom.
        TransitionManager.beginDelayedTransition((ViewGroup) mHistoryContainer, transition);

        notesView.setVisibility(View.VISIBLE);
        mHistoryContainer.setVisibility(View.VISIBLE);
        // Offline, no request is sent; the error path shows the no-internet text when the list is
        // empty.
        if (networkState == NetworkState.ONLINE) {
            setPopupProgressVisibility(true);
            loadHistoryData();
        } else {
            onHistoryLoadError();
        }
    }

    private void loadHistoryData() {
        WonBotConfig data = new WonBotConfig(mProviderId, mDiscussionId);
        // GET with no query parameters; the ids travel in the WonBotConfig, and the result returns
        // through WonBotCallback.resultContent or notifyError.
        mWonBotApi.sendGetRequest("/api/internalNote", Collections.emptyMap(), data);
    }

    private void setPopupProgressVisibility(boolean isVisible) {
        // INVISIBLE rather than GONE keeps the spinner's space in the layout.
        mHistoryContainer.findViewById(R.id.progress).setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    private void updateNoDataStubVisibility() {
        TextView textView = mHistoryContainer.findViewById(R.id.noDataStub);
        // Example: with zero notes while ONLINE the stub reads "no records"; with zero notes
        // offline it shows the no-internet label; with one or more notes it is hidden.
        if (mInternalNotesAdapter.getItemCount() > 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(networkState == NetworkState.ONLINE ? R.string.internal_note_lbl_no_records : R.string.banner_lbl_no_internet);
            textView.setVisibility(View.VISIBLE);
        }
    }

    private void loadNoteFromDB() {
        new Thread() {
            public void run() {
                // The database read runs off the UI thread, and the text is set back on the UI
                // thread.
                LinkedDiscussion discussion = new DBDiscussionController(mContext).get(mDiscussionId, mProviderId);
                safeRunOnUiThread(() -> {
                    if (discussion != null) {
                        mLimitedLengthInput.setText(discussion.getInfo().getInternalNote());
                    }

                    // Clearing the edited flag after setText keeps this programmatic load from
                    // counting as a user edit, and it is cleared even when the discussion is not
                    // found.
                    mLimitedLengthInput.dropWasEditedFlag();
                });
            }
        }.start();
    }

    private void saveNote() {
        // The cover goes up before the background check; notifyError hides it again if the request
        // fails.
        mCover.setVisibility(View.VISIBLE);
        hideSoftKeyboard();
        new Thread() {
            public void run() {
                LinkedDiscussion discussion = new DBDiscussionController(mContext).get(mDiscussionId, mProviderId);
                if (discussion != null) {
                    // A null stored note counts as empty, so an empty input with no stored note
                    // finishes without a request; any difference sends addInternalNote.
                    String oldNote = discussion.getInfo().getInternalNote() == null ? "" : discussion.getInfo().getInternalNote();
                    String newNote = mLimitedLengthInput.getText();
                    if (TextUtils.equals(oldNote, newNote)) {
                        finish();
                    } else {
                        mWonBotApi.addInternalNote(newNote, new WonBotConfig(mProviderId, mDiscussionId));
                    }
                } else {
                    // With no local discussion record, the screen closes without saving.
                    finish();
                }
            }
        }.start();
    }

    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the input's window token, so this works whichever view holds focus in that
            // window.
            imm.hideSoftInputFromWindow(mLimitedLengthInput.getWindowToken(), 0);
        }
    }

    private class WonBotCallback implements WonBotApiController.WonBotApiCallback {
        @Override
        public void resultContent(String content, WonBotConfig data) {
            // The response is parsed on the callback's thread and only the resulting list is
            // handed to the UI thread.
            final List<InternalNote> loaded = mWonBotApi.parseResponse(content);
            runOnUiThread(() -> onHistoryLoaded(loaded));
        }

        @Override
        public void resultRedirect(String url, WonBotConfig data) {
        }

        @Override
        public void resultCommunicationEnd(WonBotConfig data) {
            DBDiscussionController controller
                    = new DBDiscussionController(mContext);
            // Writes the input's current text into the local discussion record, then closes with
            // RESULT_OK.
            controller.updateInternalNote(mDiscussionId, mLimitedLengthInput.getText());

            setResult(Activity.RESULT_OK);
            finish();
        }

        @Override
        public void notifyError(HttpError error) {
            runOnUiThread(() -> {
                // The cover is hidden before the stopped check, so a failed save never leaves
                // input blocked.
                mCover.setVisibility(View.GONE);

                if (isStopped()) {
                    return;
                }

                // Resets the history popup's spinner and empty-state text, whichever request
                // failed.
                onHistoryLoadError();

                // Errors that the general handler resolves get no dialog here; the rest map to a
                // result code used when the dialog is confirmed.
                if (!ErrorDialogHandler.resolveGeneralError(mContext, getSupportFragmentManager(), error.getInternalCode(), false)) {
                    // RESULT_OK here means the screen stays open after the dialog
                    int finalResultCode;
                    // Example: WB_PROVIDER_NOT_FOUND maps to NOT_CONNECTED_WITH_PROVIDER's value,
                    // so confirming the dialog finishes with that code; an unlisted code gives 0,
                    // which differs from RESULT_OK (-1), so it also finishes.
                    switch (error.getInternalCode()) {
                        case WB_NOT_INVOLVED_INTO_DISCUSSION:
                            finalResultCode = ServerErrorCode.NOT_INVOLVED_INTO_DISCUSSION.getValue();
                            break;
                        case WB_PROVIDER_NOT_FOUND:
                        case WB_NOT_CONNECTED_WITH_PROVIDER:
                            finalResultCode = ServerErrorCode.NOT_CONNECTED_WITH_PROVIDER.getValue();
                            break;
                        case WB_INVALID_CLIENT_ROLE:
                            finalResultCode = ServerErrorCode.WB_INVALID_CLIENT_ROLE.getValue();
                            break;
                        case WB_DATA_INTEGRITY_ERROR:
                            finalResultCode = error.getInternalCode().getValue();
                            break;
                        default:
                            finalResultCode = 0;
                            break;
                        case WB_CANNT_SUBMIT_QUOTE:
                        case WB_CONFIGURATION_ERROR:
                        case WB_GENERAL_ERROR:
                        case WB_UNKNOWN_DISPLAYABLE_ERROR:
                            finalResultCode = Activity.RESULT_OK;
                    }
                    AlertDialogFactory
                            .createError(mContext, new AlertDialogFragment.PositiveBtnCallback() {
                                @Override
                                public void onPositiveButtonClick() {
                                    // Only codes other than RESULT_OK close the screen; the four
                                    // displayable errors leave the user on the editor.
                                    if (finalResultCode != Activity.RESULT_OK) {
                                        setResult(finalResultCode);
                                        finish();
                                    }
                                }
                            }, error.getInternalCode(), error.getMessage())
                            .show(getSupportFragmentManager());
                }
            });
        }
    }

    /**
     * Renders the history list; the timezone settings are fixed when the adapter is created in
     * setupNotesContainer.
     */
    private class InternalNotesAdapter extends RecyclerView.Adapter<HistoryItemHolder> {
        List<InternalNote> internalNotes = new ArrayList<>();
        private String tzName;
        private Integer tzOffsetSeconds;

        InternalNotesAdapter(String tzAbv, Integer offset) {
            this.tzName = tzAbv;
            this.tzOffsetSeconds = offset;
        }

        /**
         * Copies the given items into the adapter's own list and redraws everything.
         */
        void setInternalNotes(Collection<InternalNote> loaded) {
            internalNotes.clear();
            internalNotes.addAll(loaded);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public HistoryItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_internal_note,
                    parent, false);
            return new HistoryItemHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull HistoryItemHolder holder, int position) {
            holder.bind(internalNotes.get(position), tzOffsetSeconds, tzName);
        }

        @Override
        public int getItemCount() {
            return internalNotes.size();
        }

        public void onViewDetachedFromWindow(@NonNull HistoryItemHolder holder) {
            super.onViewDetachedFromWindow(holder);
        }
    }

    private class HistoryItemHolder extends RecyclerView.ViewHolder {
        private TextView header;
        private TextView note;

        HistoryItemHolder(@NonNull View itemView) {
            super(itemView);

            header = itemView.findViewById(R.id.header);
            note = itemView.findViewById(R.id.note);
        }

        void bind(InternalNote data, Integer offsetSeconds, String tzAbv) {
            String time;
            // With an offset, the time is shifted by that many seconds and the timezone
            // abbreviation is appended in parentheses; without one, the device's local time is
            // used.
            if (offsetSeconds != null) {
                time = DateTimeUtil.formatMediumDateTime(DateTimeUtil.adjustDateForTimezone(data.geTimeMillis(), offsetSeconds));
                time += " (" + tzAbv + ")";
            } else {
                time = DateTimeUtil.formatMediumDateTime(new Date(data.geTimeMillis()));
            }
            header.setText(getString(R.string.internal_note_template_date_by_author, time, data.getAuthor()));
            note.setText(data.getText());
        }
    }

    private class BroadcastReceiverCallback implements ActivityBroadcastReceiver.Callback {

        /**
         * Returns true only for discussion-info updates and for a matching removal, so other
         * actions are reported as not consumed.
         */
        @Override
        public boolean onNewIntent(Intent intent) {
            boolean isConsumed = false;

            int discussionId;
            // A missing ProviderId extra reads as 0.
            int providerId = intent.getIntExtra("ProviderId", 0);
            String action = intent.getAction();

            if (action == null) {
                Timber.d("BroadcastReceiverCallback.onNewIntent(): strange intent without action");
                return false;
            }

            switch (action) {
                case "BroadcastDiscussionInfoUpdated":
                    discussionId = intent.getIntExtra("DiscussionId", 0);
                    if (mDiscussionId == discussionId) {
                        // An unedited note is refreshed from the database, but the user's edits
                        // are never overwritten; the history is refetched either way.
                        if (!mLimitedLengthInput.wasChanged()) {
                            loadNoteFromDB();
                        }
                        loadHistoryData();
                    }
                    isConsumed = true;
                    break;
                case "com.mibetro.getcrupros.action.REMOVED_FROM_DISCUSSION":
                    discussionId = intent.getIntExtra("DiscussionId", 0);
                    if (mProviderId == providerId && mDiscussionId == discussionId) {
                        isConsumed = true;
                        // Shows a dialog whose confirmation finishes with the
                        // NOT_INVOLVED_INTO_DISCUSSION code, and deletes the local discussion
                        // record right away.
                        AlertDialogFactory.createError(mContext, new AlertDialogFragment.PositiveBtnCallback() {
                            @Override
                            public void onPositiveButtonClick() {
                                setResult(ServerErrorCode.NOT_INVOLVED_INTO_DISCUSSION.getValue());
                                finish();
                            }
                        }, ServerErrorCode.NOT_INVOLVED_INTO_DISCUSSION)
                                .show(getSupportFragmentManager());
                        DBDiscussionController controller =
                                new DBDiscussionController(mContext);
                        controller.delete(providerId, discussionId);
                    }
                    break;
                case "com.mibetro.getcrupros.action.BULK_REMOVED_FROM_DISCUSSIONS":
                    boolean isMultiProvider = intent.getBooleanExtra("IsMultiProvider", false);
                    // Refetches history when the removal concerns this provider or spans several
                    // providers.
                    if (mProviderId == providerId || isMultiProvider) {
                        loadHistoryData();
                    }
                    break;
                case "com.mibetro.getcrupros.action.CLIENT_ROLE_CHANGED":
                case "com.mibetro.getcrupros.action.PROVIDER_LIST_CHANGED":
                    loadHistoryData();
                    break;
            }

            return isConsumed;
        }
    }
}
