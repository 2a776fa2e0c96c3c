/*
 * Checks whether a given server URL answers, by sending a HEAD request through RequestManager
 * without ServerConfig or signed headers. Both outcomes are logged with Timber and then forwarded
 * unchanged to the HttpCallback supplied by the caller.
 */
package com.mibetro.rest.api;

import com.mibetro.rest.HttpCallback;
import com.mibetro.rest.RequestManager;
import com.mibetro.rest.dto.misc.HttpError;
import com.mibetro.rest.headers.EmptyHeaderGenerator;
import com.mibetro.rest.workers.GetCruHttpApiRequest;

import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

import timber.log.Timber;

public class ServerAvailabilityApiController implements HttpCallback {

    private final RequestManager mRequestManager = RequestManager.getInstance();

    private final HttpCallback mCallback;

    public ServerAvailabilityApiController(HttpCallback callback) {
        mCallback = callback;
    }

    public void pingServer(String alternateServerUrl) {
        // The path and parameters are empty, with no body, no response class and no
        // additionalParam. Only the status and error outcome carry information.
        mRequestManager.addRequest(new GetCruHttpApiRequest(alternateServerUrl, "", HttpMethod.HEAD, new EmptyHeaderGenerator(), "", null, null, null, this));
    }

    @Override
    public void onSuccess(String apiMessage, HttpStatus responseStatusCode, Object response, Object additionalParam) {
        Timber.d("onSuccess() called with: apiCall = [" + apiMessage + "], statusCode = [" + responseStatusCode + "], response = [" + response + "], additionalData = [" + additionalParam + "]");
        // All four arguments are passed through as received, so the caller sees exactly what this
        // controller saw.
        mCallback.onSuccess(apiMessage, responseStatusCode, response, additionalParam);
    }

    @Override
    public void onError(HttpError exception) {
        Timber.d("onError() called with: error = [" + exception + "]");
        mCallback.onError(exception);
    }

}
