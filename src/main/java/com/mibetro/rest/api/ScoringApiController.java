/*
 * Fetches average, SLA or feedback scoring for a provider and requestor pair. The three public
 * methods differ only in endpoint path and response class, and they delegate to getScoring, which
 * builds the signed GET request. Every reply reaches the callback through the single
 * resultGetScore method. AverageScore, SLAScore and FeedbackScoring must therefore be assignable
 * to Score for the cast in onSuccess to succeed. Equality and hashing follow mConfig and
 * mCallback.
 */
package com.mibetro.rest.api;

import com.mibetro.data.remote.core.ServerConfig;
import com.mibetro.domain.model.scoring.AverageScore;
import com.mibetro.domain.model.scoring.FeedbackScoring;
import com.mibetro.domain.model.scoring.SLAScore;
import com.mibetro.domain.model.scoring.Score;
import com.mibetro.rest.ApiErrorCallback;
import com.mibetro.rest.HttpCallback;
import com.mibetro.rest.RequestManager;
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

public class ScoringApiController implements HttpCallback {

    private final RequestManager mRequestManager = RequestManager.getInstance();

    private final ServerConfig mConfig;
    private final ScoringApiCallback mCallback;

    public ScoringApiController(ServerConfig config, ScoringApiCallback scoringApiCallback) {
        mConfig = config;
        mCallback = scoringApiCallback;
    }

    @Override
    public boolean equals(Object o) {
        // As in RequestorsApiController, equality requires the same class plus equal config and
        // callback, and it throws if either field is null.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final ScoringApiController that = (ScoringApiController) o;

        if (!mConfig.equals(that.mConfig)) return false;
        return mCallback.equals(that.mCallback);
    }

    @Override
    public int hashCode() {
        int result = mConfig.hashCode();
        result = 31 * result + mCallback.hashCode();
        return result;
    }

    public void getAverageScoring(int providerId, int requestorId) {
        getScoring(providerId, requestorId, "/api/scoring/getAverageScoring/", AverageScore.class);
    }

    public void getSLAScoring(int providerId, int requestorId) {
        getScoring(providerId, requestorId, "/api/scoring/getSlaScoring/", SLAScore.class);
    }

    public void getFeedbackScoring(int providerId, int requestorId) {
        getScoring(providerId, requestorId, "/api/scoring/getFeedbackScoring/", FeedbackScoring.class);
    }

    /**
     * The raw Class tells the request which type to parse the reply into. The same apiMessage
     * string serves both as the URL path and as the tokenizer input, so the two always agree.
     */
    private void getScoring(int providerId, int requestorId, String apiMessage, Class responseClass) {
        Map<String, List> params = new HashMap<>();
        params.put("ProviderId", Collections.singletonList(providerId));
        params.put("RequestorId", Collections.singletonList(requestorId));
        // Both ids are wrapped as single-value lists because applyParams takes a map of lists.
        final String fixedParams = ApiRequest.applyParams(params, true);
        mRequestManager.addRequest(new GetCruHttpApiRequest(mConfig.getServerUrl(), apiMessage,
                HttpMethod.GET, new GetCruApiUrlParamsTokenizer(mConfig.getClientId(), mConfig.getUdid(), apiMessage, fixedParams), fixedParams, null, responseClass, null, this));
    }

    @Override
    public void onSuccess(String apiMessage, HttpStatus responseStatusCode, Object response, Object additionalParam) {
        // The reply's path is not examined, so a receiver with several scoring requests in flight
        // can tell them apart only by the runtime type of the Score.
        mCallback.resultGetScore(((Score) response));
    }

    @Override
    public void onError(HttpError exception) {
        mCallback.notifyError(exception);
    }

    public interface ScoringApiCallback extends ApiErrorCallback {
        void resultGetScore(Score score);
    }
}
