/*
 * Drives the offline panel of a discussion screen: it lists the items still waiting to be sent and
 * offers the next wo or visit step as one or two buttons, with an optional comment box. A caller
 * builds it on an inflated view, sets a Callback, then calls bindData or bindFallbackData whenever
 * the queue or the discussion changes. bindData rebuilds the log text and reconfigures the buttons
 * from the wo type, the wo state and the visit state. Each button carries its ActionType as a view
 * tag, which ClickListener reads back to report the chosen action together with the trimmed
 * comment.
 */
package com.mibetro.getcrupros.offline;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.mibetro.common.util.DateTimeUtil;
import com.mibetro.domain.model.discussion.DiscussionInfo;
import com.mibetro.domain.model.discussion.LinkedDiscussion;
import com.mibetro.domain.model.message.PendingAction.ActionType;
import com.mibetro.domain.model.misc.WoStateEnum;
import com.mibetro.domain.model.visit.VisitStateEnum;
import com.mibetro.getcrupros.R;
import com.mibetro.getcrupros.widget.ActionButtonsContainer;
import com.mibetro.getcrupros.widget.ResizableButton.ResizableButtonStyle;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class OfflineSmartMessageHolder implements TextWatcher {

    /**
     * Receives button presses; hideSoftInputFromEditText is called just before onActionPerformed,
     * after the comment box has already been emptied.
     */
    public interface Callback {
        void onActionPerformed(ActionType actionType, String comment);

        void hideSoftInputFromEditText(EditText editText);
    }

    /**
     * Starts as a NullCallback that only logs, so a click before setCallback is still handled.
     */
    private Callback mCallback = new NullCallback();
    private final TextView tvOfflineLogHeader;
    private final TextView tvOfflineLog;
    private final EditText edtComment;
    private final ActionButtonsContainer actionButtons;
    /**
     * Maximum comment length, read once from an integer resource and enforced in afterTextChanged.
     */
    private final int lengthLimit;


    public OfflineSmartMessageHolder(View view) {

        tvOfflineLogHeader = view.findViewById(R.id.tvOfflineLogHeader);
        tvOfflineLog = view.findViewById(R.id.tvOfflineLog);
        edtComment = view.findViewById(R.id.edtComment);

        actionButtons = view.findViewById(R.id.actionButtonsContainer);

        // Both buttons behave the same way; which action a press means comes only from the tag
        // that bindButton puts on the button.
        actionButtons.getFirst().setOnClickListener(new ClickListener());
        actionButtons.getSecond().setOnClickListener(new ClickListener());

        lengthLimit = view.getContext().getResources().getInteger(R.integer.comment_checkout_max_length);
        // The holder is its own text watcher, so every edit passes through afterTextChanged.
        edtComment.addTextChangedListener(this);
    }


    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Switches both buttons between the square style and the Nature style; only the style field is
     * set here.
     */
    public void setZoomInActions(boolean inZoom) {
        if(inZoom) {
            actionButtons.getFirst().style = ResizableButtonStyle.ResizableButtonStyleSquare;
            actionButtons.getSecond().style = ResizableButtonStyle.ResizableButtonStyleSquare;
        } else {
            actionButtons.getFirst().style = ResizableButtonStyle.ResizableButtonStyleNature;
            actionButtons.getSecond().style = ResizableButtonStyle.ResizableButtonStyleNature;
        }
    }

    /**
     * Takes the wo type from the discussion info, and the wo and visit states from the discussion
     * itself.
     */
    public void bindData(LinkedDiscussion discussion, Collection<SmartLogAction> smartActions) {
        bindData(discussion.getInfo().getWoType(), discussion.getWoState(), discussion.getVisitState(), smartActions);
    }

    /**
     * A null wo type with the UNKNOWN wo state falls to the default of the state switch, so only
     * the log is shown and the comment box and buttons are hidden.
     */
    public void bindFallbackData(List<SmartLogAction> smartActions) {
        bindData(null, WoStateEnum.UNKNOWN, null, smartActions);
    }

    private void bindData(DiscussionInfo.WoType woType, WoStateEnum woState, VisitStateEnum visitState, Collection<SmartLogAction> smartActions) {
        // Before we check unsent actions set "Offline Log" status text
        if (smartActions.isEmpty()) {
            // An empty queue hides both the header and the log text rather than showing an empty
            // list.
            tvOfflineLogHeader.setVisibility(View.GONE);
            tvOfflineLog.setVisibility(View.GONE);
        } else {
            tvOfflineLogHeader.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder();
            for (SmartLogAction action : smartActions) {
                builder.append(getDescriptionForAction(action, tvOfflineLog.getContext()));
                builder.append("\n");
            }
            // Each action adds one line plus a newline, and trim drops the trailing newline; two
            // actions give two lines, each an upper-case label, a comma and the short time.
            tvOfflineLog.setText(builder.toString().trim());
            tvOfflineLog.setVisibility(View.VISIBLE);
        }

        // A null wo type is handled like PMRM and REACTIVE, which is the path that
        // bindFallbackData takes.
        if (woType == null || woType == DiscussionInfo.WoType.PMRM || woType == DiscussionInfo.WoType.REACTIVE) {
            switch (woState) {
                case OPEN:
                case OPEN_PAUSED:
                    showSingleButton(R.string.common_btn_checkin, ActionType.CHECK_IN);
                    edtComment.setVisibility(View.GONE);
                    break;
                // Only an in-progress order shows the comment box, offering pause or check-out;
                // the text typed here is what ClickListener passes with either action.
                case OPEN_IN_PROGRESS:
                    edtComment.setHint(R.string.offline_completion_placeholder);
                    edtComment.setVisibility(View.VISIBLE);
                    show2Buttons(R.string.common_btn_pause, ActionType.PAUSE, R.string.common_btn_checkout, ActionType.CHECK_OUT);
                    break;
                case WAITING_FOR_ACCEPTANCE:
                    showSingleButton(R.string.common_btn_accept, ActionType.ACCEPT);
                    edtComment.setVisibility(View.GONE);
                    break;
                default:
                    hideCommentsAndButtons();
            }
        } else if (woType == DiscussionInfo.WoType.VISIT) {
            switch (woState) {
                case WAITING_FOR_ACCEPTANCE:
                    showSingleButton(R.string.common_btn_accept, ActionType.ACCEPT);
                    edtComment.setVisibility(View.GONE);
                    break;
                case OPEN:
                    // Without a visit state there is no step to offer, so the panel shows only the
                    // log.
                    if (visitState == null) {
                        hideCommentsAndButtons();
                        break;
                    }
                    // Looks for a visit check-in still in the queue, which decides whether
                    // check-in is offered again; actions built from messages have a null type and
                    // never match.
                    boolean actionCheckInExists = false;
                    for (SmartLogAction aSmartAction : smartActions) {
                        if (aSmartAction.getActionType() == ActionType.VISIT_CHECK_IN) {
                            actionCheckInExists = true;
                        }
                    }
                    switch (visitState) {
                        case CHECKED_IN:
                            edtComment.setHint(R.string.offline_checkout_placeholder);
                            edtComment.setVisibility(View.VISIBLE);
                            // Example: with visit state CHECKED_IN and a VISIT_CHECK_IN already
                            // queued, only check-out is shown; with none queued, both check-in and
                            // check-out are shown.
                            if (actionCheckInExists) {
                                showSingleButton(R.string.common_btn_checkout, ActionType.VISIT_CHECK_OUT);
                            } else {
                                show2Buttons(
                                        R.string.common_btn_checkin, ActionType.VISIT_CHECK_IN,
                                        R.string.common_btn_checkout, ActionType.VISIT_CHECK_OUT);
                            }
                            break;
                        case PENDING_CHECK_IN:
                            // A queued check-in while the visit waits for check-in leaves nothing
                            // to offer, so the comment box and buttons are hidden.
                            if (actionCheckInExists) {
                                hideCommentsAndButtons();
                                break;
                            } else {
                                showSingleButton(R.string.common_btn_checkin, ActionType.VISIT_CHECK_IN);
                                edtComment.setVisibility(View.GONE);
                            }
                            break;
                        default:
                            hideCommentsAndButtons();
                    }
                    break;
                default:
                    hideCommentsAndButtons();
            }
        } else {
            hideCommentsAndButtons();
        }
    }

    /**
     * Used for every state that offers no action.
     */
    private void hideCommentsAndButtons() {
        edtComment.setVisibility(View.GONE);
        actionButtons.hide();
    }

    private void showSingleButton(@StringRes int singleActionTextRes, ActionType singleActionType) {
        // Switches the container to its one-button layout before the first button gets its label
        // and action.
        actionButtons.setupSingleButtonLayout();
        bindButton(actionButtons.getFirst(), singleActionTextRes, singleActionType);
    }

    private void show2Buttons(@StringRes int firstActionTextRes, ActionType firstActionType,
                              @StringRes int secondActionTextRes, ActionType secondActionType) {
        actionButtons.setupTwistedButtonsLayout();
        bindButton(actionButtons.getFirst(), firstActionTextRes, firstActionType);
        bindButton(actionButtons.getSecond(), secondActionTextRes, secondActionType);
    }

    /**
     * The tag is read back as an ActionType in ClickListener, so callers here pass an ActionType.
     */
    private void bindButton(Button button, @StringRes int titleRes, Object tag) {
        button.setText(titleRes);
        button.setTag(tag);
    }

    /**
     * Formats one log line using a US locale; the label is upper-cased and dtSent is read by Date
     * as epoch milliseconds.
     */
    private String getDescriptionForAction(SmartLogAction action, Context context) {
        return String.format(Locale.US,
                "%s, %s",
                context.getString(action.stringResId).toUpperCase(),
                DateTimeUtil.formatTimeShort(new Date(action.dtSent)));
    }

    /**
     * Used until setCallback is called: logs the action and ignores keyboard requests.
     */
    private static class NullCallback implements Callback {
        @Override
        public void onActionPerformed(ActionType actionType, String comment) {
            Timber.d("onActionPerformed() called with: actionType = [" + actionType + "], comment = [" + comment + "]");
        }

        @Override
        public void hideSoftInputFromEditText(EditText editText) {

        }
    }

    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The comment is read and trimmed before the box is cleared; clearing first would
            // always report an empty comment.
            String comment = edtComment.getText().toString().trim();
            edtComment.getText().clear();
            // The keyboard is hidden before the action is reported to the callback.
            mCallback.hideSoftInputFromEditText(edtComment);
            mCallback.onActionPerformed((ActionType) v.getTag(), comment);
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String commentString = edtComment.getText().toString();
        int len = commentString.length();
        // Example: with a limit of 100, pasting 120 characters keeps the first 100 and puts the
        // cursor at position 100. The setText call fires this method again, but the text is then
        // within the limit, so it goes no further.
        if (len > lengthLimit) {
            edtComment.setText(commentString.substring(0, lengthLimit));
            edtComment.setSelection(lengthLimit);
        }
    }
}
