/*
 * Fetches a provider's contacts. getContacts encodes the actor id as the ProviderId query
 * parameter, signs the query with GetCruApiUrlParamsTokenizer and queues a GET request whose
 * callback is this controller. onSuccess splits the ResponseGetAll into its users and partners
 * lists for ContactsApiCallback, and onError forwards failures to notifyError.
 */
package com.mibetro.rest.api;

import com.mibetro.data.remote.core.ServerConfig;
import com.mibetro.domain.model.client.UserIdInfo;
import com.mibetro.domain.model.partner.PartnerIdInfo;
import com.mibetro.rest.ApiErrorCallback;
import com.mibetro.rest.HttpCallback;
import com.mibetro.rest.RequestManager;
import com.mibetro.rest.dto.ResponseGetAll;
import com.mibetro.rest.dto.misc.HttpError;
import com.mibetro.rest.headers.GetCruApiUrlParamsTokenizer;
import com.mibetro.rest.workers.ApiRequest;
import com.mibetro.rest.workers.GetCruHttpApiRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

public class ContactsApiController implements HttpCallback {

	private final RequestManager mRequestManager = RequestManager.getInstance();

	private final ServerConfig mConfig;

	public ContactsApiController(ServerConfig config, ContactsApiCallback callback) {
		mConfig = config;
		mCallback = callback;
	}

	public void getContacts(int actorId) {
		Map<String, List> params = new HashMap<>();
		params.put("ProviderId", Collections.singletonList(actorId));
		// The same query string is passed to both the tokenizer and the request, so the signed
		// parameters match the ones sent.
		String urlQuery = ApiRequest.applyParams(params);

		GetCruHttpApiRequest apiRequest = new GetCruHttpApiRequest(
				mConfig.getServerUrl(),
				"/api/contacts/getAll/",
				HttpMethod.GET,
				new GetCruApiUrlParamsTokenizer(
						mConfig.getClientId(), mConfig.getUdid(),
						"/api/contacts/getAll/",
						urlQuery
				), urlQuery, null,
				ResponseGetAll.class,
				null, this
		);
		mRequestManager.addRequest(apiRequest);
	}

	@Override
	public void onSuccess(String url, HttpStatus status, Object result, Object requestInfo) {
		// The result is cast without checking url. This holds only because getContacts is the sole
		// request here that names this controller as its callback; adding another endpoint needs a
		// url dispatch like ChatApiController's.
		ResponseGetAll responseGetAll = (ResponseGetAll) result;
		mCallback.resultGetContacts(
				responseGetAll.getUsers(), responseGetAll.getPartners()
		);
	}

	@Override
	public void onError(HttpError error) {
		mCallback.notifyError(error);
	}

	public interface ContactsApiCallback extends ApiErrorCallback {

		void resultGetContacts(List<UserIdInfo> users, List<PartnerIdInfo> partners);
	}

	private final ContactsApiCallback mCallback;
}
