/*
 * Records an offline work-order or visit action (accept, check-in, pause, check-out) locally, in
 * some cases after the user picks service items in a bot screen. handleAction is the direct entry
 * point. For a visit check-in or check-out on a discussion with more than one service item, it
 * builds an HTML form and opens WonBotActivity; otherwise it goes straight to performWorkerPart.
 * handleOnActivityResult reads selection results from a returned Intent and also ends in
 * performWorkerPart. That method runs off the UI thread, stores the pending action, and updates
 * the saved discussion state and the active work-order geofencing data. It then posts the subclass
 * hook performUIPart to the UI thread.
 */
package com.mibetro.getcrupros.offline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mibetro.common.GeofenceStatus;
import com.mibetro.common.activity.BaseActivity;
import com.mibetro.common.ui.dialog.AlertDialogFactory;
import com.mibetro.common.util.DateTimeUtil;
import com.mibetro.database.controllers.DBActiveWoController;
import com.mibetro.database.controllers.DBDiscussionController;
import com.mibetro.database.controllers.DBMessageController;
import com.mibetro.database.controllers.DBPendingActionController;
import com.mibetro.domain.model.config.WonBotConfig;
import com.mibetro.domain.model.discussion.DiscussionClientInfo;
import com.mibetro.domain.model.discussion.ServiceItem;
import com.mibetro.domain.model.geofencing.DiscussionWOIdInfo;
import com.mibetro.domain.model.message.PendingAction;
import com.mibetro.domain.model.message.PlacemarkMessage;
import com.mibetro.domain.model.misc.WoStateEnum;
import com.mibetro.domain.model.visit.VisitStateEnum;
import com.mibetro.domain.platform.MibetroApplication;
import com.mibetro.getcrupros.R;
import com.mibetro.getcrupros.WonBotActivity;
import com.mibetro.getcrupros.intent_param.ParamStorageImpl;
import com.mibetro.getcrupros.work.UpdateGeofencingServiceWorker;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Обработка оффлайн-действий с выбором услуги
 */
public abstract class BaseOfflineActionCallback {

    /**
     * Does nothing unless the result is RESULT_OK with data. Missing extras become -1 for the
     * action, 0 for the ids, and null for the array and the comment, and the database work runs on
     * a new plain thread.
     */
    public final void handleOnActivityResult(final BaseActivity activity, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            final int[] selectedIds = data.getIntArrayExtra("ResultOfflineSelectedIds");
            final String comment = data.getStringExtra("ResultOfflineComment");
            final PendingAction.ActionType action = PendingAction.ActionType.valueOf(data.getIntExtra("ResultOfflineAction", -1));
            final int providerId = data.getIntExtra("ProviderId", 0);
            final int discussionId = data.getIntExtra("DiscussionId", 0);

            new Thread() {
                @Override
                public void run() {
                    performWorkerPart(activity, discussionId, providerId, action, comment, selectedIds);
                }
            }.start();
        }
    }

    /**
     * Обрабатывает действие (для бота)
     * @param activity активити из которого был вызван бот
     * @param discussionId идентификатор дикуссии
     * @param providerId идентификатор поставщика
     * @param actionType тип действия
     * @param comment комментарий
     * @param selected выбранные пункты
     */
    protected void handleAction(final BaseActivity activity, final int discussionId, final int providerId, final PendingAction.ActionType actionType, final String comment, final int[] selected) {
        // Preselected items reach the form only for a visit check-out; for a visit check-in every
        // option starts unselected.
        int[] selectedFinal = (actionType == PendingAction.ActionType.VISIT_CHECK_OUT) ? selected : null;
        new Thread() {
            @Override
            public void run() {
                DBDiscussionController dataController = new DBDiscussionController(activity);
                List<ServiceItem> serviceItems = dataController.getServiceItems(discussionId);
                // Reading the service items from the database is why this runs on a background
                // thread. With zero or one item, or for a non-visit action, no choice is offered
                // and the selection is passed on as null.
                if (serviceItems.size() > 1 && (actionType == PendingAction.ActionType.VISIT_CHECK_OUT || actionType == PendingAction.ActionType.VISIT_CHECK_IN)) {
                    final String offlineHtml = getOfflineHtml(activity, serviceItems, selectedFinal, actionType, comment);
                    // The screen is started on the UI thread. The form config and the HTML go
                    // through the shared ParamStorageImpl singleton rather than as Intent extras,
                    // and 318 is the request code.
                    activity.safeRunOnUiThread(() -> {
                        WonBotConfig wonBotConfig = new WonBotConfig(providerId, discussionId);

                        ParamStorageImpl paramStorage = ParamStorageImpl.INSTANCE;
                        paramStorage.setWonBotConfig(wonBotConfig);
                        paramStorage.setWonBotContent(offlineHtml);

                        Intent intent = new Intent(activity, WonBotActivity.class);
                        activity.startActivityForResult(intent, 318);
                    });
                } else {
                    performWorkerPart(activity, discussionId, providerId, actionType, comment, null);
                }
            }
        }.start();
    }

    /**
     * Must run off the UI thread because it reads and writes the database. Both UI steps, the
     * expiry dialog and performUIPart, are posted back through safeRunOnUiThread.
     */
    private void performWorkerPart(final BaseActivity activity, final int discussionId, final int providerId, final PendingAction.ActionType actionType, String comment, int[] selected) {
        String analyticsAction;
        WoStateEnum woState = null;
        VisitStateEnum visitState = null;
        // Stamped with the current time. The comment is kept only for CHECK_OUT and
        // VISIT_CHECK_OUT and is dropped for every other action.
        PendingAction action = new PendingAction(actionType,
                DateTimeUtil.now().getTime(),
                (actionType == PendingAction.ActionType.CHECK_OUT) || (actionType == PendingAction.ActionType.VISIT_CHECK_OUT) ? comment : null,
                null, providerId, discussionId, null, selected);
        // Each case sets an analytics label and exactly one of the two states; the state left null
        // is filled in later from the stored discussion. A visit check-out stores PENDING_CHECK_IN
        // as the new visit state.
        switch (actionType) {
            case ACCEPT:
                analyticsAction = "accept";
                woState = WoStateEnum.OPEN;
                break;
            case CHECK_IN:
                analyticsAction = "check-in";
                woState = WoStateEnum.OPEN_IN_PROGRESS;
                break;
            case PAUSE:
                analyticsAction = "pause";
                woState = WoStateEnum.OPEN_PAUSED;
                break;
            case CHECK_OUT:
                analyticsAction = "check-out";
                woState = WoStateEnum.COMPLETED;
                break;
            case VISIT_CHECK_IN:
                analyticsAction = "visit_check-in";
                visitState = VisitStateEnum.CHECKED_IN;
                break;
            case VISIT_CHECK_OUT:
                analyticsAction = "visit_check-out";
                visitState = VisitStateEnum.PENDING_CHECK_IN;
                break;
            default:
                analyticsAction = "unknown";
                woState = WoStateEnum.UNKNOWN;
                break;
        }

        DBMessageController messageController = new DBMessageController(activity);
        Long lastTime = messageController.getLastMessageDate();
        // If the action's time is more than 180 below the newest stored message date, an
        // expired-token dialog is shown and the method returns before anything is stored or
        // tracked. For example, a lastTime of 10000 and a dtSend of 9800 gives 9800 < 9820, so the
        // method aborts. With no messages (null), the check is skipped.
        if (((lastTime != null) && (action.getDtSend() < lastTime - 180L))) {
            activity.safeRunOnUiThread(() -> AlertDialogFactory.createTokenExpiredError(activity).show(activity.getSupportFragmentManager()));
            return;
        }

        DBPendingActionController pendingActionController = new DBPendingActionController(activity);
        pendingActionController.addOrUpdate(action);
        MibetroApplication.getInstance().analytics.trackOfflineAction(analyticsAction);

        DBDiscussionController discussionController = new DBDiscussionController(activity);
        // Reads the stored discussion so its fields can be copied, and its WO or visit state
        // supplies whichever state the switch left null.
        DiscussionClientInfo discussionInfo = new DBDiscussionController(activity).get(discussionId, providerId);

        if (woState == null) {
            woState = discussionInfo.getWoState();
        }

        if (visitState == null) {
            visitState = discussionInfo.getVisitState();
        }

        //To change view in discussions list we have to save new WO/Visit state
        discussionController.insertOrUpdate(
                new DiscussionClientInfo(
                        discussionInfo.getId(),
                        discussionInfo.getDtLastVisibleMessage(),
                        discussionInfo.getDtViewed(),
                        discussionInfo.getTitle(),
                        null,
                        discussionInfo.getLocation(),
                        discussionInfo.getSelectedAudience(),
                        discussionInfo.getAudienceListInt(),
                        woState,
                        visitState,
                        true,
                        discussionInfo.getIsmStatus()
                ), providerId
        );
        discussionController.moveDiscussionToTop(discussionId, providerId);

        // Active work-order bookkeeping applies only while geofencing is SCHEDULED; in any other
        // status the method goes straight to the UI part.
        if (GeofenceStatus.fromPrefs() == GeofenceStatus.SCHEDULED) {
            DBActiveWoController activeWoController = new DBActiveWoController(activity);
            if (activeWoController.hasDiscussion(discussionInfo.getId())) {
                //если были запущен check-in, а потом отменили его, вместо обновления state удаляем WO из активных_WO
                if (visitState == VisitStateEnum.PENDING_CHECK_IN &&
                        pendingActionController.hasActionForDiscussion(PendingAction.ActionType.VISIT_CHECK_IN,
                                discussionId)) {
                    activeWoController.removeDiscussion(discussionId);
                } else {
                    // Otherwise the tracked entry takes the new WO and visit states. Either branch
                    // then schedules an offline geofencing refresh.
                    activeWoController.updateDiscussion(discussionId, woState, visitState);
                }
                UpdateGeofencingServiceWorker.scheduleOfflineRefresh(activity);
            } else {
                // An untracked discussion is added only when its WO state is open, in progress or
                // paused, the last message with a location actually has one, and at least one
                // provider is linked. If any of these fails, nothing is added and no refresh is
                // scheduled.
                if (woState == WoStateEnum.OPEN || woState == WoStateEnum.OPEN_IN_PROGRESS || woState == WoStateEnum.OPEN_PAUSED) {
                    PlacemarkMessage lastMessageWithLocation = messageController.getLastLocationForDiscussion(discussionId, providerId);
                    if (lastMessageWithLocation != null && lastMessageWithLocation.getLocation() != null) {
                        List<Integer> providers = discussionController.getProvidersForDiscussion(discussionId);
                        if (!providers.isEmpty()) {
                            activeWoController.addActiveWo(new DiscussionWOIdInfo(discussionId, providers, woState, visitState, lastMessageWithLocation.getLocation()));
                            UpdateGeofencingServiceWorker.scheduleOfflineRefresh(activity);
                        }
                    }
                }
            }
        }

        // Runs last, after every storage step, with the same PendingAction that was saved.
        activity.safeRunOnUiThread(() -> performUIPart(action));
    }

    /**
     * Subclass hook called on the UI thread once the action is stored. It is not called when the
     * expiry check aborts.
     */
    public abstract void performUIPart(PendingAction action);

    /**
     * Builds the bot form markup: one option per service item, preselected when its id is in
     * selected, plus a comment box for a visit check-out only.
     */
    private String getOfflineHtml(Context context, Collection<ServiceItem> serviceItems, int[] selected, PendingAction.ActionType action, String comment) {
        String header = context.getString(R.string.offline_alert_select_service_items);

        //Составляем HTML-список услуг
        StringBuilder serviceItemsBuilder = new StringBuilder();
        boolean hasSelected;
        // The set gives constant-time lookups. Duplicate ids in selected collapse, and a null
        // array leaves nothing preselected.
        final Set<Integer> selectedIds = new HashSet<>();
        if (selected != null) {
            for (int id : selected) {
                selectedIds.add(id);
            }
        }
        for (ServiceItem serviceItem : serviceItems) {
            hasSelected = selectedIds.contains(serviceItem.getId());

            // Names are HTML-encoded before insertion. For example, items 5 and 7 with selected
            // [7] give two option lines, and only the option for 7 gets the selected attribute.
            serviceItemsBuilder.append(String.format("<option value=\"%s\"%s>%s</option>\n", serviceItem.getId(), (hasSelected ? " selected" : ""), serviceItem.getName() == null ? null : TextUtils.htmlEncode(serviceItem.getName())));
        }
        // The guard keeps an empty item list from shrinking a zero-length builder to -1, which
        // would throw.
        if (serviceItemsBuilder.length() > 0) {
            serviceItemsBuilder.setLength(serviceItemsBuilder.length() - 1); //Удаляем последний перенос
        }
        final String workOrdersList = serviceItemsBuilder.toString();

        String pageTitle;
        String selectServiceItemsText;
        String buttonText;
        String commentSection = "";
        if (action == PendingAction.ActionType.VISIT_CHECK_OUT) {
            pageTitle = context.getString(R.string.offline_lbl_serviceitems_checkout_page_title);
            selectServiceItemsText = context.getString(R.string.offline_lbl_serviceitems_checkout_section_title);
            buttonText = context.getString(R.string.common_btn_checkout);

            // An existing comment is HTML-encoded into the textarea. Input is capped at 1024
            // characters, both by maxlength and by an oninput script that trims longer values.
            commentSection = String.format("<div class=\"form-group bot-form-group\"><div class=\"bot-control-label bot-full-content bot-label\"><label for=\"Comment\">%s</label></div><div class=\"bot-control-wrapper \"><textarea autofocus=\"True\" class=\"form-control bot-form-control bot-text-area\" cols=\"20\" id=\"Comment\" rows=\"3\"  oninput=\"javascript: if (this.value.length > this.maxLength) this.value = this.value.slice(0, this.maxLength);\"  maxlength = \"1024\">%s</textarea></div></div>", context.getString(R.string.common_lbl_comment), TextUtils.isEmpty(comment) ? "" : TextUtils.htmlEncode(comment));
        } else {
            pageTitle = context.getString(R.string.offline_lbl_serviceitems_checkin_page_title);
            selectServiceItemsText = context.getString(R.string.offline_lbl_serviceitems_checkin_section_title);
            buttonText = context.getString(R.string.common_btn_checkin);
        }

        // The positional placeholders fill in the title, header, section label, options, optional
        // comment section and button text. The action's int value goes to the
        // onSelectServiceItemsInOffline submit script, and Locale.US keeps that number in ASCII
        // digits.
        return String.format(Locale.US, "" +
                        "<div id=\"multiple-services-holder\" data-getcru-header=\"%1$s\" class=\"bot-modal-body\"><div id=\"errorEmptySelect\" class=\"validation-summary-errors\" data-valmsg-summary=\"true\" style=\"display:none\"><ul><li>%2$s</li></ul></div><div class=\"form-group bot-form-group\"><div class=\"bot-control-label bot-full-content bot-label\"><label>%3$s</label></div><div class=\"bot-control-wrapper bot-full-content\"><select id=\"visitServicesMultiselect\" multiple=\"True\">%4$s</select></div></div>%5$s<div class=\"bot-actions\"><input type=\"submit\" value=\"%6$s\" class=\"btn btn-primary bot-btn bot-btn-primary\" onclick=\"onSelectServiceItemsInOffline(%7$d)\"/></div></div>",
                pageTitle, header, selectServiceItemsText, workOrdersList, commentSection, buttonText, action.getValue()
        );
    }
}
