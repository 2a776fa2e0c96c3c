/*
 * Requests the requestor list for one provider and passes the parsed requestors to a
 * RequestorsApiCallback. Equality is defined by the config and callback, so two controllers built
 * with the same pair compare equal and hash alike.
 */
package com.mibetro.rest.api;

import com.mibetro.data.remote.core.ServerConfig;
import com.mibetro.domain.model.scoring.Requestor;
import com.mibetro.rest.ApiErrorCallback;
import com.mibetro.rest.HttpCallback;
import com.mibetro.rest.RequestManager;
import com.mibetro.rest.dto.misc.HttpError;
import com.mibetro.rest.dto.requestor.ResponseGetForProvider;
import com.mibetro.rest.headers.GetCruApiUrlParamsTokenizer;
import com.mibetro.rest.workers.ApiRequest;
import com.mibetro.rest.workers.GetCruHttpApiRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

public class RequestorsApiController implements HttpCallback {

    private final RequestManager mRequestManager = RequestManager.getInstance();

    private final ServerConfig mConfig;
    private final RequestorsApiCallback mCallback;

    public RequestorsApiController(ServerConfig config, RequestorsApiCallback requestorsApiCallback) {
        mConfig = config;
        mCallback = requestorsApiCallback;
    }

    /**
     * Two controllers are equal only when they are of the same class and their mConfig and
     * mCallback are equal. Both fields must be non-null, or the equals calls throw.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final RequestorsApiController that = (RequestorsApiController) o;

        if (!mConfig.equals(that.mConfig)) return false;
        return mCallback.equals(that.mCallback);
    }

    @Override
    public int hashCode() {
        // The hash is combined with the usual multiply-by-31 scheme over the same two fields used
        // by equals, keeping it consistent with equals.
        int result = mConfig.hashCode();
        result = 31 * result + mCallback.hashCode();
        return result;
    }

    public void getForProvider(int providerId) {
        Map<String, List> params = new HashMap<>();
        params.put("ProviderId", Collections.singletonList(providerId));
        // This call uses the two-argument applyParams with true, as ScoringApiController does,
        // whereas the participants and trades calls use the one-argument form.
        final String fixedParams = ApiRequest.applyParams(params, true);
        mRequestManager.addRequest(new GetCruHttpApiRequest(mConfig.getServerUrl(), "/api/scoring/getRequestorList/",
                HttpMethod.GET, new GetCruApiUrlParamsTokenizer(mConfig.getClientId(), mConfig.getUdid(), "/api/scoring/getRequestorList/", fixedParams), fixedParams, null, ResponseGetForProvider.class, null, this));
    }

    @Override
    public void onSuccess(String apiMessage, HttpStatus responseStatusCode, Object response, Object additionalParam) {
        // The cast matches the ResponseGetForProvider class requested in getForProvider.
        // getRequestors is passed on without a null check.
        mCallback.resultGetForProvider(((ResponseGetForProvider) response).getRequestors());
    }

    @Override
    public void onError(HttpError exception) {
        mCallback.notifyError(exception);
    }

    public interface RequestorsApiCallback extends ApiErrorCallback {
        void resultGetForProvider(List<Requestor> requestors);
    }
}
