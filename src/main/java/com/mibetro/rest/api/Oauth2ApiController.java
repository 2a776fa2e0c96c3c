/*
 * Fetches an OAuth2 access token using the client-credentials grant and passes the token string to
 * a callback. Unlike the other controllers, it receives its request manager through the
 * constructor instead of using the RequestManager singleton. It sends the request as an
 * Oauth2HttpApiRequest, without a tokenizer. getAccessToken encodes the grant fields as a
 * form-style body and posts it to the token path. The base URL is read from preferences. onSuccess
 * extracts only the access token from ResponseGetAccessToken, and onError forwards the HttpError.
 */
package com.mibetro.rest.api;

import com.mibetro.data.local.PrefsImpl;
import com.mibetro.domain.platform.MibetroApplication;
import com.mibetro.rest.AbsRequestManager;
import com.mibetro.rest.ApiErrorCallback;
import com.mibetro.rest.HttpCallback;
import com.mibetro.rest.dto.misc.HttpError;
import com.mibetro.rest.dto.user.ResponseGetAccessToken;
import com.mibetro.rest.workers.ApiRequest;
import com.mibetro.rest.workers.Oauth2HttpApiRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

public class Oauth2ApiController implements HttpCallback {

    public interface Oauth2ApiCallback extends ApiErrorCallback {
        void resultGetAccessToken(String token);
    }

    private final AbsRequestManager mRequestManager;
    private final Oauth2ApiCallback mCallback;
    private final String mClientSecret;

    /**
     * The secret is kept for the controller's lifetime and sent with every getAccessToken call.
     */
    public Oauth2ApiController(AbsRequestManager requestManager, Oauth2ApiCallback callback, String clientSecret) {
        mRequestManager = requestManager;
        mCallback = callback;
        mClientSecret = clientSecret;
    }

    public void getAccessToken() {
        Map<String, List> params = new HashMap<>();
        // Each form field is a one-element list, and applyParams encodes the map into the string
        // sent as the POST body.
        params.put("grant_type", Collections.singletonList("client_credentials"));
        params.put("client_id", Collections.singletonList("YOUR_CLIENT_ID"));
        params.put("client_secret", Collections.singletonList(mClientSecret));

        String httpBody = ApiRequest.applyParams(params);

        mRequestManager.addRequest(
                new Oauth2HttpApiRequest(
                        new PrefsImpl(MibetroApplication.appContext()).getOAuthUrl("https://oauth.example"),
                        "/OAuth/Token",
                        HttpMethod.POST,
                        httpBody,
                        ResponseGetAccessToken.class,
                        this)
        );
    }

    @Override
    public void onSuccess(String apiName, HttpStatus status, Object result, Object data) {
        // The cast relies on ResponseGetAccessToken.class being the declared response type; fields
        // other than the access token are dropped.
        final ResponseGetAccessToken token = ((ResponseGetAccessToken) result);
        mCallback.resultGetAccessToken(token.getAccessToken());
    }

    @Override
    public void onError(HttpError error) {
        mCallback.notifyError(error);
    }
}
