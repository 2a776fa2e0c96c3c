/*
 * Fetches extended info for a list of providers with a GET carrying their ids as query parameters,
 * and hands the parsed provider list to a ProviderExtInfoApiCallback.
 */
package com.mibetro.rest.api;

import com.mibetro.data.remote.core.ServerConfig;
import com.mibetro.domain.model.provider.ProviderExtInfo;
import com.mibetro.rest.ApiErrorCallback;
import com.mibetro.rest.HttpCallback;
import com.mibetro.rest.RequestManager;
import com.mibetro.rest.dto.misc.HttpError;
import com.mibetro.rest.dto.provider.ResponseGetExtInfo;
import com.mibetro.rest.headers.GetCruApiUrlParamsTokenizer;
import com.mibetro.rest.workers.ApiRequest;
import com.mibetro.rest.workers.GetCruHttpApiRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

public class ProviderExtInfoApiController implements HttpCallback {

    private final RequestManager mRequestManager = RequestManager.getInstance();

    private final ServerConfig mConfig;
    private final ProviderExtInfoApiCallback mCallback;

    public ProviderExtInfoApiController(ServerConfig config, ProviderExtInfoApiCallback providerExtInfoApiCallback) {
        mConfig = config;
        mCallback = providerExtInfoApiCallback;
    }

    /**
     * The whole list is stored under the single ProviderIds key, so how multiple ids appear in the
     * URL is decided by ApiRequest.applyParams. A null list is stored as is.
     */
    public void getExtInfo(List<Integer> providerIds) {
        Map<String, List> params = new HashMap<>();
        params.put("ProviderIds", providerIds);
        final String fixedParams = ApiRequest.applyParams(params);
        mRequestManager.addRequest(new GetCruHttpApiRequest(mConfig.getServerUrl(), "/api/providers/getExtendedInfo/",
                HttpMethod.GET, new GetCruApiUrlParamsTokenizer(mConfig.getClientId(), mConfig.getUdid(), "/api/providers/getExtendedInfo/", fixedParams), fixedParams, null, ResponseGetExtInfo.class, null, this));
    }

    @Override
    public void onSuccess(String apiMessage, HttpStatus responseStatusCode, Object response, Object additionalParam) {
        // No check on apiMessage is needed, since getExtInfo is the only request sent. The cast
        // matches the ResponseGetExtInfo class given when the request was built.
        mCallback.resultGetExtInfo(((ResponseGetExtInfo) response).getProviders());
    }

    @Override
    public void onError(HttpError exception) {
        mCallback.notifyError(exception);
    }

    public interface ProviderExtInfoApiCallback extends ApiErrorCallback {
        void resultGetExtInfo(List<ProviderExtInfo> providers);
    }
}
