/*
 * Retrieves the list of providers linked to the client and passes it to a callback as
 * ProviderLimInfo objects. getIds signs an empty parameter string with a URL-params tokenizer
 * built from the configured client id and udid, and queues a GET on the shared RequestManager
 * singleton with this controller as the HttpCallback. The manager later calls onSuccess, which
 * unwraps ResponseProviderIds, or onError, which forwards the HttpError. No parameters select
 * which providers come back; the signed client identity alone scopes the result.
 */
package com.mibetro.rest.api;

import com.mibetro.data.remote.core.ServerConfig;
import com.mibetro.domain.model.provider.ProviderLimInfo;
import com.mibetro.rest.ApiErrorCallback;
import com.mibetro.rest.HttpCallback;
import com.mibetro.rest.RequestManager;
import com.mibetro.rest.dto.ResponseProviderIds;
import com.mibetro.rest.dto.misc.HttpError;
import com.mibetro.rest.headers.GetCruApiUrlParamsTokenizer;
import com.mibetro.rest.workers.ApiRequest;
import com.mibetro.rest.workers.GetCruHttpApiRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

public class MyCrusApiController implements HttpCallback {

    public interface MyCrusApiCallback extends ApiErrorCallback {
        void resultGetIds(List<ProviderLimInfo> providers);
    }

    private final ServerConfig mConfig;
    private final MyCrusApiCallback mCallback;
    private final RequestManager mRequestManager = RequestManager.getInstance();

    public MyCrusApiController(ServerConfig config, MyCrusApiCallback callback) {
        mConfig = config;
        mCallback = callback;
    }

    public void getIds() {
        Map<String, List> params = new HashMap<>();
        // The empty map is still encoded, because the tokenizer signs the encoded string and the
        // request sends that same string.
        String httpBody = ApiRequest.applyParams(params);

        // Path and tokenizer path must stay identical, since the signature is computed over the
        // endpoint string given here.
        mRequestManager.addRequest(
                new GetCruHttpApiRequest(
                        mConfig.getServerUrl(),
                        "/api/clientProviders/getIds/",
                        HttpMethod.GET,
                        new GetCruApiUrlParamsTokenizer(
                                mConfig.getClientId(),
                                mConfig.getUdid(),
                                "/api/clientProviders/getIds/",
                                httpBody
                        ),
                        httpBody,
                        null,
                        ResponseProviderIds.class,
                        null,
                        this)
        );
    }

    @Override
    public void onSuccess(String apiName, HttpStatus status, Object result, Object data) {
        // The cast relies on ResponseProviderIds.class being the declared response type; the list
        // is forwarded as getProviders returns it.
        mCallback.resultGetIds(((ResponseProviderIds) result).getProviders());
    }

    @Override
    public void onError(HttpError error) {
        mCallback.notifyError(error);
    }
}
