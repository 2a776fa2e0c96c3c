/*
 * Fetches the active work-order discussions from the server and reports them to the
 * ActiveWoDiscussionsApiCallback given at construction. getDiscussions builds the query string,
 * pairs it with a URL-params tokenizer and hands the request to the shared RequestManager, with
 * this controller as the HttpCallback. onSuccess treats HTTP 204 as "no changes"; any other
 * success is read as a discussion list plus a new hash, which the caller can pass back into the
 * next getDiscussions call.
 */
package com.mibetro.rest.api;

import androidx.annotation.NonNull;

import com.mibetro.data.remote.core.ServerConfig;
import com.mibetro.domain.model.geofencing.DiscussionWOIdInfo;
import com.mibetro.rest.ApiErrorCallback;
import com.mibetro.rest.HttpCallback;
import com.mibetro.rest.RequestManager;
import com.mibetro.rest.dto.discussion.ResponseGetActiveDiscussions;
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

public class ActiveWoApiController implements HttpCallback {
    @NonNull
    private final ServerConfig mConfig;
    @NonNull
    private final ActiveWoDiscussionsApiCallback mCallback;
    @NonNull
    private final RequestManager mRequestManager = RequestManager.getInstance();

    public ActiveWoApiController(@NonNull ServerConfig config, @NonNull ActiveWoDiscussionsApiCallback callback) {
        mConfig = config;
        mCallback = callback;
    }

    /**
     * Two controllers are equal when both their config and callback are equal; mRequestManager is
     * left out because every instance takes the same shared instance.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ActiveWoApiController that = (ActiveWoApiController) o;

        if (!mConfig.equals(that.mConfig)) {
            return false;
        }
        return mCallback.equals(that.mCallback);
    }

    /**
     * Combines the same two fields that equals compares, so equal controllers always produce equal
     * hash codes.
     */
    @Override
    public int hashCode() {
        int result = mConfig.hashCode();
        result = 31 * result + mCallback.hashCode();
        return result;
    }

    @Override
    public void onSuccess(@NonNull String apiMethod, HttpStatus statusCode, Object o, Object tag) {
        // A 204 response calls resultNoChanges without reading o, so nothing is cast or parsed in
        // that case.
        if (statusCode.value() == HttpStatus.NO_CONTENT.value()) {
            mCallback.resultNoChanges();
        } else {
            // Every other success status is cast to ResponseGetActiveDiscussions, which throws
            // ClassCastException if the body has a different type; the returned hash goes to the
            // callback alongside the list.
            final ResponseGetActiveDiscussions resp = (ResponseGetActiveDiscussions)o;
            mCallback.resultGetDiscussions(resp.getDiscussions(), resp.getHash());
        }
    }

    @Override
    public void onError(HttpError error) {
        mCallback.notifyError(error);
    }

    /**
     * A null mSavedHash leaves the DiscussionsHash parameter out entirely; the same value is also
     * passed as the request's tag argument.
     */
    public void getDiscussions(String mSavedHash) {
        Map<String, List<?>> params = new HashMap<String, List<?>>();
        if (mSavedHash != null) {
            params.put("DiscussionsHash", Collections.singletonList(mSavedHash));
        }
        // The same parameter string is given to the tokenizer and sent as the query, so the path
        // and parameters in both places must be changed together.
        String paramsStr = ApiRequest.applyParams(params, true);
        mRequestManager.addRequest(new GetCruHttpApiRequest(
                mConfig.getServerUrl(),
        "/api/discussion/getActiveWODiscussions/",
                HttpMethod.GET,
                new GetCruApiUrlParamsTokenizer(mConfig.getClientId(),
                        mConfig.getUdid(), "/api/discussion/getActiveWODiscussions/", paramsStr),
                paramsStr,
                null,
                ResponseGetActiveDiscussions.class,
                mSavedHash,
                this
        ));
    }

    public interface ActiveWoDiscussionsApiCallback extends ApiErrorCallback {
        void resultGetDiscussions(@NonNull List<DiscussionWOIdInfo> discussionInfos, String mSavedHash);
        void resultNoChanges();
    }
}
