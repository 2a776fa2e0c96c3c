/*
 * Wraps one queued item (a message, a visit file or a pending action) as a log entry holding a
 * label resource, a send time and, for actions and visit files, an ActionType.
 * OfflineSmartMessageHolder prints the label and the time.
 */
package com.mibetro.getcrupros.offline;

import com.mibetro.domain.model.message.FileMessage;
import com.mibetro.domain.model.message.Message;
import com.mibetro.domain.model.message.MessageTypeEnum;
import com.mibetro.domain.model.message.PendingAction;
import com.mibetro.domain.model.message.PendingAction.ActionType;
import com.mibetro.domain.model.visit.PendingVisitFile;
import com.mibetro.getcrupros.R;

public class SmartLogAction implements Comparable<SmartLogAction> {

    final int stringResId;

    final Long dtSent;

    private final ActionType actionType;

    public SmartLogAction(Message message) {
        // The message update time is multiplied by 1000; the holder hands dtSent straight to Date,
        // which reads milliseconds.
        dtSent = message.getDtUpdated() * 1000L;
        // Audio, video and image files get the media label, any other file gets the generic file
        // label, and non-file messages get the message label.
        if (message.getType() == MessageTypeEnum.MEDIA_FILE) {
            FileMessage fileMessage = (FileMessage) message;
            switch (fileMessage.getFileType()) {
                case AUDIO:
                case VIDEO:
                case IMAGE:
                    stringResId = R.string.offline_lbl_action_attachment_media;
                    break;
                default:
                    stringResId = R.string.offline_lbl_action_attachment_file;
            }
        } else {
            stringResId = R.string.offline_lbl_action_message;
        }
        // Messages carry no action type, so the holder's search for a queued visit check-in skips
        // them.
        actionType = null;
    }


    public SmartLogAction(PendingVisitFile pendingVisitFile) {
        stringResId = R.string.offline_lbl_action_visit_attach;
        dtSent = pendingVisitFile.dtSent * 1000L;
        actionType = ActionType.VISIT_ATTACHMENT;
    }

    public SmartLogAction(PendingAction action) {
        // Taken as is, without the scaling that the other constructors apply.
        dtSent = action.getDtSend();
        int stringResId;
        switch (action.getActionType()) {
            case PAUSE:
                stringResId = R.string.common_btn_pause;
                break;
            case ACCEPT:
                stringResId = R.string.common_btn_accept;
                break;
            case CHECK_IN:
            // Plain and visit check-ins share one label, as do the two check-outs.
            case VISIT_CHECK_IN:
                stringResId = R.string.common_btn_checkin;
                break;
            case CHECK_OUT:
            case VISIT_CHECK_OUT:
                stringResId = R.string.common_btn_checkout;
                break;
            default:
                stringResId = -1;
        }
        this.stringResId = stringResId;
        actionType = action.getActionType();
    }


    /**
     * Orders entries by send time, earliest first.
     */
    @Override
    public int compareTo(SmartLogAction other) {
        return dtSent.compareTo(other.dtSent);
    }


    public ActionType getActionType() {
        return actionType;
    }
}
