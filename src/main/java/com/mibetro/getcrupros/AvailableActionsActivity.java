/*
 * Shows a discussion's available bot actions as a message list and lets the user act on them,
 * online through bot requests or offline by queuing pending actions. The adapter's filter reads
 * actions, clients, providers, pending offline items and visit data from local databases on a
 * worker thread. publishResults then copies them into adapter state and updates the sync cover and
 * the menu. Link taps in rendered messages go to GetCruProsWebClient, which either opens another
 * screen or builds a WonbotSendRequestCommand. That command runs only after permission and
 * location-settings checks, and the bot callbacks then open WonBotActivity, follow redirects or
 * report errors. Broadcasts registered in onResume trigger refreshes when they concern the shown
 * discussion.
 */
package com.mibetro.getcrupros;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;

import com.mibetro.common.activity.abs_activity.AbsLocalHtmlActivity;
import com.mibetro.common.activity.abs_activity.AbsMessagesActivity;
import com.mibetro.common.api_macro.RefreshProvidersMacro;
import com.mibetro.common.error.ErrorDialogHandler;
import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.common.notification.ActivityBroadcastReceiver;
import com.mibetro.common.permission.LocationPermissionManager;
import com.mibetro.common.permission.PermissionManagerImpl;
import com.mibetro.common.ui.dialog.AlertDialogFactory;
import com.mibetro.common.ui.dialog.AlertDialogFragment;
import com.mibetro.common.ui.list_adapter.AbsMessageListAdapter;
import com.mibetro.common.ui.list_adapter.FilterableListAdapter;
import com.mibetro.common.util.DateTimeUtil;
import com.mibetro.common.util.html.SmartViewClient;
import com.mibetro.common.util.html.attr.AttrDetector;
import com.mibetro.common.util.html.params.GeoParamProcessingStrategy;
import com.mibetro.common.util.html.params.ParamProcessor;
import com.mibetro.common.util.ipc.BrowserAdapter;
import com.mibetro.common.util.ipc.EmailAdapter;
import com.mibetro.common.util.location.LocationAdapter;
import com.mibetro.common.util.location.LocationFilter;
import com.mibetro.common.util.permissions.PermissionHandler;
import com.mibetro.database.controllers.DBClientController;
import com.mibetro.database.controllers.DBDiscussionController;
import com.mibetro.database.controllers.DBPendingActionController;
import com.mibetro.database.controllers.DBPendingVisitFileController;
import com.mibetro.database.controllers.DBProviderController;
import com.mibetro.domain.model.client.Client;
import com.mibetro.domain.model.client.ClientIdInfo;
import com.mibetro.domain.model.config.WonBotConfig;
import com.mibetro.domain.model.discussion.DiscussionInfo;
import com.mibetro.domain.model.discussion.LinkedDiscussion;
import com.mibetro.domain.model.message.Message;
import com.mibetro.domain.model.message.MessageTypeEnum;
import com.mibetro.domain.model.message.PendingAction;
import com.mibetro.domain.model.message.SmartMessage;
import com.mibetro.domain.model.misc.WoStateEnum;
import com.mibetro.domain.model.provider.Provider;
import com.mibetro.domain.model.provider.ProviderIdInfo;
import com.mibetro.domain.model.visit.PendingVisitFile;
import com.mibetro.domain.model.visit.VisitInfo;
import com.mibetro.domain.model.visit.VisitSchedule;
import com.mibetro.domain.platform.network.state.NetworkState;
import com.mibetro.domain.usecase.DialUseCase;
import com.mibetro.getcrupros.documents.DocumentsActivity;
import com.mibetro.getcrupros.intent_param.ParamStorageImpl;
import com.mibetro.getcrupros.model.ZoomInActionsMode;
import com.mibetro.getcrupros.offline.BaseOfflineActionCallback;
import com.mibetro.getcrupros.offline.OfflineSmartMessageHolder;
import com.mibetro.getcrupros.offline.SmartLogAction;
import com.mibetro.getcrupros.offline.SyncCoverView;
import com.mibetro.getcrupros.utils.AbsOnLocationSettingsCallback;
import com.mibetro.getcrupros.utils.GPSLocationUtil;
import com.mibetro.getcrupros.utils.WonbotSendRequestCommand;
import com.mibetro.getcrupros.widget.ActionButtonsContainer;
import com.mibetro.getcrupros.work.SyncServiceWorker;
import com.mibetro.rest.GsonUtil;
import com.mibetro.rest.ServerErrorCode;
import com.mibetro.rest.api.ChatApiController;
import com.mibetro.rest.api.WonBotApiController;
import com.mibetro.rest.api.get_info.GetInfoApiController;
import com.mibetro.rest.api.get_info.PagedGetInfoApiController;
import com.mibetro.rest.api.get_info.factory.ClientGetInfoFactory;
import com.mibetro.rest.api.get_info.factory.ProviderGetInfoFactory;
import com.mibetro.rest.dto.misc.HttpError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.inject.Inject;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import dagger.hilt.android.AndroidEntryPoint;
import timber.log.Timber;

/**
 * Hilt injects dialUseCase and dataStoreManager. Fields used here but not declared, such as
 * mAdapter, mContext, networkState, mProviderId, mDiscussionId and mPNReceiver, come from the
 * superclass chain.
 */
@AndroidEntryPoint
public class AvailableActionsActivity extends Hilt_AvailableActionsActivity {

	/**
	 * One instance is shared by every offline row holder built in getView. onActivityResult casts
	 * it to BaseOfflineActionCallback for request code 318, which works because
	 * OfflineActionsCallback extends that class.
	 */
	OfflineSmartMessageHolder.Callback mOfflineActionsCallback = new OfflineActionsCallback();

	@Inject
	protected DialUseCase dialUseCase;

	@Inject
	protected DataStoreManager dataStoreManager;

	/**
	 * Visible only while online with unsynced offline data, as decided in
	 * updateSyncCoverVisibility; the discussion-synchronized broadcast also checks its visibility
	 * before refreshing.
	 */
	SyncCoverView mSyncCoverView;

	/**
	 * Set by performUIPart for location-bearing action types, cleared when a new offline action is
	 * performed, and taken and nulled by updateLocationForPendingAction, so each queued action
	 * gets at most one location lookup.
	 */
	private PendingAction pendingActionWaitingForLocation;

	private View mNoActionsAvailableView;
	/**
	 * Created in initAPI and passed into every WonbotSendRequestCommand.
	 */
	private WonBotApiController mWonBotApi;
	/**
	 * Replaced on each bot link tap or redirect, then run later from a permission result, a
	 * location-settings callback or onActivityResult, so those paths always use the most recent
	 * request.
	 */
	private WonbotSendRequestCommand mWonbotSendRequestCommand;

	@Override
	protected final int getContentViewLayoutId() {
		return R.layout.activity_available_actions;
	}

	@Override
	protected final int getMenuLayoutId() {
		return R.menu.available_actions;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The receiver is only built here; onResume registers it, and BroadcastReceiverCallback
		// decides which intents it handles.
		mPNReceiver = new ActivityBroadcastReceiver(new BroadcastReceiverCallback());

		if (mActionBar != null) {
			mActionBar.setSubtitle(R.string.chat_subtitle_available_actions);
		}

		mNoActionsAvailableView = findViewById(R.id.no_actions_available);
		mSyncCoverView = findViewById(R.id.offlineSyncCoverView);

		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		// Priority 1 puts this receiver ahead of default-priority receivers of ordered broadcasts.
		// The callback returns true for the cases it treats as consumed.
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
		filter.addAction("BroadcastDiscussionSynchronized");
		filter.addAction("BroadcastCheckSyncStatusFinished");

		// RECEIVER_NOT_EXPORTED keeps other apps from delivering these actions to this receiver.
		ContextCompat.registerReceiver(this, mPNReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The activity instance is reused for the new intent, so data is loaded again from it
		// instead of keeping the previous discussion.
		initData();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}

		if (item.getItemId() == R.id.checkWeather) {
			// visit weather forecast
			downloadBotFile("/visit/showWeatherForecast");
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1000:
				// Reruns the last built bot command whatever the result code is.
				mWonbotSendRequestCommand.runInWorkerThread();
				break;
			case 318:
					((BaseOfflineActionCallback) mOfflineActionsCallback).handleOnActivityResult(this, resultCode, data);
				break;
			// 306 is the request code WonBotActivity is started with in resultContent. Its result
			// code is read as a ServerErrorCode: the two access errors close this screen and pass
			// the code up, an invalid client role reloads providers, and any other code is
			// ignored.
			case 306:
				switch (ServerErrorCode.valueOf(resultCode)) {
					case NOT_INVOLVED_INTO_DISCUSSION:
					case NOT_CONNECTED_WITH_PROVIDER:
						setResult(resultCode);
						finish();
						break;
					case WB_INVALID_CLIENT_ROLE:
						refreshProviders();
						break;
				}
				break;
			case 1002:
				// Continues when the user returned OK, or when location services are on anyway, so
				// the queued offline action still gets its coordinates.
				if (resultCode == Activity.RESULT_OK || LocationAdapter.isLocationServiceEnabled(mContext)) {
					updateLocationForPendingAction();
				}
				break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Code 9 is used for bot-request permissions and code 13 for offline-action location
		// permissions; both share the location check below.
		if(requestCode == 9 || requestCode == 13){
			boolean foregroundLocationPermissionsGranted = false;
			// Scans from the last entry and stops at the first foreground location permission, so
			// only that one grant result counts. For permissions [A, LOC] only grantResults[1]
			// decides; a result with no location permission leaves the flag false.
			for (int i = permissions.length - 1; i >= 0; --i) {
				if (LocationPermissionManager.containsForegroundPermissions(new String[]{permissions[i]})) {
					foregroundLocationPermissionsGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
					break;
				}
			}
			if(requestCode == 9) {
				// For a bot request the command is always sent: after a grant it first passes
				// through the GPS settings check, and after a denial it is sent directly without
				// location.
				if (foregroundLocationPermissionsGranted) {
					GPSLocationUtil.gpsCheck(mContext, new OnLocationSettingsCallback(false));
				} else {
					mWonbotSendRequestCommand.runInWorkerThread();
					showPersistentCoverView(R.color.text_view_background);
				}
			} else {
				// For an offline action a denial fetches no location, and
				// pendingActionWaitingForLocation keeps its value until the next performed action
				// resets it.
				if (foregroundLocationPermissionsGranted) {
					GPSLocationUtil.gpsCheck(mContext, new OnLocationSettingsCallback(true));
				}
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * isForOfflineAction, held by the base class, picks which flow to resume: locating the queued
	 * offline action, or sending the pending bot command.
	 */
	private class OnLocationSettingsCallback extends AbsOnLocationSettingsCallback {

		private OnLocationSettingsCallback(boolean isForOfflineAction) {
			super(AvailableActionsActivity.this, isForOfflineAction);
		}

		@Override
		protected void onConditionsOk() {
			if (isForOfflineAction) {
				updateLocationForPendingAction();
			} else {
				mWonbotSendRequestCommand.runInWorkerThread();
			}
		}

		@Override
		protected void onConditionsError() {
			// A bot request is still sent when location conditions fail; an offline action then
			// just gets no location.
			if (!isForOfflineAction) {
				mWonbotSendRequestCommand.runInWorkerThread();
			}
		}
	}

	@Override
	protected void initIntentState(Intent intent) {
		super.initIntentState(intent);
	}

	@Override
	protected AbsMessageListAdapter getListAdapter() {
		// The listener toggles the empty-state view after each filter pass.
		return new MessageListAdapter(mContext, new OnFilterFinishedListener());
	}

	@Override
	protected void initAPI(int providerId, int discussionId) {
		// Both controllers use the same server config. The chat callback is bound to the provider
		// and discussion ids given here. The bot controller also receives a string resource and
		// WonBotCallback.
		mChatApi = new ChatApiController(dataStoreManager.getServerConfig(),
				new DiscussionCallback(mContext, providerId, discussionId));
		mWonBotApi = new WonBotApiController(dataStoreManager.getServerConfig(),
				new WonBotCallback(), getString(R.string.won_bot_secret));
	}

	@Override
	protected void initDiscussion() {
		// refresh starts the adapter filter, so both ids must be set first.
		mAdapter.setProviderId(mProviderId);
		mAdapter.setDiscussionId(mDiscussionId);
		mAdapter.refresh();
	}

	@Override
	protected void initActionBarTitle() {
		// Uses the locally stored author name for the title. It fetches the author from the server
		// only when the client is missing locally, or when its CiId differs from the author
		// reference in the discussion.
		LinkedDiscussion discussion = new DBDiscussionController(mContext).get(mDiscussionId, mProviderId);
		if (discussion != null) {
			Client client = new DBClientController(mContext).get(discussion.getInfo().getAuthor().getId());
			if (client != null) {
				setCustomTitle(client.getName());
			}

			if (client == null ||
					client.getCiId() != discussion.getInfo().getAuthor().getCiId()) {
				// The fetched clients are stored locally, and the title is set on the UI thread
				// from the first client returned.
				new PagedGetInfoApiController<>(
						new ClientGetInfoFactory(dataStoreManager.getServerConfig()),
						new GetInfoApiController.GetInfoCallback<Client>() {
							@Override
							public void resultGetInfo(List<Client> clients, boolean hasMore) {
								new DBClientController(mContext).insertOrUpdate(clients);

								runOnUiThread(() -> setCustomTitle(clients.get(0).getName()));
							}

							@Override
							public void notifyError(HttpError error) {
								safeRunOnUiThread(
										() -> ErrorDialogHandler.resolveGeneralError(mContext,
												getSupportFragmentManager(), error.getInternalCode(),
												true));
							}
						}
				).getInfo(Collections.singletonList(discussion.getInfo().getAuthor().getId()));
			}
		}
	}

	@Override
	protected void setConnectionState(NetworkState newState) {
		// Captured before super replaces networkState; it is used only in the log line.
		NetworkState oldState = networkState;
		Timber.d("setConnectionStatus() called with: status = [" + newState + "], oldStatus + " + oldState + ", hasPendingData: " + mAdapter.hasOfflineData());
		super.setConnectionState(newState);

		// Messages get the offline-suitability flag when they are rendered, so cached spans built
		// under the previous network state are dropped.
		mAdapter.clearSpanCache();

		updateSyncCoverVisibility();
	}

	@Override
	protected final boolean isDiscussionValid(int discussionId, int providerId) {
		// A discussion counts as valid only if it is stored in the local database.
		return new DBDiscussionController(mContext).get(discussionId, providerId) != null;
	}

	@Override
	protected void onDataInited() {
		super.onDataInited();

		// Unsynced offline data triggers a sync status check. The receiver refreshes the list on
		// BroadcastCheckSyncStatusFinished when such data remains and the network is online.
		if (mAdapter.hasOfflineData()) {
			Timber.d("onDataInited() - schedule check for sync status");
			SyncServiceWorker.scheduleSyncStatusCheck(mContext);
		}
	}

	/**
	 * Any state other than ONLINE hides the cover. When online, the cover is shown with offline
	 * data and hidden without it.
	 */
	private void updateSyncCoverVisibility() {
		if (networkState != NetworkState.ONLINE) {
			hideOfflineSyncCover();
			return;
		}

		if (mAdapter.hasOfflineData()) {
			showOfflineSyncCover();
		} else {
			hideOfflineSyncCover();
		}
	}

	/**
	 * Guarded so repeated calls do nothing. Showing the cover also hides the persistent cover and
	 * stops the swipe spinner, so only this overlay stays on screen.
	 */
	private void showOfflineSyncCover() {
		if (!mSyncCoverView.isVisible()) {
			mSyncCoverView.show();
			hidePersistentCoverView();
			mSwipeLayout.setRefreshing(false);
		}
	}

	private void hideOfflineSyncCover() {
		if (mSyncCoverView.isVisible()) {
			mSyncCoverView.hide();
		}
	}

	/**
	 * Collects distinct providers from the messages, asks the local database which of them are
	 * outdated, and fetches only those. After storing them it refreshes the list so names can
	 * show. For example, messages from providers 5, 5 and 7 give the set {5, 7}.
	 */
	private void getProvidersFromMessages(List<Message> messages) {
		if (messages != null && !messages.isEmpty()) {
			// The TreeSet compares only ids, so two ProviderIdInfo objects with the same id count
			// as one entry.
			Set<ProviderIdInfo> providerIds = new TreeSet<>(
					(provider1, provider2) -> provider1.getId() - provider2.getId());
			for (Message message : messages) {
				providerIds.add(message.getProvider());
			}
			final DBProviderController providerDB = new DBProviderController(mContext);
			final List<Integer> outdatedIds = providerDB.getOutdatedProviderIds(new ArrayList<>(providerIds));
			if (outdatedIds != null && !outdatedIds.isEmpty()) {
				new PagedGetInfoApiController<>(new ProviderGetInfoFactory(dataStoreManager.getServerConfig()),
					new GetInfoApiController.GetInfoCallback<Provider>() {
						@Override
						public void resultGetInfo(List<Provider> providers, boolean hasMore) {
							providerDB.insertOrUpdate(providers);
							runOnUiThread(() -> mAdapter.refresh());
						}

						@Override
						public void notifyError(HttpError error) {
							safeRunOnUiThread(() ->
								ErrorDialogHandler.resolveGeneralError(mContext, getSupportFragmentManager(),
										error.getInternalCode(), true));
						}
					}).getInfo(outdatedIds);
			}
		}
	}

	private void refreshProviders() {
		// Runs the provider refresh macro and re-filters the list once it finishes; errors go to
		// the general error handler.
		new RefreshProvidersMacro(mContext, dataStoreManager.getServerConfig(), new RefreshProvidersMacro.Callback() {
			@Override
			public void onFinish() {
				runOnUiThread(() -> mAdapter.refresh());
			}

			@Override
			public void notifyError(HttpError error) {
				safeRunOnUiThread(() -> ErrorDialogHandler.resolveGeneralError(mContext, getSupportFragmentManager(),
						error.getInternalCode(), true));
			}
		}).run();
	}

	private void updateLocationForPendingAction() {
		// The waiting action is taken and the field nulled first, so a second call does nothing. A
		// location is stored only if the lookup returns one that passes the age and accuracy
		// filter; otherwise the action keeps no coordinates.
		final PendingAction pendingAction = pendingActionWaitingForLocation;
		if (pendingAction != null) {
			pendingActionWaitingForLocation = null;
			// the location lookup blocks, so it runs off the main thread
			new Thread() {
				@Override
				public void run() {
					Location location = new LocationAdapter.Creator().create(mContext)
							.getCurrentLocation(LocationFilter.buildFilter(GeoParamProcessingStrategy.MAX_LOCATION_TTL_MS,
									GeoParamProcessingStrategy.MAX_LOCATION_ACCURACY), 10);
					if (location != null) {
						Timber.i("run: got location for offline action::::%s", location);
						new DBPendingActionController(mContext).updateLocation(pendingAction,
								location.getLatitude(), location.getLongitude());
					}
				}
			}.start();
		}
	}

	/**
	 * Each rendered message gets its own client, carrying a WonBotConfig with the provider and
	 * discussion ids in effect when it was rendered.
	 */
	private class GetCruProsWebClient implements SmartViewClient {

		private final WonBotConfig mConfig;

		GetCruProsWebClient(WonBotConfig config) {
			mConfig = config;
		}

		@Override
		public void onClick(View view, String url) {
			Timber.i("SmartMessage URL %s", url);
			Uri parsed = Uri.parse(url);

			// A URL without a scheme is a bot request path with a query. Every other URL is
			// dispatched by its scheme.
			String scheme = parsed.getScheme();
			if (TextUtils.isEmpty(scheme)) {
				Timber.i("SmartMessage URL %s", parsed);
				// In offline-suitable states bot links are disabled. The list scrolls to the
				// offline row if one exists, and an info dialog is shown.
				if (NetworkState.suitableForOffline(networkState)) {
					if (mAdapter.hasOfflineSmartMessage()) {
						scrollToBottom();
					}
					AlertDialogFactory.createCustomAlertDialog(null, getString(R.string.common_alert_info_title),
							getString(R.string.common_btn_ok), null,
							getString(R.string.offline_alert_link_disabled_button_text)
					).show(getSupportFragmentManager());
				} else {
					// The command is built before any permission or settings step, because those
					// steps finish asynchronously and then run this stored command.
					mWonbotSendRequestCommand = new WonbotSendRequestCommand(parsed.getPath(), mConfig, parsed.getEncodedQuery(),
							AvailableActionsActivity.this, mWonBotApi, getBotRequestParamsHandling());

					// Any permissions still returned after checkPermissionArray lead to a request
					// with code 9, preceded by a rationale dialog when location is among them and
					// the platform asks for a rationale.
					final String[] requiredPermissions = PermissionHandler.checkPermissionArray(new ParamProcessor(mContext).getRequiredPermissions(parsed.getEncodedQuery()), mContext);
					if(LocationPermissionManager.containsForegroundPermissions(requiredPermissions) && LocationPermissionManager.shouldShowForegroundLocationPermissionRationale(AvailableActionsActivity.this)){
						LocationPermissionManager.INSTANCE.getPermissionRationaleDialog(AvailableActionsActivity.this, new AlertDialogFragment.PositiveBtnCallback() {
							@Override
							public void onPositiveButtonClick() {
								PermissionManagerImpl.INSTANCE.requestPermissions(null, AvailableActionsActivity.this, requiredPermissions, 9);
							}
						}, R.string.prompt_location_bot_actions).show(getSupportFragmentManager());
					} else if (requiredPermissions.length > 0) {
						PermissionManagerImpl.INSTANCE.requestPermissions(null, AvailableActionsActivity.this, requiredPermissions, 9);
					} else {
						// With nothing left to ask, a query that still needs location goes through
						// the GPS settings check first; any other query is sent at once.
						if(LocationPermissionManager.containsForegroundPermissions(new ParamProcessor(mContext).getRequiredPermissions(parsed.getEncodedQuery()).toArray(new String[0]))){
							GPSLocationUtil.gpsCheck(mContext, new OnLocationSettingsCallback(false));
						} else {
							mWonbotSendRequestCommand.runInWorkerThread();
						}
					}
					// Shown on every online path. WonBotCallback hides it on content or error, and
					// resultCommunicationEnd drops its flag.
					showPersistentCoverView(R.color.text_view_background);
				}
			} else {
				switch (scheme) {
					case "getcrufile":
						if (parsed.getPath() != null) {
							downloadBotFile(parsed.getPath());
						}
						break;
					case "inner":
						AlertDialogFactory.createInfo(mContext, null, ServerErrorCode.WB_ACTION_OUTSIDE_SCOPE)
								.show(getSupportFragmentManager());
						break;
					case "crucalendar":
					case "crucalendarexpirable":
						// The scheme-specific part must be a number; Long.parseLong throws on
						// anything else.
						addCalendarEvent(Long.parseLong(parsed.getSchemeSpecificPart()));
						break;
					case "visitSchedule":
						// Passes the adapter's scheduled visits and visit info, plus the time zone
						// name and offset taken from the adapter's HTML processor.
						startActivity(VisitScheduleActivity.getLaunchIntent(mContext, mAdapter.getScheduledVisits(),
								mAdapter.getVisitsInfo(), mDiscussionId, mProviderId, mAdapter.getHtmlProcessor().
										getTimeZoneName(), mAdapter.getHtmlProcessor().getTimeZoneOffset()));
						break;
					case "mailto":
						EmailAdapter.send(AvailableActionsActivity.this, parsed.getSchemeSpecificPart());
						break;
					case "tel":
						dialUseCase.dialMessageLink(parsed.getSchemeSpecificPart());
						break;
					case "embedded_html":
						startActivity(AbsLocalHtmlActivity.getEmbeddedHtmlIntent(mContext, parsed.getSchemeSpecificPart()));
						// a link with a path also fetches the bot file
						if (parsed.getPath() != null) {
							downloadBotFile(parsed.getPath());
						}
						break;
					case "proapp":
						// Like bot links, documents are unavailable in offline-suitable states.
						// Online they open with request code 321.
						if (NetworkState.suitableForOffline(networkState)) {
							AlertDialogFactory.createCustomAlertDialog(null, getString(R.string.common_alert_info_title),
									getString(R.string.common_btn_ok), null,
									getString(R.string.offline_alert_link_disabled_button_text)
							).show(getSupportFragmentManager());
						} else {
							startActivityForResult(DocumentsActivity.getLaunchIntent(mContext, mProviderId, mDiscussionId), 321);
						}
						break;
					default:
						// Unknown schemes open the original URL string in a browser.
						BrowserAdapter.openUrl(mContext, url);
						break;
				}
			}

		}

	}

	/**
	 * Adds one extra row after the loaded messages for offline smart actions whenever
	 * hasOfflineSmartMessage is set. Visit smart messages get their own row type, so recycled
	 * views match their layout.
	 */
	private class MessageListAdapter extends AbsMessageListAdapter {

		/**
		 * ListView needs view types in the range 0 to getViewTypeCount() - 1; these three values
		 * fill it exactly.
		 */
		private final int TYPE_CASUAL_SMART_MESSAGE = 0;
		private final int TYPE_OFFLINE_SMART_MESSAGE = 1;
		private final int TYPE_VISIT_SMART_MESSAGE = 2;
		private final int NUM_MESSAGE_TYPES = 3;

		/**
		 * Changed only in publishResults, so it always matches the latest filter result.
		 */
		private boolean hasOfflineSmartMessage = false;
		@SuppressLint("UseSparseArrays")
		private final Map<Integer, Provider> mProviders = new HashMap<>();
		private final List<SmartLogAction> mSmartLogActions = new ArrayList<>();

		private final DBPendingActionController dbPendingActions;
		private final DBPendingVisitFileController dbPendingVisitFiles;

		private ZoomInActionsMode mZoomInActionsMode;

		MessageListAdapter(Context context, FilterableListAdapter.OnFilterFinishedListener clearListener) {
			super(context, clearListener, dataStoreManager);
			dbPendingActions = new DBPendingActionController(context);
			dbPendingVisitFiles = new DBPendingVisitFileController(context);
			mZoomInActionsMode = ZoomInActionsMode.fromPreferences();
		}

		@Override
		public int getCount() {
			// With 4 loaded messages and an offline row the count is 5, and position 4 is the
			// offline row.
			return super.getCount() + (hasOfflineSmartMessage() ? 1 : 0);
		}

		@Override
		public boolean hasOfflineSmartMessage() {
			return hasOfflineSmartMessage;
		}

		@Override
		public Message getItem(int position) {
			// The offline row has no Message behind it, so null is returned for it.
			if (getItemViewType(position) != TYPE_OFFLINE_SMART_MESSAGE)
				return super.getItem(position);
			else
				return null;
		}

		@Override
		public Message getLastMessage() {
			// Uses the base count so the extra offline row is skipped: with 4 messages, item 3 is
			// returned.
			return super.getCount() == 0? null: getItem(super.getCount() - 1);
		}

		@Override
		public int getItemViewType(int position) {
			// Any position at or past the base count is the offline row.
			if (position >= super.getCount())
				return TYPE_OFFLINE_SMART_MESSAGE;

			Message message = super.getItem(position);

			// Only visit smart messages get the visit type; all other messages, including
			// non-smart ones, share the casual type.
			return message.getType() != MessageTypeEnum.SMART_MESSAGE
					|| !((SmartMessage) message).getSmartType().isVisit()
					? TYPE_CASUAL_SMART_MESSAGE
					: TYPE_VISIT_SMART_MESSAGE;
		}

		@Override
		public int getViewTypeCount() {
			return NUM_MESSAGE_TYPES;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (getItemViewType(position) != TYPE_OFFLINE_SMART_MESSAGE){
				return super.getView(position, convertView, parent);
			}

			OfflineSmartMessageHolder holder;
			// The holder and its callback are created once per inflated view and then reused
			// through the view tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.li_offline_smart_action, parent, false);

				holder = new OfflineSmartMessageHolder(convertView);
				holder.setCallback(mOfflineActionsCallback);
				convertView.setTag(holder);
			} else {
				holder = (OfflineSmartMessageHolder) convertView.getTag();
			}

			LinkedDiscussion linkedDiscussion = getLinkedDiscussion();
			// With a linked discussion, the holder binds it and shows zoom-in actions as the mode
			// allows. Without one, fallback data is bound and zoom-in actions are off.
			if (linkedDiscussion != null) {
				holder.bindData(getLinkedDiscussion(), mSmartLogActions);
				holder.setZoomInActions(mZoomInActionsMode.needShowInLinkedDiscussion(linkedDiscussion));
			} else {
				holder.bindFallbackData(mSmartLogActions);
				holder.setZoomInActions(false);
			}

			return convertView;
		}

		@Override
		protected View setupViewLayout(View convertView, ViewGroup parent) {
			// Views are looked up once and cached in a ViewHolder tag. Each action button opens
			// ChatActivity for the linked discussion, passing the chosen action type as a pending
			// smart action.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.li_available_action, parent, false);
				ViewHolder holder = new ViewHolder();
				holder.mContainerAuthorTime = convertView.findViewById(R.id.containerAuthorTime);
				holder.mAuthor = convertView.findViewById(R.id.author);
				holder.mBubbleLeftSpace = convertView.findViewById(R.id.bubbleLeftSpace);
				holder.mTime = convertView.findViewById(R.id.time);
				holder.mMessageBubbleContainer = convertView.findViewById(R.id.messageBubbleContainer);

				holder.mMessageContainer =  convertView.findViewById(R.id.messageContainer);
				holder.mSmartMessage = convertView.findViewById(R.id.smart_message);

				holder.mVisitHeader = convertView.findViewById(R.id.visitHeader);
				holder.mVisitDetails = convertView.findViewById(R.id.visitDetails);
				holder.mVisitsShowMore = convertView.findViewById(R.id.visitsShowMore);
				holder.mVisitsContainer = convertView.findViewById(R.id.visitsContainer);
				holder.mVisitsFooter = convertView.findViewById(R.id.visitFooter);

				holder.actionButtons = convertView.findViewById(R.id.actionButtonsContainer);
				holder.actionButtons.setActionButtonCallback(actionType -> {
					LinkedDiscussion linkedDiscussion = getLinkedDiscussion();
					startActivity(new Intent(mContext, ChatActivity.class)
							.putExtra("ProviderId", linkedDiscussion.getLinkedProviderId())
							.putExtra("DiscussionId", linkedDiscussion.getId())
							.putExtra("DiscussionPendingSmartAction", actionType));
				});
				convertView.setTag(holder);
			}
			return convertView;
		}

		@Override
		protected void setupMessageContainer(View convertView, Message message) {
			ViewHolder holder = (ViewHolder) convertView.getTag();

			// The container shows child 1 for visit smart messages. Non-visit smart messages fall
			// through to the default branch and show child 0, like every other type.
			switch (message.getType()) {
				case SMART_MESSAGE:
					final SmartMessage smartMessage = (SmartMessage) message;
					if (smartMessage.getSmartType().isVisit()) {
						holder.mMessageContainer.setDisplayedChild(1);

						// force a full-width layout pass so the visits measure correctly
						if (getNumVisits() > 0) {
							ensureLayoutWidth(ViewGroup.LayoutParams.MATCH_PARENT, holder.mMessageContainer);
						}
						break;
					}
				default:
					holder.mMessageContainer.setDisplayedChild(0);
					break;
			}

		}

		@Override
		protected void setAuthor(View convertView, Message message) {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.mAuthor.setVisibility(View.VISIBLE);
			String name;
			ClientIdInfo senderInfo = message.getSender();
			if (senderInfo == null) {
				// A missing sender becomes id 0, which skips the client name lookup below.
				senderInfo = new ClientIdInfo(0, 0);
			}
			if (senderInfo.getId() == dataStoreManager.getClientId()) {
				holder.mMessageBubbleContainer.setBackgroundResource(R.drawable.bubble_right_grey);
				setBubblePosition(holder, true);
				name = null;
			} else {
				boolean isDiscussionAuthor = isDiscussionAuthor(senderInfo);
				if (isDiscussionAuthor) {
					holder.mMessageBubbleContainer.setBackgroundResource(R.drawable.bubble_left_white);
				} else {
					holder.mMessageBubbleContainer.setBackgroundResource(R.drawable.bubble_left_grey);
				}
				setBubblePosition(holder, false);

				StringBuilder nameBuilder = new StringBuilder();
				if (senderInfo.getId() != 0) {
					Client client = mAuthors.get(senderInfo.getId());
					if (client != null) {
						nameBuilder.append(client.getName());
						nameBuilder.append(" ");
					}
				}
				// With no loaded discussion, a customer-type placeholder whose author id is 0
				// keeps the creator check below working.
				DiscussionInfo discussionInfo = mDiscussion != null ? mDiscussion.getInfo() :
						new DiscussionInfo(mDiscussionId, 0, mProviderId,
								new ClientIdInfo(0, 0), null, DiscussionInfo.Type.CUSTOMER_DISCUSSION, null, null,
								false, null, null, null, null, 0L,
								null, 0, null, "", null, "", DiscussionInfo.WorkOrderCategory.BASIC);
				boolean isDiscussionCreator = senderInfo.getId() == discussionInfo.getAuthor().getId()
						&& discussionInfo.getType() == DiscussionInfo.Type.CUSTOMER_DISCUSSION;
				ProviderIdInfo senderProviderInfo = message.getProvider();
				if (senderProviderInfo == null) {
					senderProviderInfo = new ProviderIdInfo();
				}
				// The provider suffix is added only for senders who are not the customer
				// discussion's creator and who belong to a provider other than the shown one.
				if (!isDiscussionCreator
						&& mProviderId != senderProviderInfo.getId()) {
					Provider provider = mProviders.get(senderProviderInfo.getId());
					if (provider != null) {
						nameBuilder.append("(");
						nameBuilder.append(provider.getName());
						nameBuilder.append(")");
					}
				}
				// The built text is trimmed, so "Ann " alone becomes "Ann" before being combined
				// with the sender name.
				if (nameBuilder.length() > 0) {
					name = combineAuthorText(message.getSenderName(), nameBuilder.toString().trim());
				} else {
					name = message.getSenderName();
				}
			}

			// dtUpdated is in seconds; multiplying by 1000L gives the milliseconds Date expects,
			// done in long arithmetic.
			String time = DateTimeUtil.formatTimeShort(new Date(message.getDtUpdated() * 1000L));
			// The comma prefix goes on the time only when an author name is shown before it.
			if (TextUtils.isEmpty(name)) {
				holder.mAuthor.setVisibility(View.GONE);
				holder.mTime.setText(time);
			} else {
				holder.mAuthor.setVisibility(View.VISIBLE);
				holder.mAuthor.setText(name);
				holder.mTime.setText(", " + time);
			}
		}

		@Override
		protected void putMessage(View convertView, ViewGroup parent, Message message) {
			ViewHolder holder = (ViewHolder) convertView.getTag();

			// Views are recycled, so the buttons are hidden first and shown again only when
			// zoom-in actions apply to this row.
			holder.actionButtons.hide();
			if (message.getType() != MessageTypeEnum.SMART_MESSAGE
					|| !((SmartMessage) message).getSmartType().isVisit()) {
				// Both branches pass the current offline-suitability flag, so links render for the
				// present network state.
				putSmartMessage(holder.mSmartMessage, parent, message,
						new GetCruProsWebClient(new WonBotConfig(mProviderId, mDiscussionId)),
						NetworkState.suitableForOffline(networkState));
			} else {
				SmartViewClient client = new GetCruProsWebClient(new WonBotConfig(mProviderId, mDiscussionId));
				putVisitSmartMessage(holder.mVisitHeader, holder.mVisitsFooter, parent, message,
						client, NetworkState.suitableForOffline(networkState));
				putVisitDetails(holder.mVisitDetails, holder.mVisitsShowMore, holder.mVisitsContainer,
						getHtmlProcessor().getTimeZoneName(), getHtmlProcessor().getTimeZoneOffset(),
						client);
			}

			// Zoom-in buttons are built from the message body, and only while no offline row
			// exists and the mode allows them for the linked discussion.
			if (!hasOfflineSmartMessage && mZoomInActionsMode.needShowInLinkedDiscussion(getLinkedDiscussion())) {
				holder.actionButtons.setupZoomInActions(((SmartMessage) message).getBody());
			}
		}

		@Override
		protected void putVisitDetails(LinearLayout visitContainer, View showMoreView,
										LinearLayout detailsContainer,
										String tzName, int tzOffset, SmartViewClient client) {
			super.putVisitDetails(visitContainer, showMoreView, detailsContainer, tzName, tzOffset, client);
			// The listener is attached only when the base method left "show more" visible. It
			// opens AllVisitsActivity with the completed visits and the time zone name and offset.
			if (showMoreView.getVisibility() == View.VISIBLE) {
				showMoreView.setOnClickListener(v -> startActivity(
						new Intent(mContext, AllVisitsActivity.class)
								.putExtra("DiscussionId", mDiscussionId)
								.putExtra("ProviderId", mProviderId)
								.putParcelableArrayListExtra("CompletedVisits",
										getVisitsInfo())
								.putExtra("tzName", getHtmlProcessor().getTimeZoneName())
								.putExtra("tzOffset", getHtmlProcessor().getTimeZoneOffset())));
			}
		}

		private void setBubblePosition(ViewHolder holder, boolean isRight) {
			setBubblePosition(holder.mContainerAuthorTime, holder.mBubbleLeftSpace, holder.mMessageBubbleContainer, isRight);
		}

		private boolean isDiscussionAuthor(ClientIdInfo sender) {
			// Returns false whenever the discussion or its author is missing, so such senders get
			// the grey bubble.
			return mDiscussion != null && mDiscussion.getInfo().getAuthor() != null
					&& mDiscussion.getInfo().getAuthor().getId() == sender.getId();
		}

		@Override
		protected Filter createFilter() {
			return new AvailableActionsFilter();
		}

		/**
		 * performFiltering runs on the Filter's worker thread and only reads databases.
		 * publishResults runs on the UI thread and updates the adapter fields.
		 */
		protected class AvailableActionsFilter extends ItemFilter {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// The linked discussion is refreshed only for positive ids, so an unset id does
				// not trigger a lookup.
				if (mProviderId > 0 && mDiscussionId > 0) {
					refreshLinkedDiscussion();
				}

				List<Message> messages = new ArrayList<>();
				List<SmartMessage> actions = mMessageDB.getAvailableActionsForDiscussion(mDiscussionId, mProviderId);
				if (actions != null) {
					messages.addAll(actions);
				}

				// Sorted by Message's natural order before the ids are collected.
				Collections.sort(messages);

				final int size = messages.size();
				Set<ClientIdInfo> clientIdInfos = new HashSet<>(size);
				Set<Integer> providerIds = new HashSet<>(size);
				// Distinct senders and provider ids are gathered so clients and providers load in
				// one batch query each.
				for (Message message : messages) {
					clientIdInfos.add(message.getSender());
					providerIds.add(message.getProvider().getId());
				}
				List<Client> clients = mClientDB.get(new ArrayList<>(clientIdInfos));
				if (clients == null) {
					clients = new ArrayList<>();
				}
				List<Provider> providers = mProviderDB.get(new ArrayList<>(providerIds));

				List<SmartLogAction> smartLogs = Collections.emptyList();
				List<PendingAction> pendingActions = dbPendingActions.get(mProviderId, mDiscussionId);

				List<PendingVisitFile> pendingVisits = dbPendingVisitFiles.get(mProviderId, mDiscussionId);
				// The offline row is shown when pending actions exist. Without them, it is shown
				// in an offline-suitable state for a work order discussion that is waiting for
				// acceptance, open, in progress or paused. Pending visit files alone never turn it
				// on.
				boolean hasOfflineSmartMessage = !pendingActions.isEmpty();
				if (!hasOfflineSmartMessage) {
					LinkedDiscussion discussion = getLinkedDiscussion();
					if (discussion != null) {
						DiscussionInfo discussionInfo = discussion.getInfo();
						hasOfflineSmartMessage = NetworkState.suitableForOffline(networkState)
							&& discussionInfo.getType() == DiscussionInfo.Type.WO_DISCUSSION
							&& EnumSet.of(WoStateEnum.WAITING_FOR_ACCEPTANCE, WoStateEnum.OPEN,
								WoStateEnum.OPEN_IN_PROGRESS, WoStateEnum.OPEN_PAUSED)
								.contains(discussion.getWoState());
					}
				}

				if (hasOfflineSmartMessage) {
					// The offline log merges pending messages, pending actions and pending visit
					// files into one sorted list, and is built only when the row is shown.
					List<Message> offlineMessages = mMessageDB.getPendingForDiscussion(mDiscussionId, mProviderId);
					smartLogs = new ArrayList<>(pendingActions.size()
							+ (offlineMessages == null ? 0 : offlineMessages.size()));
					if (offlineMessages != null) {
						for (Message message: offlineMessages) {
							smartLogs.add(new SmartLogAction(message));
						}
					}
					for (PendingAction action: pendingActions) {
						smartLogs.add(new SmartLogAction(action));
					}
					for (PendingVisitFile file: pendingVisits) {
						smartLogs.add(new SmartLogAction(file));
					}
					Collections.sort(smartLogs);
				}

				List<VisitInfo> visits = Collections.emptyList();
				List<?> schedule = Collections.emptyList();
				SmartMessage availableVisitsMessage = null;
				// Only the first visit smart message is used; the loop stops there.
				for (Iterator<Message> iter = messages.iterator(); iter.hasNext();) {
					Message availableMessage = iter.next();
					if (availableMessage.getType() == MessageTypeEnum.SMART_MESSAGE
							&& ((SmartMessage) availableMessage).getSmartType().isVisit()) {
						availableVisitsMessage = (SmartMessage) availableMessage;
						break;
					}
				}

				if (availableVisitsMessage != null) {
					try {
						// Visit info and the schedule are read as JSON from the first element
						// carrying each data attribute. If parsing fails, the exception is caught
						// and printed; whatever parsed before the failure is kept, and the rest
						// stays empty.
						Document body = Jsoup.parse(availableVisitsMessage.getBody());
						ArrayList<Element> visitsElements = AttrDetector.findAttrs(body, "data-visits-info");
						if (visitsElements.size() > 0) {
							String visitsInfoJson = visitsElements.get(0)
									.attr("data-visits-info");

							visits = Arrays.asList(GsonUtil.getGson().fromJson(visitsInfoJson, VisitInfo[].class));
						}
						ArrayList<Element> scheduleElements = AttrDetector.findAttrs(body, "data-visit-schedule");
						if (scheduleElements.size() > 0) {
							String scheduleJson = scheduleElements.get(0)
									.attr("data-visit-schedule");
							VisitSchedule sched = GsonUtil.getGson().fromJson(scheduleJson, VisitSchedule.class);
							schedule = new ArrayList<>(sched.getScheduledVisits());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// The parsed visits are combined with the pending actions, then the pending visit
				// files update the attachment icons.
				visits = addOfflineVisits(visits, pendingActions);
				addVisitsAttachmentIcons(visits, pendingVisits);

				FilterResults results = new FilterResults();
				// Slots are 0 messages, 1 clients, 2 providers, 3 offline logs, 4 flag, 5 visits
				// and 6 schedule. publishResults reads them by index, so the order must not
				// change; the count comes out as 7.
				List<Object> fields = new ArrayList<>(3);
				fields.add(0, messages);
				fields.add(1, clients);
				fields.add(2, providers);
				fields.add(3, smartLogs);
				// The flag is wrapped in a one-element list, and addAll of a singleton inserts
				// that list as a single slot 4.
				fields.addAll(4, Collections.singleton(Collections.singletonList(hasOfflineSmartMessage)));

				fields.add(5, visits);
				fields.add(6, schedule);

				results.values = fields;
				results.count = fields.size();
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {

				List<Object> fields = (List<Object>) results.values;

				// Cleared first, so providers from an earlier result never linger.
				mProviders.clear();
				if (fields != null && fields.get(2) != null) {
					for (Provider provider: (List<Provider>)fields.get(2)) {
						mProviders.put(provider.getId(), provider);
					}
				}

				mSmartLogActions.clear();
				if (fields != null && fields.get(3) != null) {
					mSmartLogActions.addAll((List<SmartLogAction>) fields.get(3));
				}

				// Reset before reading slot 4, so a missing value leaves the offline row off.
				hasOfflineSmartMessage = false;
				if (fields != null && fields.get(4) != null) {
					hasOfflineSmartMessage = ((List<Boolean>)fields.get(4)).get(0);
				}

				if (fields != null && fields.get(5) != null) {
					setVisitDetails((List<VisitInfo>) fields.get(5));
				} else {
					setVisitDetails(Collections.emptyList());
				}
				if (fields != null && fields.get(6) != null) {
					setScheduledVisits((List) fields.get(6));
				} else {
					setScheduledVisits(Collections.emptyList());
				}

				// With an offline row at the bottom, the list always scrolls to it; otherwise
				// transcript scrolling is off.
				mMessagesListView.setTranscriptMode(hasOfflineSmartMessage ? AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL : AbsListView.TRANSCRIPT_MODE_DISABLED);
				// Adapter state is set before the base publish so rows render with the new data.
				// Scrolling, the sync cover and the weather menu item follow.
				super.publishResults(constraint, results);
				scrollAfterPublishResults();
				updateSyncCoverVisibility();
				updateWeatherForecastOptionsItem();
			}
		}

		private class ViewHolder {
			LinearLayout mContainerAuthorTime;
			TextView mAuthor;
			View mBubbleLeftSpace;
			TextView mTime;
			View mMessageBubbleContainer;
			ViewFlipper mMessageContainer;
			TextView mSmartMessage;
			ActionButtonsContainer actionButtons;

			TextView mVisitHeader;
			LinearLayout mVisitDetails;
			View mVisitsShowMore;
			LinearLayout mVisitsContainer;
			TextView mVisitsFooter;
		}

	}

	private class OfflineActionsCallback
			extends BaseOfflineActionCallback
			implements OfflineSmartMessageHolder.Callback {

		@Override
		public void onActionPerformed(PendingAction.ActionType type, String data) {
			// Actions blocked by the ISM status show an error and are never handed on to
			// handleAction.
			if(isRestrictedByIsmStatus(type)){
				AlertDialogFactory.createError(AvailableActionsActivity.this, null, getString(R.string.error_action_not_available_due_to_ism_not_passed)).show(getSupportFragmentManager());
				return;
			}

			// The earlier waiting action is dropped, so a later location fix cannot be written to
			// it. Selected visit ids come from the last visit info, or null when there is none.
			pendingActionWaitingForLocation = null;
			int[] selected = mAdapter.getLastVisitInfo() != null? mAdapter.getLastVisitInfo().getSelectedIds() : null;
			handleAction(AvailableActionsActivity.this, mDiscussionId, mProviderId, type, data, selected);
		}

		@Override
		public void hideSoftInputFromEditText(EditText editText) {
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			if(imm != null) {
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			}
		}

		@Override
		public void performUIPart(PendingAction action) {
			// Schedules a sync, refreshes the title and list, then asks for a location for
			// check-in, check-out, visit check-in, visit check-out and pause. Missing permission
			// is requested with code 13, after a rationale dialog when needed; otherwise the GPS
			// settings check runs for an offline action.
			scheduleOfflineMessagesSync();
			initActionBarTitle();
			mAdapter.refresh();

			final PendingAction.ActionType actionType = action.getActionType();

			if (actionType == PendingAction.ActionType.CHECK_IN
					|| actionType == PendingAction.ActionType.CHECK_OUT
					|| actionType == PendingAction.ActionType.VISIT_CHECK_IN
					|| actionType == PendingAction.ActionType.VISIT_CHECK_OUT
					|| actionType == PendingAction.ActionType.PAUSE) {
				pendingActionWaitingForLocation = action;
				if(!LocationPermissionManager.areForegroundLocationPermissionsGranted(AvailableActionsActivity.this)){
					if (LocationPermissionManager.shouldShowForegroundLocationPermissionRationale( AvailableActionsActivity.this)) {
						LocationPermissionManager.INSTANCE.getPermissionRationaleDialog(AvailableActionsActivity.this, new AlertDialogFragment.PositiveBtnCallback() {
							@Override
							public void onPositiveButtonClick() {
								LocationPermissionManager.requestForegroundLocationPermissions(null, AvailableActionsActivity.this, 13);
							}
						}, R.string.prompt_location_bot_actions).show(getSupportFragmentManager());
					} else {
						LocationPermissionManager.requestForegroundLocationPermissions(null, AvailableActionsActivity.this, 13);
					}
				} else {
					GPSLocationUtil.gpsCheck(mContext, new OnLocationSettingsCallback(true));
				}
			}

		}

	}

	private class DiscussionCallback extends AbsMessagesActivity.DiscussionCallback {

		/**
		 * Returned to the base callback as the errors it treats as fallback cases.
		 */
		private final List<ServerErrorCode> FALLBACK_CODES =
				Arrays.asList(ServerErrorCode.NOT_CONNECTED_WITH_PROVIDER,
						ServerErrorCode.NOT_INVOLVED_INTO_DISCUSSION,
						ServerErrorCode.NO_ACCESS_TO_DISCUSSION);

		DiscussionCallback(Context context, int providerId, int discussionId) {
			super(context, providerId, discussionId);
		}

		@Override
		protected List<ServerErrorCode> getFallbackErrorCodes() {
			return FALLBACK_CODES;
		}

		@Override
		public void resultGetMessages(List<Message> messages, Integer providerId,
									  Integer discussionId, Integer limit,
									  Map.Entry<Integer, Long> messageBoundaries) {
			// After the base handling, providers of the received messages are brought up to date
			// locally.
			super.resultGetMessages(messages, providerId, discussionId, limit, messageBoundaries);
			getProvidersFromMessages(messages);
		}

	}

	private class WonBotCallback implements WonBotApiController.WonBotApiCallback{

		@Override
		public void resultContent(String contentBody, WonBotConfig config) {
			// The cover is hidden, and the content and config are stored in the shared
			// ParamStorageImpl before WonBotActivity starts with code 306. WonBotActivity's result
			// code is then handled in onActivityResult.
			hidePersistentCoverView();
			safeRunOnUiThread(() -> {
				final ParamStorageImpl paramStorage = ParamStorageImpl.INSTANCE;
				paramStorage.setWonBotConfig(config);
				paramStorage.setWonBotContent(contentBody);
				startActivityForResult(new Intent(mContext, WonBotActivity.class), 306);
			});
		}

		@Override
		public void resultCommunicationEnd(WonBotConfig config) {
			// The cover flag is dropped and the whole screen refreshed on the UI thread once the
			// bot conversation ends.
			dropPersistentCoverViewFlag();
			safeRunOnUiThread(() -> refresh());
		}

		@Override
		public void resultRedirect(String redirectUrl, WonBotConfig config) {
			// A missing path or query becomes an empty string. The permission flow matches
			// onClick, except that refusing the rationale dialog sends the request without
			// permission. No cover view is shown here.
			final Uri parsedUrl = Uri.parse(redirectUrl);
			String path = parsedUrl.getPath();
			if (path == null) {
				path = "";
			}
			String query = parsedUrl.getEncodedQuery();
			if (query == null) {
				query = "";
			}
			mWonbotSendRequestCommand = new WonbotSendRequestCommand(path, config, query,
					AvailableActionsActivity.this, mWonBotApi, getBotRequestParamsHandling());

			final String[] requiredPermissions = PermissionHandler.checkPermissionArray(new ParamProcessor(mContext).getRequiredPermissions(query), mContext);
			if(LocationPermissionManager.containsForegroundPermissions(requiredPermissions) && LocationPermissionManager.shouldShowForegroundLocationPermissionRationale(AvailableActionsActivity.this)){
				LocationPermissionManager.INSTANCE.getPermissionRationaleDialog(AvailableActionsActivity.this, new AlertDialogFragment.Callback() {
					@Override public void onPositiveButtonClick() {
						PermissionManagerImpl.INSTANCE.requestPermissions(null, AvailableActionsActivity.this, requiredPermissions, 9);
					}
					@Override public void onNegativeButtonClick() {
						mWonbotSendRequestCommand.runInWorkerThread();
					}
				}, R.string.prompt_location_bot_actions).show(getSupportFragmentManager());
			} else if (requiredPermissions.length > 0) {
				PermissionManagerImpl.INSTANCE.requestPermissions(null, AvailableActionsActivity.this, requiredPermissions, 9);
			} else {
				if(LocationPermissionManager.containsForegroundPermissions(new ParamProcessor(mContext).getRequiredPermissions(query).toArray(new String[0]))){
					GPSLocationUtil.gpsCheck(mContext, new OnLocationSettingsCallback(false));
				} else {
					mWonbotSendRequestCommand.runInWorkerThread();
				}
			}
		}

		@Override
		public void notifyError(HttpError error) {
			hidePersistentCoverView();
			safeRunOnUiThread(() -> {
				// Codes are mapped only when the general handler does not resolve them. Both
				// NOT_CONNECTED_WITH_PROVIDER and NO_ACCESS_TO_DISCUSSION fall back with the
				// not-connected value; other unlisted codes are ignored.
				if (!ErrorDialogHandler.resolveGeneralError(mContext, getSupportFragmentManager(),
							error.getInternalCode(), false)) {
					switch (error.getInternalCode()) {
						case NOT_INVOLVED_INTO_DISCUSSION:
							fallbackWithError(error.getInternalCode(),
									ServerErrorCode.NOT_INVOLVED_INTO_DISCUSSION.getValue());
							break;
						case NOT_CONNECTED_WITH_PROVIDER:
						case NO_ACCESS_TO_DISCUSSION:
							fallbackWithError(error.getInternalCode(),
									ServerErrorCode.NOT_CONNECTED_WITH_PROVIDER.getValue());
							break;
						case WB_VISIT_BEYOND_LIMIT:
						case WB_ALREADY_HANDLED_BY_ANOTHER_TECH:
						case WB_DISCUSSION_CLOSED:
							AlertDialogFactory.createError(mContext, null, error.getInternalCode())
									.show(getSupportFragmentManager());
							break;
						case WB_INVALID_CLIENT_ROLE:
							refreshProviders();
							break;
						case WB_DISCUSSION_NOT_FOUND:
							refresh();
							break;
						case WB_UNKNOWN_DISPLAYABLE_ERROR:
							AlertDialogFactory.createError(mContext, null,
									ServerErrorCode.WB_UNKNOWN_DISPLAYABLE_ERROR, error.getMessage())
									.show(getSupportFragmentManager());
							break;
					}
				}
			});
		}
	}

	private class BroadcastReceiverCallback implements ActivityBroadcastReceiver.Callback {

		@Override
		public boolean onNewIntent(Intent intent) {
			// Returns true for the cases this screen treats as consumed; missing id extras default
			// to 0 and the multi-provider flag to false.
			boolean stopBroadcast = false;

			int providerId = intent.getIntExtra("ProviderId", 0);
			int discussionId = intent.getIntExtra("DiscussionId", 0);
			boolean isMultiProvider = intent.getBooleanExtra("IsMultiProvider", false);

			String action = intent.getAction();
			if (action == null) {
				Timber.d("BroadcastReceiverCallback.onNewIntent(): strange intent without action");
				return false;
			}
			switch (action) {
				case "com.mibetro.getcrupros.action.CLIENT_ROLE_CHANGED":
					if (mProviderId == providerId) {
						initData();
					}
					break;
				case "com.mibetro.getcrupros.action.OFFLINE_DISCUSSION_SYNCED":
				// Both actions refresh only for the shown discussion. Only NEW_MESSAGE with a
				// matching provider is consumed; the synced action never is.
				case "com.mibetro.getcrupros.action.NEW_MESSAGE":
					if (mDiscussionId != discussionId) {
						break;
					}
					refresh();
					if ("com.mibetro.getcrupros.action.NEW_MESSAGE".equals(action) && mProviderId == providerId) {
						stopBroadcast = true;
						break;
					}
					break;

				case "com.mibetro.getcrupros.action.PROVIDER_LIST_CHANGED":
					initData();
					break;
				case "com.mibetro.getcrupros.action.REMOVED_FROM_DISCUSSION":
					// For the exact discussion, the screen shows an error, deletes the discussion
					// locally and consumes the broadcast, then finishes with the error code after
					// the user confirms. A matching discussion id from another provider only
					// refreshes.
					if (mProviderId == providerId && mDiscussionId == discussionId) {
						AlertDialogFactory.createError(mContext, new AlertDialogFragment.PositiveBtnCallback() {
							@Override
							public void onPositiveButtonClick() {
								setResult(ServerErrorCode.NOT_INVOLVED_INTO_DISCUSSION.getValue());
								finish();
							}
						}, ServerErrorCode.NOT_INVOLVED_INTO_DISCUSSION).show(getSupportFragmentManager());
						new DBDiscussionController(mContext).delete(providerId, discussionId);
						stopBroadcast = true;
						break;
					}
					if (mDiscussionId == discussionId) {
						refresh();
					}
					break;
				case "com.mibetro.getcrupros.action.PARTICIPANTS_CHANGED":
					if (mDiscussionId == discussionId) {
						refresh();
						stopBroadcast = true;
					}
					break;
				case "com.mibetro.getcrupros.action.BULK_DISCUSSIONS_CHANGED":
				case "com.mibetro.getcrupros.action.BULK_REMOVED_FROM_DISCUSSIONS":
				case "com.mibetro.getcrupros.action.BULK_PARTICIPANTS_CHANGED":
					// Bulk changes refresh when they concern this provider or are marked
					// multi-provider.
					if (mProviderId != providerId && !isMultiProvider) {
						break;
					}
					refresh();
					break;
				case "BroadcastDiscussionSynchronized":
					if (discussionId == mDiscussionId && mSyncCoverView.isVisible()) {
						mAdapter.refresh();
					}
					// Sync status broadcasts are always consumed, even when no refresh is needed.
					stopBroadcast = true;
					break;
				case "BroadcastCheckSyncStatusFinished":
					if (mAdapter.hasOfflineData() && networkState == NetworkState.ONLINE) {
						mAdapter.refresh();
					}
					stopBroadcast = true;
					break;
			}

			return stopBroadcast;
		}
	}

	private class OnFilterFinishedListener implements FilterableListAdapter.OnFilterFinishedListener {

		@Override
		public void onFilterFinished() {
			runOnUiThread(() -> {
				// getCount includes the offline row, so that row alone is enough to hide the
				// empty-state view.
				if (mAdapter.getCount() == 0) {
					mNoActionsAvailableView.setVisibility(View.VISIBLE);
				} else {
					mNoActionsAvailableView.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * Called from performUIPart after each offline action so the queued data gets synced.
	 */
	protected void scheduleOfflineMessagesSync() {
		SyncServiceWorker.scheduleSync(mContext);
	}
}
