/*
 * Fetches the list of trades with a parameterless signed GET and delivers the parsed trades to a
 * TradesApiCallback, with errors forwarded to notifyError.
 */
package com.mibetro.rest.api;

import com.mibetro.data.remote.core.ServerConfig;
import com.mibetro.domain.model.misc.Trade;
import com.mibetro.rest.ApiErrorCallback;
import com.mibetro.rest.HttpCallback;
import com.mibetro.rest.RequestManager;
import com.mibetro.rest.dto.company.ResponseGetTrades;
import com.mibetro.rest.dto.misc.HttpError;
import com.mibetro.rest.headers.GetCruApiUrlParamsTokenizer;
import com.mibetro.rest.workers.ApiRequest;
import com.mibetro.rest.workers.GetCruHttpApiRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

public class TradesApiController implements HttpCallback {

    private final RequestManager mRequestManager = RequestManager.getInstance();

    private final ServerConfig mConfig;
    private final TradesApiCallback mCallback;

    public TradesApiController(ServerConfig config, TradesApiCallback tradesApiCallback) {
        mConfig = config;
        mCallback = tradesApiCallback;
    }

    public void getTrades() {
        // The empty map still goes through applyParams, so the tokenizer and the request receive
        // the same encoded string just as they do for calls that carry parameters.
        final Map<String, List> params = new HashMap<>();
        final String fixedParams = ApiRequest.applyParams(params);
        mRequestManager.addRequest(new GetCruHttpApiRequest(mConfig.getServerUrl(),
                "/api/won/getTrades/",
                HttpMethod.GET,
                new GetCruApiUrlParamsTokenizer(mConfig.getClientId(), mConfig.getUdid(),
                        "/api/won/getTrades/", fixedParams),
                fixedParams,
                null,
                ResponseGetTrades.class,
                null,
                this));
    }

    @Override
    public void onSuccess(String apiMessage, HttpStatus responseStatusCode, Object response,
                          Object additionalParam) {
        // The cast matches the ResponseGetTrades class requested in getTrades. getTrades on the
        // response is forwarded without a null check.
        mCallback.resultGetTrades(((ResponseGetTrades) response).getTrades());
    }

    @Override
    public void onError(HttpError exception) {
        mCallback.notifyError(exception);
    }

    public interface TradesApiCallback extends ApiErrorCallback {
        void resultGetTrades(List<Trade> trades);
    }
}
