/*
 * Sends discussion-participant requests (list, add, remove) and pro-discussion creation through
 * the shared RequestManager singleton, and routes each asynchronous reply to one
 * ParticipantsApiCallback. Each public method builds a GetCruHttpApiRequest from the server URL,
 * client id and udid held by ServerConfig. It attaches a tokenizer built from the same path and
 * either the encoded query string or the body object, and passes this controller as the
 * HttpCallback. Replies come back in onSuccess, which tells them apart by the endpoint path
 * returned as apiMessage. Because list, add and remove share one path, onSuccess further separates
 * them by the runtime type of the parsed response.
 */
package com.mibetro.rest.api;

import com.mibetro.data.remote.core.ServerConfig;
import com.mibetro.domain.model.discussion.DiscussionClientInfo;
import com.mibetro.domain.model.discussion.DiscussionInfo;
import com.mibetro.domain.model.discussion.PartnerParticipant;
import com.mibetro.domain.model.discussion.ProParticipant;
import com.mibetro.domain.model.message.Message;
import com.mibetro.rest.ApiErrorCallback;
import com.mibetro.rest.HttpCallback;
import com.mibetro.rest.RequestManager;
import com.mibetro.rest.dto.discussion.RequestCreateProDiscussion;
import com.mibetro.rest.dto.discussion.RequestUpdateParticipants;
import com.mibetro.rest.dto.discussion.ResponseCreateProDiscussion;
import com.mibetro.rest.dto.discussion.ResponseGetParticipants;
import com.mibetro.rest.dto.misc.HttpError;
import com.mibetro.rest.headers.GetCruApiBodyTokenizer;
import com.mibetro.rest.headers.GetCruApiUrlParamsTokenizer;
import com.mibetro.rest.workers.ApiRequest;
import com.mibetro.rest.workers.GetCruHttpApiRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

public class ParticipantsApiController implements HttpCallback {

    private final RequestManager mRequestManager = RequestManager.getInstance();

    private final ServerConfig mConfig;
    private final ParticipantsApiCallback mCallback;

    public ParticipantsApiController(ServerConfig config, ParticipantsApiCallback participantsApiCallback) {
        mConfig = config;
        mCallback = participantsApiCallback;
    }

    /**
     * DiscussionId is optional and is left out of the query when null, while ProviderId is always
     * sent. The string encoded by applyParams goes both to the tokenizer and to the request, so
     * both work from the same text.
     */
    public void getParticipants(Integer discussionId, int providerId) {
        Map<String, List> params = new HashMap<>();
        if (discussionId != null) {
            params.put("DiscussionId", Collections.singletonList(discussionId));
        }
        params.put("ProviderId", Collections.singletonList(providerId));
        final String fixedParams = ApiRequest.applyParams(params);
        mRequestManager.addRequest(new GetCruHttpApiRequest(mConfig.getServerUrl(), "/api/discussion/participants/",
                HttpMethod.GET, new GetCruApiUrlParamsTokenizer(mConfig.getClientId(), mConfig.getUdid(), "/api/discussion/participants/", fixedParams), fixedParams, null, ResponseGetParticipants.class, null, this));
    }

    /**
     * The same body object is given to the body tokenizer and sent as the POST body. The response
     * class is Object, so onSuccess never sees a ResponseGetParticipants here and reports
     * resultUpdateParticipants.
     */
    public void addParticipants(int providerId, int discussionId, List<Integer> proIds, List<Integer> partnerIds) {
        final RequestUpdateParticipants requestUpdateParticipants = new RequestUpdateParticipants(providerId, discussionId, proIds, partnerIds);
        mRequestManager.addRequest(new GetCruHttpApiRequest(mConfig.getServerUrl(), "/api/discussion/participants/",
                HttpMethod.POST, new GetCruApiBodyTokenizer<>(mConfig.getClientId(), mConfig.getUdid(), "/api/discussion/participants/", requestUpdateParticipants), null, requestUpdateParticipants, Object.class, null, this));
    }

    /**
     * Ids are sent as query parameters on a DELETE, and a null or empty id list is omitted rather
     * than sent empty. For example, proIds [3, 4] with an empty partnerIds sends only
     * DiscussionId, ProviderId and ProIds.
     */
    public void removeParticipants(int providerId, int discussionId, List<Integer> proIds, List<Integer> partnerIds) {
        Map<String, List> params = new HashMap<>();
        params.put("DiscussionId", Collections.singletonList(discussionId));
        params.put("ProviderId", Collections.singletonList(providerId));
        if (proIds != null && !proIds.isEmpty()) {
            params.put("ProIds", proIds);
        }
        if (partnerIds != null && !partnerIds.isEmpty()) {
            params.put("PartnerIds", partnerIds);
        }
        final String fixedParams = ApiRequest.applyParams(params);
        mRequestManager.addRequest(new GetCruHttpApiRequest(mConfig.getServerUrl(), "/api/discussion/participants/",
                HttpMethod.DELETE, new GetCruApiUrlParamsTokenizer(mConfig.getClientId(), mConfig.getUdid(), "/api/discussion/participants/", fixedParams), fixedParams, null, Object.class, null, this));
    }

    /**
     * This call uses its own path, so its reply is handled by the second case of the switch in
     * onSuccess.
     */
    public void createProDiscussion(int providerId, List<Integer> proIds, List<Integer> partnerIds) {
        final RequestCreateProDiscussion request = new RequestCreateProDiscussion(providerId, proIds, partnerIds);
        mRequestManager.addRequest(new GetCruHttpApiRequest(mConfig.getServerUrl(), "/api/discussion/createProDiscussion/",
                HttpMethod.POST, new GetCruApiBodyTokenizer<>(mConfig.getClientId(), mConfig.getUdid(), "/api/discussion/createProDiscussion/", request), null, request, ResponseCreateProDiscussion.class, null, this));
    }

    @Override
    public void onSuccess(String apiMessage, HttpStatus responseStatusCode, Object response, Object additionalParam) {
        // apiMessage is the path string given when the request was built, and a path matching
        // neither case produces no callback.
        switch (apiMessage) {
            case "/api/discussion/participants/":
                // Only the GET in getParticipants asks for ResponseGetParticipants. The POST add
                // and DELETE remove replies are parsed as Object, so they fall to the else branch
                // and are reported as an update.
                if (response != null && response instanceof ResponseGetParticipants) {
                    ResponseGetParticipants responseGetParticipants = (ResponseGetParticipants) response;
                    mCallback.resultGetParticipants(responseGetParticipants.getPros(), responseGetParticipants.getPartners());
                } else {
                    mCallback.resultUpdateParticipants();
                }
                break;
            case "/api/discussion/createProDiscussion/":
                // The cast relies on the ResponseCreateProDiscussion class requested in
                // createProDiscussion, and the getters are called without the null check used in
                // the branch above.
                ResponseCreateProDiscussion responseCreateProDiscussion = (ResponseCreateProDiscussion) response;
                mCallback.resultCreateProDiscussion(responseCreateProDiscussion.getDiscussion(), responseCreateProDiscussion.getDiscussionClientInfo(), responseCreateProDiscussion.getMessages());
                break;
        }
    }

    @Override
    public void onError(HttpError exception) {
        mCallback.notifyError(exception);
    }

    /**
     * The error path is inherited from ApiErrorCallback, whose notifyError receives every
     * HttpError passed to onError.
     */
    public interface ParticipantsApiCallback extends ApiErrorCallback {
        void resultGetParticipants(List<ProParticipant> pros, List<PartnerParticipant> partners);

        void resultUpdateParticipants();

        void resultCreateProDiscussion(DiscussionInfo discussion, DiscussionClientInfo discussionClientInfo, List<Message> messages);
    }
}
