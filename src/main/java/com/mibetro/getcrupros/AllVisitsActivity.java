/*
 * Shows a list of visits: first the ones passed in the "CompletedVisits" intent extra, then the
 * ones VisitsListManager loads from the database on each resume. Tapping a visit sends its details
 * URL to the bot API. A cover view blocks the screen while a WonbotSendRequestCommand runs on a
 * worker thread. WonBotCallback then follows a redirect, opens WonBotActivity with the returned
 * content, or shows an error dialog. Network and list-manager listeners are registered in onResume
 * and removed in onPause. Results from other threads touch views only inside runnables posted to
 * the UI thread.
 */
package com.mibetro.getcrupros;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;

import com.mibetro.common.error.ErrorDialogHandler;
import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.common.messages.BotRequestParamsHandling;
import com.mibetro.common.messages.DefBotRequestParamHandling;
import com.mibetro.common.ui.CoverView;
import com.mibetro.common.ui.OfflineModeBanner;
import com.mibetro.common.ui.VisitDetailCellView;
import com.mibetro.common.ui.dialog.AlertDialogFactory;
import com.mibetro.common.ui.dialog.AlertDialogFragment;
import com.mibetro.domain.model.config.WonBotConfig;
import com.mibetro.domain.model.visit.VisitInfo;
import com.mibetro.domain.platform.network.state.NetworkState;
import com.mibetro.domain.platform.network.state.NetworkStateChangeListener;
import com.mibetro.domain.platform.network.state.NetworkStateProvider;
import com.mibetro.getcrupros.intent_param.ParamStorageImpl;
import com.mibetro.getcrupros.utils.WonbotSendRequestCommand;
import com.mibetro.rest.ServerErrorCode;
import com.mibetro.rest.api.WonBotApiController;
import com.mibetro.rest.dto.misc.HttpError;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class AllVisitsActivity extends Hilt_AllVisitsActivity {
    @Inject
    protected NetworkStateProvider networkUtil;
    @Inject
    protected DataStoreManager dataStoreManager;

    private ListAdapter mAdapter;

    private VisitsListManager mVisitListManager;
    private CoverView mCoverView;
    private OfflineModeBanner mOfflineBanner;
    private ListView mVisitsList;
    private NetworkCallback mNetworkCallback = new NetworkCallback();

    /**
     * Created on the first opened link and reused afterwards, so every request reports to the same
     * WonBotCallback.
     */
    private WonBotApiController mWonBotApi;

    /**
     * Provider and discussion ids identify this screen's conversation; WonBotCallback drops
     * content results whose config names a different pair.
     */
    private int mDiscussionId;
    private int mProviderId;
    /**
     * Time zone offset and name are passed to every cell, which formats visit dates with the zone
     * name.
     */
    private int mTzOffset;
    private String mTzName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_all_visits);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            setCustomTitle(R.string.visits_lbl_all_visits);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        // Missing int extras default to 0, and a missing tzName leaves it null.
        mDiscussionId = intent.getIntExtra("DiscussionId", 0);
        mProviderId = intent.getIntExtra("ProviderId", 0);
        mTzOffset = intent.getIntExtra("tzOffset", 0);
        mTzName = intent.getStringExtra("tzName");

        //use only via safeRunOnUiThread
        mVisitListManager = new VisitsListManager(mContext, mProviderId, mDiscussionId, (visitInfos, visitInfoList)->{
            // Copied on the calling thread, so the posted runnable works on a snapshot taken when
            // the callback fired.
            final ArrayList<VisitInfo> visitsList = new ArrayList<>(visitInfoList);
            safeRunOnUiThread(() -> mAdapter.setData(visitsList));
        });

        // Shown at once, before the database load started in onResume; when the extra is absent
        // the list starts empty.
        ArrayList<VisitInfo> completedVisits = getIntent().getParcelableArrayListExtra("CompletedVisits");

        mVisitsList = findViewById(R.id.visits);
        mAdapter = new ListAdapter(mContext);
        if (completedVisits != null) {
            mAdapter.setData(completedVisits);
        }
        mVisitsList.setAdapter(mAdapter);

        // Only the intent-provided rows exist at this point, because database results arrive later
        // through the manager's listener.
        scrollToBottom();

        mCoverView = findViewById(R.id.cover);
        mOfflineBanner = findViewById(R.id.offlineModeBanner);
    }

    @Override
    protected void onResume() {
        super.onResume();
        networkUtil.registerListener(mNetworkCallback);
        mVisitListManager.registerReceiver(this);
        // Reloads on every resume; results replace the adapter contents through the listener given
        // in onCreate.
        mVisitListManager.loadDataFromDB();
    }

    @Override
    protected void onPause() {
        super.onPause();
        networkUtil.unregisterListener(mNetworkCallback);
        mVisitListManager.unregisterReceiver(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showCoverView() {
        safeRunOnUiThread(() -> mCoverView.setVisibility(View.VISIBLE));
    }

    private void hideCoverView() {
        safeRunOnUiThread(() -> mCoverView.setVisibility(View.GONE));
    }

    protected void scrollToBottom() {
        final int countItems = mAdapter.getCount();
        // With 0 or 1 rows nothing is scrolled; for example, 5 rows select index 4, the last one.
        if(countItems>1) {
            mVisitsList.setSelection(countItems - 1);
        }
    }

    private class ListAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;

        private final ArrayList<VisitInfo> mData = new ArrayList<>();

        ListAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * Replaces rather than appends, so repeated loads never duplicate rows, and the caller's
         * list is copied, not kept.
         */
        public void setData(ArrayList<VisitInfo> data) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public VisitInfo getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not tied to a visit across setData calls.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VisitDetailCellView cell;
            View view = convertView;
            // The cell stores itself as its own tag, and recycled views are cast back from that
            // tag, so the root of li_visit_detail must be a VisitDetailCellView.
            if (view == null) {
                cell = (VisitDetailCellView) mInflater.inflate(R.layout.li_visit_detail, null);
                cell.setTag(cell);
            } else {
                cell = (VisitDetailCellView) view.getTag();
            }

            final VisitInfo visit = getItem(position);

            // The click handler is rebound on every getView, so it always uses this visit's URL
            // plus a fresh WonBotConfig built from the screen's provider and discussion ids.
            final String detailsUrl = visit.getDetailsUrl();
            cell.bindVisitInfo(visit,mTzName, mTzOffset, VisitDetailCellView.DateFormatMode.WITH_TZ_NAME, v -> openSmartLink(detailsUrl, new WonBotConfig(mProviderId, mDiscussionId)));
            cell.updateForwardIcon();
            return cell;
        }
    }

    private void openSmartLink(@NotNull String relativeUrl, @NotNull WonBotConfig winBotSettings) {
        // When suitableForOffline is true for the current state, the tap is ignored and no cover
        // is shown.
        if (NetworkState.suitableForOffline(networkUtil.getNetworkState()))
            return;

        // The cover stays visible until a WonBotCallback method or the params handler hides it.
        showCoverView();

        if (mWonBotApi == null)
            mWonBotApi = new WonBotApiController(dataStoreManager.getServerConfig(), new WonBotCallback(), getString(R.string.won_bot_secret));

        // Only the path and the still-encoded query are sent, and null parts become empty strings;
        // for example, "/visit/7?a=1" gives path "/visit/7" and query "a=1".
        final Uri uri = Uri.parse(relativeUrl);
        String path = uri.getPath();
        if (path == null) {
            path = "";
        }
        String query = uri.getEncodedQuery();
        if (query == null) {
            query = "";
        }

        new WonbotSendRequestCommand(path,
                winBotSettings,
                query,
                this,
                mWonBotApi,
                getBotRequestParamsHandling())
                    .runInWorkerThread();
    }

    private class WonBotCallback implements WonBotApiController.WonBotApiCallback {

        /**
         * Both ids must match; a result for another provider or discussion is discarded.
         */
        private boolean isForCurrentDiscussion(WonBotConfig winBotSettings) {
            return mProviderId == winBotSettings.getProviderId() &&
                    mDiscussionId == winBotSettings.getDiscussionId();
        }

        @Override
        public void resultContent(@NotNull String content, @NotNull WonBotConfig winBotSettings) {
            // Hidden before the id check, so the cover also goes away when the result is
            // discarded.
            hideCoverView();
            if (!isForCurrentDiscussion(winBotSettings)) {
                return;
            }

            safeRunOnUiThread(() -> {
                // Content and config are handed over through the shared ParamStorageImpl instance
                // instead of intent extras; WonBotActivity is then started for a result with
                // request code 306.
                final ParamStorageImpl paramStorage = ParamStorageImpl.INSTANCE;
                paramStorage.setWonBotContent(content);
                paramStorage.setWonBotConfig(winBotSettings);

                startActivityForResult(new Intent(mContext, WonBotActivity.class)
                        .putExtra("listenForNewMessages", true), 306);
            });
        }

        @Override
        public void resultCommunicationEnd(WonBotConfig winBotSettings) {
            hideCoverView();
        }

        @Override
        public void resultRedirect(@NotNull String redirectUrl, @NotNull WonBotConfig winBotSettings) {
            // A redirect re-enters openSmartLink with the same settings, which checks the network
            // state again and shows the cover again.
            openSmartLink(redirectUrl, winBotSettings);
        }

        @Override
        public void notifyError(HttpError error) {
            hideCoverView();

            safeRunOnUiThread(() -> {
                // ErrorDialogHandler gets the first chance; only codes it does not resolve reach
                // the switch, and codes not listed there are ignored.
                if (ErrorDialogHandler.resolveGeneralError(mContext, getSupportFragmentManager(), error.getInternalCode(), false)) return;

                switch (error.getInternalCode()) {
                    case WB_PROVIDER_NOT_FOUND:
                    case WB_NOT_CONNECTED_WITH_PROVIDER:
                        // Provider-related failures end this screen with a result code once the
                        // user confirms the dialog.
                        fallbackWithError(error.getInternalCode(), ServerErrorCode.NOT_CONNECTED_WITH_PROVIDER.getValue());
                        break;
                    case WB_NOT_INVOLVED_INTO_DISCUSSION:
                        fallbackWithError(error.getInternalCode(), ServerErrorCode.NOT_INVOLVED_INTO_DISCUSSION.getValue());
                        break;
                    case WB_CANNT_SUBMIT_QUOTE:
                    case WB_CONFIGURATION_ERROR:
                    case WB_GENERAL_ERROR:
                        AlertDialogFactory.createError(mContext, null, error.getInternalCode()).show(getSupportFragmentManager());
                        break;
                    case WB_UNKNOWN_DISPLAYABLE_ERROR:
                        // This case passes the server's own message text to the dialog.
                        AlertDialogFactory.createError(mContext, null, ServerErrorCode.WB_UNKNOWN_DISPLAYABLE_ERROR, error.getMessage()).show(getSupportFragmentManager());
                        break;
                }
            });
        }
    }

    private void fallbackWithError(ServerErrorCode errorCode, int resultCode) {
        AlertDialogFragment.PositiveBtnCallback body = new AlertDialogFragment.PositiveBtnCallback() {
            @Override
            public void onPositiveButtonClick() {
                // The result code is set only on the positive button, and then the activity
                // finishes.
                setResult(resultCode);
                finish();
            }
        };
        AlertDialogFactory.createError(mContext, body, errorCode).show(getSupportFragmentManager());
    }

    protected BotRequestParamsHandling getBotRequestParamsHandling() {
        // The default handler's callback hides the cover; the lambda returns null because the
        // callback must return a value.
        return new DefBotRequestParamHandling(this, () -> {
            hideCoverView();
            return null;
        });
    }

    private class NetworkCallback implements NetworkStateChangeListener{
        @Override
        public void onNetworkStateChanged(@NotNull NetworkState state) {
            // Posted with runOnUiThread; notifyDataSetChanged makes getView run again for the
            // visible cells after the banner is updated.
            runOnUiThread(() -> {
                mOfflineBanner.setConnectionState(state);
                mAdapter.notifyDataSetChanged();
            });
        }
    }
}
