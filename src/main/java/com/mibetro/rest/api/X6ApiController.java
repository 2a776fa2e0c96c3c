package com.mibetro.rest.api;

import com.mibetro.data.remote.core.ServerConfig;
import com.mibetro.domain.model.discussion.DiscussionClientInfo;
import com.mibetro.domain.model.discussion.DiscussionInfo;
import com.mibetro.rest.ApiErrorCallback;
import com.mibetro.rest.HttpCallback;
import com.mibetro.rest.RequestManager;
import com.mibetro.rest.dto.discussion.ResponseGetDiscussionByPublicId;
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

/**
 * Always uses the RequestManager singleton, so it cannot be given another manager.
 */
public class X6ApiController implements HttpCallback {

    private final RequestManager mRequestManager = RequestManager.getInstance();
    private final ServerConfig mConfig;
    private final X6ApiCallback mCallback;

    public X6ApiController(ServerConfig config, X6ApiCallback callback) {
        mConfig = config;
        mCallback = callback;
    }

    public void getDiscussionByPublicId(String publicId) {
        Map<String, List> queryParams = new HashMap<>();
        queryParams.put("PublicId",
                Collections.singletonList(publicId));
        // The same query string is signed by the tokenizer and appended to the request, so the two
        // must stay identical.
        String queryString = ApiRequest.applyParams(queryParams);

        mRequestManager.addRequest(new GetCruHttpApiRequest(mConfig.getServerUrl(),
                "/api/discussion/getDiscussionByPublicId/", HttpMethod.GET,
                new GetCruApiUrlParamsTokenizer(mConfig.getClientId(), mConfig.getUdid(),
                        "/api/discussion/getDiscussionByPublicId/", queryString),
                queryString, null, ResponseGetDiscussionByPublicId.class, null, this));
    }

    @Override
    public void onSuccess(String apiCall, HttpStatus statusCode, Object response, Object args) {
        ResponseGetDiscussionByPublicId res = (ResponseGetDiscussionByPublicId) response;
        // Casts the response without a null check, so a success with an empty body would throw
        // here.
        mCallback.resultGetDiscussionByPublicId(res.getDiscussionInfo(),
                res.getDynamicInfo(), res.getProviderId());
    }

    @Override
    public void onError(HttpError error) {
        mCallback.notifyError(error);
    }

    public interface X6ApiCallback extends ApiErrorCallback {
        void resultGetDiscussionByPublicId(DiscussionInfo discussionInfo,
                DiscussionClientInfo dynamicInfo, int providerId);
    }
}
