package com.mibetro.rest.api;

import android.text.TextUtils;

import com.mibetro.data.remote.core.ServerConfig;
import com.mibetro.domain.bot.InternalNote;
import com.mibetro.domain.model.config.WonBotConfig;
import com.mibetro.domain.model.message.Message;
import com.mibetro.domain.model.message.PendingAction;
import com.mibetro.domain.model.visit.VisitFile;
import com.mibetro.rest.AbsRequestManager;
import com.mibetro.rest.ApiErrorCallback;
import com.mibetro.rest.GsonUtil;
import com.mibetro.rest.HttpCallback;
import com.mibetro.rest.RequestManager;
import com.mibetro.rest.dto.bot.InternalNoteHistory;
import com.mibetro.rest.dto.bot.RequestInternalNote;
import com.mibetro.rest.dto.bot.RequestSync;
import com.mibetro.rest.dto.bot.RequestVisitAttach;
import com.mibetro.rest.dto.misc.HttpError;
import com.mibetro.rest.headers.WonBotHeaderGenerator;
import com.mibetro.rest.workers.ApiRequest;
import com.mibetro.rest.workers.WonBotHttpApiRequest;
import com.mibetro.rest.workers.WonBotHttpUTF8ApiRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

import timber.log.Timber;

/**
 * One controller serves every bot call and acts as their shared callback. The WonBotConfig is
 * passed along as request args so each result can be matched to its config.
 */
public class WonBotApiController implements HttpCallback {
    private final AbsRequestManager mRequestManager;
    private final ServerConfig mConfig;
    private final WonBotApiCallback mCallback;
    private final String mWonBotSecret;

    public WonBotApiController(AbsRequestManager requestManager, ServerConfig config, WonBotApiCallback callback, String wonBotSecret) {
        mRequestManager = requestManager;
        mConfig = config;
        mCallback = callback;
        this.mWonBotSecret = wonBotSecret;
    }

    public WonBotApiController(ServerConfig config, WonBotApiCallback callback, String wonBotSecret) {
        this(RequestManager.getInstance(), config, callback, wonBotSecret);
    }

    public void sendPostRequest(String apiCall, String jsonBody, WonBotConfig wonBotConfig) {
        mRequestManager.addRequest(
            new WonBotHttpApiRequest(
                mConfig.getBotUrl(),
                apiCall,
                HttpMethod.POST,
                new WonBotHeaderGenerator(
                    mConfig.getClientId(),
                    wonBotConfig,
                    mConfig.getBotUrl(),
                    apiCall + jsonBody,
                    mWonBotSecret
                ),
                null,
                jsonBody,
                wonBotConfig,
                this
            )
        );
    }

    public void sendGetRequest(String apiCall, Map<String, List<Object>> queryParams, WonBotConfig wonBotConfig) {
        mRequestManager.addRequest(
            new WonBotHttpApiRequest(
                mConfig.getBotUrl(),
                apiCall,
                HttpMethod.GET,
                new WonBotHeaderGenerator(
                    mConfig.getClientId(),
                    wonBotConfig,
                    mConfig.getBotUrl(),
                    apiCall + ApiRequest.applyParams(queryParams, false),
                    mWonBotSecret
                ),
                ApiRequest.applyParams(queryParams, true),
                null,
                wonBotConfig,
                this
            )
        );
    }

    public void sendSyncRequest(List<PendingAction> pendingActions, List<Message> messages, String currentToken, WonBotConfig wonBotConfig) {
        String jsonBody = GsonUtil.getGson().toJson(RequestSync.customInit(pendingActions, messages, currentToken));
        postJsonString(jsonBody, "/api/workOrder/sync/", wonBotConfig);
    }

    public void addInternalNote(String text, WonBotConfig wonBotConfig) {
        String jsonBody = GsonUtil.getGson().toJson(new RequestInternalNote(text));
        postJsonString(jsonBody, "/api/internalNote", wonBotConfig);
    }

    public void attachFilesToVisit(List<VisitFile> files, int visitId, WonBotConfig wonBotConfig) {
        String jsonBody = GsonUtil.getGson().toJson(new RequestVisitAttach(files, visitId));
        postJsonString(jsonBody, "/api/workOrder/visit/attachments/", wonBotConfig);
    }

    public void getSyncStatus(List<String> ids, WonBotConfig wonBotConfig) {
        Map<String, List<Object>> queryParams = new HashMap<>();
        // All ids go under one repeated OperationIds key.
        queryParams.put("OperationIds", new ArrayList<Object>(ids));
        sendGetRequest("/api/workOrder/sync/status/", queryParams, wonBotConfig);
    }

    @Override
    public void onSuccess(String apiCall, HttpStatus statusCode, Object response, Object args) {
        Timber.d("onSuccess() called with: apiCall = [" + apiCall + "], statusCode = [" + statusCode + "], response = [" + response + "]");

        WonBotConfig config = (WonBotConfig) args;

        // 204 No Content ends the conversation and 302 Found passes on a redirect target. Any
        // other success status is treated as content, and every response is cast to String.
        switch (statusCode){
            case NO_CONTENT:
                mCallback.resultCommunicationEnd(config);
                break;
            case FOUND:
                mCallback.resultRedirect((String) response, config);
                break;
            default:
                mCallback.resultContent((String) response, config);
                break;
        }
    }

    /**
     * Never returns null: empty input, a null parse result or a missing list all give an empty
     * list.
     */
    public List<InternalNote> parseResponse(String response) {
        List<InternalNote> result = null;

        if (!TextUtils.isEmpty(response)) {
            InternalNoteHistory history = GsonUtil.getGson().fromJson(response, InternalNoteHistory.class);
            if (history != null && history.getInternalNotes() != null) {
                result = history.getInternalNotes();
            }
        }

        return result == null ? Collections.<InternalNote>emptyList() : result;
    }

    @Override
    public void onError(HttpError error) {
        mCallback.notifyError(error);
    }

    private void postJsonString(String jsonBody, String apiCall, WonBotConfig wonBotConfig) {
        WonBotHeaderGenerator headerGenerator = new WonBotHeaderGenerator(
                mConfig.getClientId(),
                wonBotConfig,
                mConfig.getBotUrl(),
                apiCall + jsonBody, mWonBotSecret
        ) {
            @Override
            public HttpHeaders generateHeaders() {
                HttpHeaders headers = super.generateHeaders();
                // Replaces any Content-Type set by the parent generator so the body is declared as
                // JSON.
                headers.put("Content-Type", Collections.singletonList("application/json"));
                return headers;
            }
        };

        // Unlike sendPostRequest, this uses the UTF8 request type, and the signed string is still
        // the path plus the JSON.
        mRequestManager.addRequest(new WonBotHttpUTF8ApiRequest(mConfig.getBotUrl(), apiCall,
                HttpMethod.POST, headerGenerator, null, jsonBody, wonBotConfig, this));
    }

    public interface WonBotApiCallback extends ApiErrorCallback {
        void resultContent(String content, WonBotConfig config);

        void resultRedirect(String url, WonBotConfig config);

        void resultCommunicationEnd(WonBotConfig config);
    }
}
