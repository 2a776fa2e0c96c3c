/*
 * Drives a two-step login against the server. requestId posts a login and identity type and
 * receives an int id. verify then posts that id with a password and a callback string. Both steps
 * send a request object as a POST body, signed by a body tokenizer built from the configured
 * client id and udid, and queue it on the shared RequestManager. Because both replies arrive at
 * one onSuccess, it dispatches on the endpoint path to call the matching LoginApiCallback method,
 * while every failure goes to notifyError.
 */
package com.mibetro.rest.api;

import com.mibetro.data.remote.core.ServerConfig;
import com.mibetro.rest.ApiErrorCallback;
import com.mibetro.rest.HttpCallback;
import com.mibetro.rest.RequestManager;
import com.mibetro.rest.dto.misc.HttpError;
import com.mibetro.rest.dto.user.login.RequestRequestId;
import com.mibetro.rest.dto.user.login.RequestVerify;
import com.mibetro.rest.dto.user.login.ResponseRequestId;
import com.mibetro.rest.headers.GetCruApiBodyTokenizer;
import com.mibetro.rest.workers.GetCruHttpApiRequest;

import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

public class LoginApiController implements HttpCallback {

    public interface LoginApiCallback extends ApiErrorCallback {
        /**
         * Receives the id from ResponseRequestId; verify takes it back as a String, so callers
         * convert it between the two steps.
         */
        void resultRequestId(int id);
        void resultVerify();
    }

    private final ServerConfig mConfig;
    private final LoginApiCallback mCallback;
    private final RequestManager mRequestManager = RequestManager.getInstance();

    public LoginApiController(ServerConfig config, LoginApiCallback callback) {
        mConfig = config;
        mCallback = callback;
    }

    public void requestId(String login, int identityType) {
        RequestRequestId body = new RequestRequestId(login, identityType);

        // Unlike the GET controllers, the string-body slot is null and the request object goes in
        // the next slot, the same object the tokenizer signs.
        mRequestManager.addRequest(
                new GetCruHttpApiRequest(
                        mConfig.getServerUrl(),
                        "/api/client/requestId/",
                        HttpMethod.POST,
                        new GetCruApiBodyTokenizer<>(
                                mConfig.getClientId(),
                                mConfig.getUdid(),
                                "/api/client/requestId/",
                                body
                        ),
                        null,
                        body,
                        ResponseRequestId.class,
                        null,
                        this)
        );
    }

    /**
     * The callback argument travels inside the request body; it is not the LoginApiCallback that
     * receives the result.
     */
    public void verify(String id, String password, String callback) {
        RequestVerify body = new RequestVerify(id, password, callback);

        // Object.class is the response type because success of this step is reported with no
        // payload.
        mRequestManager.addRequest(
                new GetCruHttpApiRequest(
                        mConfig.getServerUrl(),
                        "/api/client/verify/",
                        HttpMethod.POST,
                        new GetCruApiBodyTokenizer<>(
                                mConfig.getClientId(),
                                mConfig.getUdid(),
                                "/api/client/verify/",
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
        // A switch on a String compares with equals, so it matches the literal paths used when
        // queuing; a null apiName would throw NullPointerException, and an unknown path is ignored
        // without any callback.
        switch (apiName) {
            case "/api/client/requestId/":
                mCallback.resultRequestId(((ResponseRequestId) result).getId());
                break;
            case "/api/client/verify/":
                mCallback.resultVerify();
                break;
        }
    }

    @Override
    public void onError(HttpError error) {
        mCallback.notifyError(error);
    }
}
