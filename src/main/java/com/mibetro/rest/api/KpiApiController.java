/*
 * Fetches the KPI of one provider and delivers it as a Kpi model object to a callback. getKPI
 * encodes the provider id as a parameter string, signs it with a URL-params tokenizer built from
 * the configured client id and udid, and queues a GET on the shared RequestManager. The manager
 * reports back through onSuccess or onError, which unwrap the KpiResponse or pass the HttpError to
 * the KpiApiCallback. Each call queues one request, and every reply reaches the same callback, so
 * overlapping calls for different providers are not told apart here.
 */
package com.mibetro.rest.api;

import android.content.Context;

import com.mibetro.data.remote.core.ServerConfig;
import com.mibetro.domain.model.provider.Kpi;
import com.mibetro.rest.ApiErrorCallback;
import com.mibetro.rest.HttpCallback;
import com.mibetro.rest.RequestManager;
import com.mibetro.rest.dto.KpiResponse;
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

public class KpiApiController implements HttpCallback {

    public interface KpiApiCallback extends ApiErrorCallback {
        void resultGetKPI(Kpi kpi);
    }

    private final ServerConfig mConfig;
    private final KpiApiCallback mCallback;
    private final RequestManager mRequestManager = RequestManager.getInstance();

    public KpiApiController(ServerConfig config, KpiApiCallback callback) {
        mConfig = config;
        mCallback = callback;
    }

    public void getKPI(int providerId, @Deprecated Context context) {
        Map<String, List> params = new HashMap<>();
        // Parameter values are lists, so the single id is wrapped in a one-element list;
        // applyParams turns the map into the string that is both signed and sent.
        params.put("ProviderId", Collections.singletonList(providerId));
        String httpBody = ApiRequest.applyParams(params);

        // The same path string is given to the request and to the tokenizer, so the signature
        // covers the endpoint being called.
        mRequestManager.addRequest(
                new GetCruHttpApiRequest(
                        mConfig.getServerUrl(),
                        "/api/clientProviders/getKPI/",
                        HttpMethod.GET,
                        new GetCruApiUrlParamsTokenizer(
                                mConfig.getClientId(),
                                mConfig.getUdid(),
                                "/api/clientProviders/getKPI/",
                                httpBody
                        ),
                        httpBody,
                        null,
                        KpiResponse.class,
                        null,
                        this)
        );
    }

    @Override
    public void onSuccess(String apiName, HttpStatus status, Object result, Object data) {
        // The cast relies on KpiResponse.class being the declared response type; the Kpi is
        // forwarded exactly as getKpi returns it.
        mCallback.resultGetKPI(((KpiResponse) result).getKpi());
    }

    @Override
    public void onError(HttpError error) {
        mCallback.notifyError(error);
    }
}
