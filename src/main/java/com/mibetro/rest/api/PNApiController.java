/*
 * Registers the client's push token with the server. updatePAToken wraps the token in a request
 * object, signs it with a body tokenizer built from the configured client id and udid, and queues
 * a POST on the shared RequestManager singleton. The reply carries no data, so onSuccess only
 * signals completion, and onError forwards the HttpError to the PNApiCallback.
 */
package com.mibetro.rest.api;

import com.mibetro.data.remote.core.ServerConfig;
import com.mibetro.rest.ApiErrorCallback;
import com.mibetro.rest.HttpCallback;
import com.mibetro.rest.RequestManager;
import com.mibetro.rest.dto.misc.HttpError;
import com.mibetro.rest.dto.user.RequestUpdatePAToken;
import com.mibetro.rest.headers.GetCruApiBodyTokenizer;
import com.mibetro.rest.workers.GetCruHttpApiRequest;

import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

public class PNApiController implements HttpCallback {

    public interface PNApiCallback extends ApiErrorCallback {
        void resultUpdatePAToken();
    }

    private final ServerConfig mConfig;
    private final PNApiCallback mCallback;
    private final RequestManager mRequestManager = RequestManager.getInstance();

    public PNApiController(ServerConfig config, PNApiCallback callback) {
        mConfig = config;
        mCallback = callback;
    }

    public void updatePAToken(String token) {
        // The same body instance is signed by the tokenizer and sent as the request body.
        final RequestUpdatePAToken body = new RequestUpdatePAToken(token);

        mRequestManager.addRequest(
                new GetCruHttpApiRequest(
                        mConfig.getServerUrl(),
                        "/api/client/updatePAToken/",
                        HttpMethod.POST,
                        new GetCruApiBodyTokenizer<>(
                                mConfig.getClientId(),
                                mConfig.getUdid(),
                                "/api/client/updatePAToken/",
                                body
                        ),
                        null,
                        body,
                        Object.class,
                        null,
                        this)
        );
    }

    @Override
    public void onSuccess(String apiName, HttpStatus status, Object result, Object data) {
        // Any success is reported as done, whatever the status or result.
        mCallback.resultUpdatePAToken();
    }

    @Override
    public void onError(HttpError error) {
        mCallback.notifyError(error);
    }
}
