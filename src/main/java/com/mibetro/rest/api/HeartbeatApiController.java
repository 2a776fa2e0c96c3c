/*
 * Asks the server for its current date-time and hands the value to a callback. getDateTime builds
 * an empty parameter string and signs it with a URL-params tokenizer keyed by the configured
 * client id and udid. It then queues a GET on the shared RequestManager singleton, passing this
 * controller as the HttpCallback. The manager later calls onSuccess or onError, and each forwards
 * to the HeartbeatApiCallback given at construction.
 */
package com.mibetro.rest.api;

import com.mibetro.data.remote.core.ServerConfig;
import com.mibetro.rest.ApiErrorCallback;
import com.mibetro.rest.HttpCallback;
import com.mibetro.rest.RequestManager;
import com.mibetro.rest.dto.ResponseGetDateTime;
import com.mibetro.rest.dto.misc.HttpError;
import com.mibetro.rest.headers.GetCruApiUrlParamsTokenizer;
import com.mibetro.rest.workers.ApiRequest;
import com.mibetro.rest.workers.GetCruHttpApiRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

public class HeartbeatApiController implements HttpCallback {

    public interface HeartbeatApiCallback extends ApiErrorCallback {
        /**
         * Receives the long returned by ResponseGetDateTime.getDateTime, passed on unchanged.
         */
        void resultGetDateTime(long value);
    }

    private final ServerConfig mConfig;
    private final HeartbeatApiCallback mCallback;
    private final RequestManager mRequestManager = RequestManager.getInstance();

    public HeartbeatApiController(ServerConfig config, HeartbeatApiCallback callback) {
        mConfig = config;
        mCallback = callback;
    }

    public void getDateTime() {
        // No query parameters are sent, but the empty map still goes through applyParams so that
        // the tokenizer signs the very string passed as the request's body argument.
        Map<String, List> params = new HashMap<>();
        String httpBody = ApiRequest.applyParams(params);

        mRequestManager.addRequest(
                new GetCruHttpApiRequest(
                        mConfig.getServerUrl(),
                        "/api/heartbeat/getDateTime/",
                        HttpMethod.GET,
                        new GetCruApiUrlParamsTokenizer(
                                mConfig.getClientId(),
                                mConfig.getUdid(),
                                "/api/heartbeat/getDateTime/",
                                httpBody
                        ),
                        httpBody,
                        null,
                        ResponseGetDateTime.class,
                        null,
                        this)
        );
    }

    @Override
    public void onSuccess(String apiName, HttpStatus status, Object result, Object data) {
        // The cast has no type check; it relies on ResponseGetDateTime.class being the response
        // type declared in getDateTime.
        mCallback.resultGetDateTime(((ResponseGetDateTime) result).getDateTime());
    }

    @Override
    public void onError(HttpError error) {
        mCallback.notifyError(error);
    }
}
