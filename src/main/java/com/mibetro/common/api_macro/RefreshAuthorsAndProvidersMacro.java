/*
 * Brings cached client (author) and provider records up to date for a set of discussions, then
 * reports through Callback. run() collects distinct author ids, asks the client database which are
 * outdated and fetches those page by page. After the last page, or on an error, it does the same
 * for the discussions' owning providers. A client-fetch error is carried into the provider step
 * and reported only at its end, so providers are still refreshed. onFinish receives whether any
 * client or provider data arrived.
 */
package com.mibetro.common.api_macro;

import android.content.Context;

import com.mibetro.common.base.BaseApplication;
import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.database.controllers.DBClientController;
import com.mibetro.database.controllers.DBProviderController;
import com.mibetro.domain.model.client.Client;
import com.mibetro.domain.model.client.ClientIdInfo;
import com.mibetro.domain.model.discussion.LinkedDiscussion;
import com.mibetro.domain.model.provider.Provider;
import com.mibetro.domain.model.provider.ProviderIdInfo;
import com.mibetro.rest.ApiErrorCallback;
import com.mibetro.rest.api.get_info.GetInfoApiController;
import com.mibetro.rest.api.get_info.PagedGetInfoApiController;
import com.mibetro.rest.api.get_info.factory.ClientGetInfoFactory;
import com.mibetro.rest.api.get_info.factory.ProviderGetInfoFactory;
import com.mibetro.rest.dto.misc.HttpError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class RefreshAuthorsAndProvidersMacro implements Runnable {
	private final DBClientController mClientDB;
	private final DBProviderController mProviderDB;
	private final Callback mCallback;
	private final DataStoreManager dataStoreManager;

	/**
	 * Set once any client page arrives; read only when no provider needs fetching.
	 */
	private boolean mGotNewData;
	private final Collection<LinkedDiscussion> discussions;

	public RefreshAuthorsAndProvidersMacro(final Context context,
									final Collection<LinkedDiscussion> discussions,
									final Callback callback,
									DataStoreManager dataStoreManager) {
		this.mCallback = callback;
		this.discussions = discussions;
		mClientDB = new DBClientController(context);
		mProviderDB = new DBProviderController(context);
		this.dataStoreManager = dataStoreManager;
	}

	@Override
	public void run() {
		getAuthors();
	}

	private void getAuthors() {
		// Ordered by id, so authors with the same id count once; for example, authors 7, 3 and 7
		// yield the ids [3, 7].
		Set<ClientIdInfo> authorIds = new TreeSet<>((lhs, rhs) -> lhs.getId() - rhs.getId());
		for (LinkedDiscussion discussion : discussions) {
			ClientIdInfo author = discussion.getInfo().getAuthor();
			if (author != null) {
				authorIds.add(author);
			}
		}
		List<Integer> outdatedAuthorIds = mClientDB.getOutdatedClientIds(new ArrayList<>(authorIds));
		// A null or empty result means no client request; the flow goes straight to providers with
		// no error.
		if (outdatedAuthorIds != null && !outdatedAuthorIds.isEmpty()) {
			new PagedGetInfoApiController<>(new ClientGetInfoFactory(dataStoreManager.getServerConfig()),
							new GetInfoApiController.GetInfoCallback<Client>() {
								@Override
								public void resultGetInfo(List<Client> clients, boolean lastCall) {
									// Set even for an empty page, so onFinish may later report new
									// data.
									mGotNewData = true;
									mClientDB.insertOrUpdate(clients);
									if (lastCall) {
										getProviders(null);
									}
								}

								@Override
								public void notifyError(HttpError error) {
									// The client error does not stop the chain; it is passed on
									// and reported after the provider step.
									getProviders(error);
								}
							})
							.getInfo(outdatedAuthorIds);
		} else {
			getProviders(null);
		}
	}

	private void getProviders(final HttpError getClientsError) {
		Set<ProviderIdInfo> providerIds = new TreeSet<>((lhs, rhs) -> lhs.getId() - rhs.getId());
		for (LinkedDiscussion discussion : discussions) {
			// Each discussion contributes its owner provider id, wrapped with 0L; the set keeps
			// one entry per id.
			providerIds.add(new ProviderIdInfo(discussion.getInfo().getOwnerProviderId(), 0L));
		}
		List<Integer> outdatedProviderIds = mProviderDB.getOutdatedProviderIds(new ArrayList<>(providerIds));
		if (outdatedProviderIds != null && !outdatedProviderIds.isEmpty()) {
			// The server config comes from BaseApplication's DataStoreManager, not from the one
			// passed to the constructor.
			new PagedGetInfoApiController<>(new ProviderGetInfoFactory(BaseApplication.getDataStoreManager().getServerConfig()),
							new GetInfoApiController.GetInfoCallback<Provider>() {
								@Override
								public void resultGetInfo(List<Provider> providers, boolean lastCall) {
									mProviderDB.insertOrUpdate(providers);
									if (lastCall) {
										// After the last provider page, a pending client error
										// wins over success.
										if (getClientsError != null) {
											mCallback.notifyError(getClientsError);
										} else {
											// Provider data arrived, so this reports true whatever
											// mGotNewData holds.
											mCallback.onFinish(true);
										}
									}
								}

								@Override
								public void notifyError(HttpError error) {
									// A provider error is reported on its own; any earlier client
									// error is dropped.
									mCallback.notifyError(error);
								}
							})
							.getInfo(outdatedProviderIds);
		} else {
			// No provider fetch was needed: a pending client error is reported, otherwise whether
			// any client data arrived.
			if (getClientsError != null) {
				mCallback.notifyError(getClientsError);
			} else {
				mCallback.onFinish(mGotNewData);
			}
		}
	}

	public interface Callback extends ApiErrorCallback {
		void onFinish(boolean hasNewData);
	}
}
