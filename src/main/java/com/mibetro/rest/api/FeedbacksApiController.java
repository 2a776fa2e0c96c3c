/*
 * Pages through feedback left for a provider, optionally restricted to one rating, and returns
 * each page through FeedbacksApiCallback with its offset, limit and total count. getFeedback
 * encodes the ids and optional filters as a query string, signs it with
 * GetCruApiUrlParamsTokenizer and queues a GET request that names this controller as callback. The
 * requested rating is attached as requestInfo, so onSuccess can pass it back alongside the page it
 * belongs to.
 */
package com.mibetro.rest.api;

import com.mibetro.data.remote.core.ServerConfig;
import com.mibetro.domain.model.scoring.Feedback;
import com.mibetro.domain.model.scoring.FeedbackRatingEnum;
import com.mibetro.rest.ApiErrorCallback;
import com.mibetro.rest.HttpCallback;
import com.mibetro.rest.RequestManager;
import com.mibetro.rest.dto.ResponseFeedbacks;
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

public class FeedbacksApiController implements HttpCallback {

	private final RequestManager mRequestManager = RequestManager.getInstance();

	private final ServerConfig mConfig;
	private final FeedbacksApiCallback mCallback;

	public FeedbacksApiController(ServerConfig config, FeedbacksApiCallback callback) {
		mConfig = config;
		mCallback = callback;
	}

	@Override
	public boolean equals(Object o) {
		// Same contract as the other controllers: equal only when both config and callback are
		// equal.
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		FeedbacksApiController controller = (FeedbacksApiController) o;

		if (!mConfig.equals(controller.mConfig)) return false;
		return mCallback.equals(controller.mCallback);

	}

	@Override
	public int hashCode() {
		int result = mConfig.hashCode();
		result = 31 * result + mCallback.hashCode();
		return result;
	}

	public void getFeedback(
			int providerId, int requestorId, FeedbackRatingEnum rating,
			Integer offset, Integer limit) {
		// Raw map; each value is wrapped in a one-element list for applyParams.
		Map params = new HashMap<>();
		params.put("ProviderId", Collections.singletonList(providerId));
		params.put("RequestorId", Collections.singletonList(requestorId));
		// A null rating, offset or limit drops that parameter, and unlike getMessages no default
		// limit is filled in. For example, getFeedback(4, 9, null, 0, 20) sends only ProviderId=4,
		// RequestorId=9, Offset=0 and Limit=20.
		if (rating != null) {
			params.put("Rating", Collections.singletonList(rating.getValue()));
		}
		if (offset != null) {
			params.put("Offset", Collections.singletonList(offset));
		}
		if (limit != null) {
			params.put("Limit", Collections.singletonList(limit));
		}
		String urlQuery = ApiRequest.applyParams(params, true);
		// The rating enum, possibly null, is attached as requestInfo so it comes back with the
		// response.
		GetCruHttpApiRequest apiRequest = new GetCruHttpApiRequest(
				mConfig.getServerUrl(),
				"/api/scoring/getFeedbacks/",
				HttpMethod.GET,
				new GetCruApiUrlParamsTokenizer(
						mConfig.getClientId(), mConfig.getUdid(),
						"/api/scoring/getFeedbacks/",
						urlQuery
				), urlQuery, null,
				ResponseFeedbacks.class,
				rating, this
		);
		mRequestManager.addRequest(apiRequest);
	}

	@Override
	public void onSuccess(String url, HttpStatus status, Object result, Object requestInfo) {
		ResponseFeedbacks responseFeedback = (ResponseFeedbacks) result;
		// requestInfo is cast back to FeedbackRatingEnum; a null rating casts to null, so
		// unfiltered pages report a null rating.
		mCallback.resultGetFeedbacks(
				responseFeedback.getFeedbacks(), (FeedbackRatingEnum) requestInfo,
				responseFeedback.getOffset(), responseFeedback.getLimit(),
				responseFeedback.getTotalCount()
		);
	}

	@Override
	public void onError(HttpError error) {
		mCallback.notifyError(error);
	}

	public interface FeedbacksApiCallback extends ApiErrorCallback {

		void resultGetFeedbacks(List<Feedback> feedback, FeedbackRatingEnum rating, int offset, int limit, int totalCount);
	}
}
