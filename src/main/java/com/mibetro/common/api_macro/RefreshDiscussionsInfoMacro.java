/*
 * Refreshes cached info for a provider's discussions in two paged server rounds: client-specific
 * info for outdated ids first, then static discussion info. Each observer gathers pages and stores
 * nothing until its last page; only after the static round's last page are both sets written and
 * Callback.onFinish given the list from setDiscussions. An error in either round goes to
 * Callback.notifyError and no later step runs. setDiscussions must be called before run() for the
 * ids to be used.
 */
package com.mibetro.common.api_macro;

import android.content.Context;

import com.mibetro.data.remote.core.ServerConfig;
import com.mibetro.database.controllers.DBDiscussionController;
import com.mibetro.domain.model.discussion.DiscussionClientInfo;
import com.mibetro.domain.model.discussion.DiscussionIdInfo;
import com.mibetro.domain.model.discussion.DiscussionInfo;
import com.mibetro.rest.ApiErrorCallback;
import com.mibetro.rest.api.get_info.GetInfoApiController;
import com.mibetro.rest.api.get_info.PagedGetInfoApiController;
import com.mibetro.rest.api.get_info.factory.DiscussionGetClientInfoFactory;
import com.mibetro.rest.api.get_info.factory.DiscussionGetInfoFactory;
import com.mibetro.rest.dto.misc.HttpError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RefreshDiscussionsInfoMacro implements Runnable {
	private final DBDiscussionController mDiscussionDB;
	private final ServerConfig mServerConfig;
	private final Callback mCallback;
	private final int mProviderId;

	/**
	 * Starts empty, so run() without setDiscussions hands the database an empty list rather than
	 * null.
	 */
	private List<DiscussionIdInfo> discussions = Collections.emptyList();

	private List<Integer> mOutdatedDiscussionInfoIds;

	private boolean mCancelled;

	public RefreshDiscussionsInfoMacro(final Context context, final ServerConfig serverConfig, final int providerId,
									   final Callback callback) {
		this.mDiscussionDB = new DBDiscussionController(context);
		this.mServerConfig = serverConfig;
		this.mProviderId = providerId;
		this.mCallback = callback;
		mCancelled = false;
	}

	public void setDiscussions(final List<DiscussionIdInfo> discussions) {
		this.discussions = discussions;
	}

	@Override
	public void run() {
		if (mCancelled) {
			return;
		}
		// Stays null when there are no discussions, so the database queries get null instead of an
		// empty id list.
		List<Integer> discussionIds = null;
		if (discussions != null && !discussions.isEmpty()) {
			discussionIds = new ArrayList<>(discussions.size());
			for (DiscussionIdInfo discussionIdInfo : discussions) {
				discussionIds.add(discussionIdInfo.getId());
			}
		}
		// Kept in a field because the second round is started later from
		// DiscussionGetClientInfoObserver.
		mOutdatedDiscussionInfoIds = mDiscussionDB.getOutdatedDiscussionInfoIds(discussions, mProviderId, discussionIds);
		List<Integer> outdatedClientDiscussionIds = mDiscussionDB.getOutdatedDiscussionIds(discussions, mProviderId, discussionIds);

		// Client info is fetched first; static info follows once all its pages have arrived
		new PagedGetInfoApiController<>(
						new DiscussionGetClientInfoFactory(
										mServerConfig,
										mProviderId),
						new DiscussionGetClientInfoObserver()
		).getInfo(outdatedClientDiscussionIds);
	}

	private class DiscussionGetClientInfoObserver implements GetInfoApiController.GetInfoCallback<DiscussionClientInfo> {
		/**
		 * Gathers client info across pages, then hands it to the static-info observer so both can
		 * be stored together.
		 */
		List<DiscussionClientInfo> dynamicDiscussionsInfo = new ArrayList<>();

		@Override
		public void resultGetInfo(List<DiscussionClientInfo> discussionClients, boolean lastCall) {
			if (mCancelled) {
				return;
			}
			if (discussionClients != null && !discussionClients.isEmpty()) {
				dynamicDiscussionsInfo.addAll(discussionClients);
			}
			// The static round starts only after the last client page; for example, three client
			// pages lead to one static request after the third.
			if (lastCall) {
				new PagedGetInfoApiController<>(new DiscussionGetInfoFactory(mServerConfig),
								new DiscussionGetInfoObserver(dynamicDiscussionsInfo)).getInfo(mOutdatedDiscussionInfoIds);
			}
		}

		@Override
		public void notifyError(HttpError error) {
			if (mCancelled) {
				return;
			}
			// No static round is started, so nothing from this run is written to the database.
			mCallback.notifyError(error);
		}
	}

	private class DiscussionGetInfoObserver implements GetInfoApiController.GetInfoCallback<DiscussionInfo> {
		private final List<DiscussionInfo> staticDiscussionsInfo = new ArrayList<>();
		private final List<DiscussionClientInfo> dynamicDiscussionsInfo;

		DiscussionGetInfoObserver(List<DiscussionClientInfo> discussionClients) {
			this.dynamicDiscussionsInfo = discussionClients;
		}

		@Override
		public void resultGetInfo(final List<DiscussionInfo> discussionInfos,
								  final boolean lastCall) {
			if (mCancelled) {
				return;
			}
			if (discussionInfos != null && !discussionInfos.isEmpty()) {
				staticDiscussionsInfo.addAll(discussionInfos);
			}
			if (lastCall) {
				// Client info is stored per provider id and static info without it; onFinish then
				// gets the id list given to setDiscussions, not the fetched records.
				mDiscussionDB.insertOrUpdate(dynamicDiscussionsInfo, mProviderId);
				mDiscussionDB.insertOrUpdate(staticDiscussionsInfo);
				mCallback.onFinish(discussions, mProviderId);
			}
		}

		@Override
		public void notifyError(final HttpError httpError) {
			if (mCancelled) {
				return;
			}
			mCallback.notifyError(httpError);
		}
	}

	public interface Callback extends ApiErrorCallback {
		void onFinish(List<DiscussionIdInfo> discussions, int providerId);
	}
}
