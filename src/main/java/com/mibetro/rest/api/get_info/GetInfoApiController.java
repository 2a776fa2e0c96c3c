/*
 * Fetches records for a list of keys with one GET request and reports the outcome to a
 * GetInfoCallback. Subclasses supply the endpoint alias, the parameter name for the keys and the
 * response class. getInfo adds the keys to the map from setAdditionalParams and turns the map into
 * a query string. It then queues the request on RequestManager, which later calls onSuccess or
 * onError on this object.
 */
package com.mibetro.rest.api.get_info;

import com.mibetro.data.remote.core.ServerConfig;
import com.mibetro.rest.ApiErrorCallback;
import com.mibetro.rest.HttpCallback;
import com.mibetro.rest.RequestManager;
import com.mibetro.rest.dto.misc.HttpError;
import com.mibetro.rest.headers.GetCruApiUrlParamsTokenizer;
import com.mibetro.rest.workers.ApiRequest;
import com.mibetro.rest.workers.GetCruHttpApiRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

public abstract class GetInfoApiController<DTO, KeyType>
        implements HttpCallback {
    private final RequestManager mRequestManager = RequestManager.getInstance();
    private final ServerConfig mConfig;
    private final GetInfoCallback<DTO> mCallback;

    protected abstract String getAlias();

    public abstract int getPageSize();

    protected abstract Class<? extends ResponseGetInfo<DTO>> getResponseType();

    protected abstract String getParamsName();

    public GetInfoApiController(ServerConfig config, GetInfoCallback<DTO> callback) {
        mConfig = config;
        mCallback = callback;
    }

    /**
     * extension point
     */
    protected Map<String, List> setAdditionalParams() {
        // Must return a new mutable map on each call. getInfo puts the keys into it, so a shared
        // map would carry keys from one call into the next, and an immutable map would throw on
        // put.
        return new HashMap<>();
    }

    public void getInfo(List<KeyType> ids) {
        final Map<String, List> params = setAdditionalParams();
        // The keys are added last, so a subclass entry under the same name is replaced.
        params.put(getParamsName(), ids);
        final String query = ApiRequest.applyParams(params);

        mRequestManager.addRequest(new GetCruHttpApiRequest(
                mConfig.getServerUrl(),
                getAlias(),
                HttpMethod.GET,
                new GetCruApiUrlParamsTokenizer(mConfig.getClientId(), mConfig.getUdid(), getAlias(), query),
                query,
                null,
                getResponseType(),
                null,
                this));
    }

    @Override
    public void onSuccess(String requestId, HttpStatus httpStatus, Object resultObj, Object customParam) {
        final ResponseGetInfo<DTO> result = (ResponseGetInfo<DTO>) resultObj;
        // Each getInfo call sends one request, so its result is always reported as last. The cast
        // assumes the response was built from getResponseType.
        mCallback.resultGetInfo(result.getData(), true);
    }

    @Override
    public void onError(HttpError error) {
        mCallback.notifyError(error);
    }

    /**
     * The class returned by getResponseType must extend this, because onSuccess casts the response
     * to it.
     */
    public static abstract class ResponseGetInfo<T> {
        protected ResponseGetInfo() {
        }

        public abstract List<T> getData();
    }

    public interface GetInfoCallback<T>
            extends ApiErrorCallback {
        /**
         * PagedGetInfoApiController ignores isLast and computes its own value for each page.
         */
        void resultGetInfo(List<T> data, boolean isLast);
    }
}
