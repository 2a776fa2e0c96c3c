/*
 * Fetches a provider's discussion ids from the server, optionally filtered, then reconciles the
 * local discussion table with them on a new thread before calling Callback.onFinish. setFiltering
 * must be called before run() to affect the request. cancel() stops run() from sending the request
 * and makes later results and errors be ignored, but a database thread that has already started
 * still runs to the end and calls onFinish.
 */
package com.mibetro.common.api_macro;

import android.content.Context;

import com.mibetro.common.ui.cruchats.Sequence;
import com.mibetro.data.remote.core.ServerConfig;
import com.mibetro.database.controllers.DBDiscussionController;
import com.mibetro.domain.model.discussion.DiscussionIdInfo;
import com.mibetro.domain.model.filtering.Filtering;
import com.mibetro.rest.ApiErrorCallback;
import com.mibetro.rest.api.CruChatsApiController;
import com.mibetro.rest.dto.misc.HttpError;

import java.util.List;

public class RefreshDiscussionsCommand implements Runnable {
	private final DBDiscussionController mDiscussionDB;
	private final ServerConfig mServerConfig;
	private final Callback mCallback;
	private final int mProviderId;
	private final Sequence mSequence;
	private Filtering mFiltering;

	private boolean mCancelled;

	public RefreshDiscussionsCommand(final Context context, final ServerConfig serverConfig, final int providerId,
									 final Sequence sequence, final Callback callback) {
		this.mDiscussionDB = new DBDiscussionController(context);
		this.mServerConfig = serverConfig;
		this.mProviderId = providerId;
		this.mSequence = sequence;
		this.mCallback = callback;
		mCancelled = false;
	}

	public void cancel() {
		mCancelled = true;
	}

	public void setFiltering(final Filtering filtering) {
		this.mFiltering = filtering;
	}

	@Override
	public void run() {
		if (!mCancelled) {
			new CruChatsApiController(mServerConfig, new GetIdsObserver()).getForProvider(mProviderId, mFiltering);
		}
	}

	/**
	 * Receives the id list or error for this command and gates both on the cancel flag.
	 */
	private class GetIdsObserver implements CruChatsApiController.CruChatsApiCallback {
		@Override
		public boolean equals(final Object o) {
			if (this == o) {
				return true;
			}
			if (o == null || getClass() != o.getClass()) {
				return false;
			}

			final GetIdsObserver that = (GetIdsObserver) o;

			return mProviderId == that.getProviderId() &&
							mServerConfig.equals(that.getServerConfig()) &&
							mCallback.equals(that.getOriginalCallback());
		}

		@Override
		public int hashCode() {
			int result = mServerConfig.hashCode();
			result = 31 * result + mCallback.hashCode();
			result = 31 * result + mProviderId;
			return result;
		}

		private ServerConfig getServerConfig() {
			return mServerConfig;
		}

		private int getProviderId() {
			return mProviderId;
		}

		private Callback getOriginalCallback() {
			return mCallback;
		}

		@Override
		public void resultGetForProvider(final List<DiscussionIdInfo> discussions) {
			if (!mCancelled) {
				// The database work runs off the caller's thread, so onFinish is also called on
				// this new thread.
				new Thread() {
					@Override
					public void run() {
						// Redundant rows are deleted only when no filter option is set, since a
						// filtered list need not hold every discussion of the provider.
						if (mFiltering == null || mFiltering.hasNoOption()) {
							mDiscussionDB.deleteRedundant(discussions, mProviderId);
						}
						// CRU_CHATS updates the default sequence; any other Sequence refreshes
						// dates and writes positions into the column that sequence names.
						if (mSequence == Sequence.CRU_CHATS) {
							mDiscussionDB.updateSequence(discussions, mProviderId);
						} else {
							mDiscussionDB.updateDates(discussions, mProviderId);
							mDiscussionDB.updateCustomSequence(discussions, mProviderId, mSequence.getColumnName());
						}
						mCallback.onFinish(discussions, mProviderId);
					}
				}.start();
			}
		}

		@Override
		public void notifyError(final HttpError httpError) {
			if (!mCancelled) {
				mCallback.notifyError(httpError);
			}
		}
	}

	public interface Callback extends ApiErrorCallback {
		void onFinish(List<DiscussionIdInfo> discussions, int providerId);
	}
}
