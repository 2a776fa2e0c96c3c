/*
 * Loads the discussions visible to a provider, optionally narrowed by a Filtering, and delivers
 * them through CruChatsApiCallback. getForProvider builds a flat, ordered parameter map and
 * encodes it into one query string. That string is used for both the GetCruApiUrlParamsTokenizer
 * and the GET request, which is queued on the RequestManager. onSuccess unwraps the discussion
 * list and onError forwards to notifyError; equality and hashing depend only on the config and
 * callback.
 */
package com.mibetro.rest.api;

import com.mibetro.data.remote.core.ServerConfig;
import com.mibetro.domain.model.discussion.DiscussionIdInfo;
import com.mibetro.domain.model.filtering.Filtering;
import com.mibetro.rest.ApiErrorCallback;
import com.mibetro.rest.HttpCallback;
import com.mibetro.rest.RequestManager;
import com.mibetro.rest.dto.discussion.ResponseGetForProvider;
import com.mibetro.rest.dto.misc.HttpError;
import com.mibetro.rest.headers.GetCruApiUrlParamsTokenizer;
import com.mibetro.rest.workers.ApiRequest;
import com.mibetro.rest.workers.GetCruHttpApiRequest;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

public class CruChatsApiController implements HttpCallback {

	private final RequestManager mRequestManager = RequestManager.getInstance();

	public interface CruChatsApiCallback extends ApiErrorCallback {

		void resultGetForProvider(List<DiscussionIdInfo> discussions);
	}

	private final ServerConfig mConfig;
	private final CruChatsApiCallback mCallback;

	public CruChatsApiController(ServerConfig config, CruChatsApiCallback callback) {
		mConfig = config;
		mCallback = callback;
	}

	@Override
	public boolean equals(Object o) {
		// Equal only when both config and callback are equal; mConfig must be non-null or the
		// comparison throws.
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		CruChatsApiController controller = (CruChatsApiController) o;

		if (!mConfig.equals(controller.mConfig)) return false;
		return mCallback.equals(controller.mCallback);

	}

	@Override
	public int hashCode() {
		// Mirrors equals, combining the config hash and callback hash with the 31 multiplier.
		int result = mConfig.hashCode();
		result = 31 * result + mCallback.hashCode();
		return result;
	}

	public void getForProvider(int actorId, Filtering filtering) {
		// LinkedHashMap keeps ProviderId first and the filtering entries in insertion order, so
		// the query string has a stable order. Values here are plain objects, not lists, which is
		// why applyFlatParams is used instead of applyParams.
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("ProviderId", actorId);
		// A null filtering sends ProviderId alone; otherwise the Filtering object is handed the
		// same map along with the "Filtering." key prefix.
		if (filtering != null) {
			filtering.serialize("Filtering.", params);
		}
		String urlQuery = ApiRequest.applyFlatParams(params, true);
		GetCruHttpApiRequest apiRequest = new GetCruHttpApiRequest(
				mConfig.getServerUrl(),
				"/api/discussion/getForProvider/",
				HttpMethod.GET,
				new GetCruApiUrlParamsTokenizer(
						mConfig.getClientId(), mConfig.getUdid(),
						"/api/discussion/getForProvider/",
						urlQuery
				), urlQuery, null,
				ResponseGetForProvider.class,
				null, this
		);
		mRequestManager.addRequest(apiRequest);
	}

	@Override
	public void onSuccess(String url, HttpStatus status, Object result, Object requestInfo) {
		// Unchecked cast, valid because getForProvider is the only request that reports to this
		// controller.
		mCallback.resultGetForProvider(((ResponseGetForProvider) result).getDiscussions());
	}

	@Override
	public void onError(HttpError error) {
		mCallback.notifyError(error);
	}
}
