/*
 * Loads a discussion's scheduled visits and visit details from JSON held in HTML attributes of its
 * smart message, and reloads them on request. The constructor fixes the discussion id, provider id
 * and callback, and registerReceiver and unregisterReceiver must be paired on the same activity. A
 * local visit-changed broadcast for this discussion reruns loadDataFromDB, which parses on a new
 * thread and hands both lists to the callback. A new-message broadcast for this discussion only
 * schedules a MessageRefreshWorker check.
 */
package com.mibetro.getcrupros;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mibetro.common.notification.ActivityBroadcastReceiver;
import com.mibetro.common.util.html.attr.AttrDetector;
import com.mibetro.database.controllers.DBMessageController;
import com.mibetro.domain.model.message.SmartMessage;
import com.mibetro.domain.model.visit.ScheduledVisit;
import com.mibetro.domain.model.visit.VisitInfo;
import com.mibetro.domain.model.visit.VisitSchedule;
import com.mibetro.getcrupros.work.MessageRefreshWorker;
import com.mibetro.rest.GsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class VisitsListManager {

    private ActivityBroadcastReceiver mPNReceiver = new ActivityBroadcastReceiver(new ActivityBroadcastReceiverCallback());

    private BroadcastReceiver mVisitChangedReceiver = new VisitMessageChangedReceiver();

    private VisitsListManagerCallback mCallback;

    private Context mContext;
    private int mProviderId;
    private int mDiscussionId;

    VisitsListManager(Context context, int providerId, int discussionId, VisitsListManagerCallback callback) {
        mContext = context;
        mProviderId = providerId;
        mDiscussionId = discussionId;
        mCallback = callback;
    }

    public void registerReceiver(AppCompatActivity activity) {

        LocalBroadcastManager.getInstance(mContext).registerReceiver(mVisitChangedReceiver, new IntentFilter("BroadcastVisitMessageChanged"));

        IntentFilter lFilter = new IntentFilter();
        // Priority 1 puts this receiver ahead of default-priority receivers for ordered
        // broadcasts, and RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within
        // this app.
        lFilter.setPriority(1);
        lFilter.addAction("com.mibetro.getcrupros.action.NEW_MESSAGE");
        ContextCompat.registerReceiver(activity, mPNReceiver, lFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public void unregisterReceiver(AppCompatActivity activity) {

        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mVisitChangedReceiver);

        // Throws IllegalArgumentException if registerReceiver was not first called on this same
        // activity.
        activity.unregisterReceiver(mPNReceiver);
    }

    // Parses the visit data embedded in the discussion's smart message on a background thread.
    void loadDataFromDB() {
        // The callback is invoked on this worker thread, not on the main thread.
        new Thread() {
            @Override
            public void run() {
                // These empty defaults mean the callback always gets non-null lists, even when no
                // message is stored or parsing fails.
                List<ScheduledVisit> lVisits = Collections.emptyList();
                List<VisitInfo> lVisitInfos = Collections.emptyList();

                DBMessageController msgController = new DBMessageController(mContext);
                SmartMessage lVisitsMsg = msgController.getVisitSmartMesssageForDiscussion(mDiscussionId, mProviderId);

                if (lVisitsMsg != null) {
                    try {
                        Document lDoc = Jsoup.parse(lVisitsMsg.getBody());

                        // Only the first element carrying the attribute is read, and later matches
                        // are ignored.
                        ArrayList<Element> lNodes = AttrDetector.findAttrs(lDoc, "data-visits-info");
                        if (lNodes.size() > 0) {
                            String lJsonVisitsInfoAttrRawValue = lNodes.get(0).attr("data-visits-info");
                            // The attribute holds a JSON array; for example, two objects yield a
                            // two-element, fixed-size list.
                            VisitInfo[] visitsInf = GsonUtil.getGson().fromJson(lJsonVisitsInfoAttrRawValue, VisitInfo[].class);
                            lVisitInfos = Arrays.asList(visitsInf);
                        }

                        lNodes = AttrDetector.findAttrs(lDoc, "data-visit-schedule");
                        if (lNodes.size() > 0) {
                            String lJsonVisitInfoAttrRawValue = lNodes.get(0).attr("data-visit-schedule");
                            VisitSchedule visitsSchedule = GsonUtil.getGson().fromJson(lJsonVisitInfoAttrRawValue, VisitSchedule.class);
                            lVisits = new ArrayList<>(visitsSchedule.getScheduledVisits());
                        }


                    } catch (Exception e) {
                        // Failures are only printed. Lists assigned before the failure survive, so
                        // good visit info followed by a bad schedule still delivers the info with
                        // an empty visit list.
                        e.printStackTrace();
                    }
                }

                mCallback.onLoadDataFromDB(lVisits, lVisitInfos);
            }
        }.start();
    }

    interface VisitsListManagerCallback {
        void onLoadDataFromDB(List<ScheduledVisit> visits, List<VisitInfo> visitInfos);
    }

    private class ActivityBroadcastReceiverCallback implements ActivityBroadcastReceiver.Callback {
        @Override
        public boolean onNewIntent(Intent aIntent) {
            // A missing extra reads as 0, so such an intent matches only a manager whose
            // discussion id is 0.
            int discussionId = aIntent.getIntExtra("DiscussionId", 0);
            int providerId = aIntent.getIntExtra("ProviderId", 0);

            if (discussionId == mDiscussionId) {
                if ("com.mibetro.getcrupros.action.NEW_MESSAGE".equalsIgnoreCase(aIntent.getAction())) {

                    // Uses the intent's provider id, not mProviderId. For example, an intent for
                    // discussion 42 without ProviderId schedules a check for discussion 42 and
                    // provider 0.
                    MessageRefreshWorker.scheduleCheck(mContext.getApplicationContext(), discussionId, providerId);
                }
            }

            return false;
        }
    }

    private class VisitMessageChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Changes for other discussions are ignored.
            if (intent.getIntExtra("DiscussionId", 0) == mDiscussionId) {
                loadDataFromDB();
            }
        }
    }
}
