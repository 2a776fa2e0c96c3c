/*
 * Requests the discussion filter options available to a provider and reports them through
 * CruChatFilteringApiCallback. getFilters queues a signed GET whose only query parameter is
 * ProviderId. onSuccess unwraps the FilteringInfo from ResponseGetFilters, and errors go to
 * notifyError. Controllers compare equal when their ServerConfig and callback are equal, so two
 * instances built from the same pair act as one in hash-based collections.
 */
package com.mibetro.rest.api;

import com.mibetro.data.remote.core.ServerConfig;
import com.mibetro.domain.model.filtering.FilteringInfo;
import com.mibetro.rest.ApiErrorCallback;
import com.mibetro.rest.HttpCallback;
import com.mibetro.rest.RequestManager;
import com.mibetro.rest.dto.filtering.ResponseGetFilters;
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

public class CruChatFilteringApiController implements HttpCallback {

	private final RequestManager mRequestManager = RequestManager.getInstance();

	public interface CruChatFilteringApiCallback extends ApiErrorCallback {

		void resultGetFilters(FilteringInfo filteringInfo);
	}

	private final ServerConfig mConfig;
	private final CruChatFilteringApiCallback mCallback;

	public CruChatFilteringApiController(ServerConfig config, CruChatFilteringApiCallback callback) {
		mConfig = config;
		mCallback = callback;
	}

	@Override
	public boolean equals(Object o) {
		// Identity short-circuits first. Because getClass is compared rather than instanceof, a
		// subclass instance never equals a base instance, and mConfig must be non-null.
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		CruChatFilteringApiController controller = (CruChatFilteringApiController) o;

		if (!mConfig.equals(controller.mConfig)) return false;
		return mCallback.equals(controller.mCallback);

	}

	@Override
	public int hashCode() {
		// Combines the same two fields that equals compares, so equal controllers get equal
		// hashes; for example, config hash 3 and callback hash 5 give 31*3+5 = 98.
		int result = mConfig.hashCode();
		result = 31 * result + mCallback.hashCode();
		return result;
	}

	public void getFilters(int providerId) {
		Map<String, List> params = new HashMap<>();
		params.put("ProviderId", Collections.singletonList(providerId));
		String urlQuery = ApiRequest.applyParams(params);
		GetCruHttpApiRequest apiRequest = new GetCruHttpApiRequest(
				mConfig.getServerUrl(),
				"/api/discussion/getFilters/",
				HttpMethod.GET,
				new GetCruApiUrlParamsTokenizer(
						mConfig.getClientId(), mConfig.getUdid(),
						"/api/discussion/getFilters/",
						urlQuery
				), urlQuery, null,
				ResponseGetFilters.class,
				null, this
		);
		mRequestManager.addRequest(apiRequest);
	}

	@Override
	public void onSuccess(String url, HttpStatus status, Object result, Object requestInfo) {
		// Unchecked cast: getFilters is the only request routed here, so every success carries a
		// ResponseGetFilters.
		mCallback.resultGetFilters(((ResponseGetFilters) result).getFilteringInfo());
	}

	@Override
	public void onError(HttpError error) {
		mCallback.notifyError(error);
	}
}
