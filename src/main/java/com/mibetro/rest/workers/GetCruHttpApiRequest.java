/*
 * HttpApiRequest variant that sends through GetCruRestTemplateBuilder and reports every exchange
 * that returns normally as SUCCESS, keeping the deserialized body and the status code. All
 * constructor arguments pass straight to HttpApiRequest, so URL building, retries, cancellation
 * and error mapping all come from there.
 */
package com.mibetro.rest.workers;

import com.mibetro.rest.HttpCallback;
import com.mibetro.rest.headers.HeaderGenerator;
import com.mibetro.rest.transport.AbsRestTemplateBuilder;
import com.mibetro.rest.transport.GetCruRestTemplateBuilder;

import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

public class GetCruHttpApiRequest extends HttpApiRequest {

    public GetCruHttpApiRequest(String url,
                                String apiCall,
                                HttpMethod method,
                                HeaderGenerator headerGenerator,
                                String params,
                                Object body,
                                Class responseType,
                                Object additionalData,
                                HttpCallback callback) {
        super(url, apiCall, method, headerGenerator, params, body, responseType, additionalData, callback);
    }

    @Override
    protected AbsRestTemplateBuilder getRestTemplateBuilder() {
        // Called from HttpApiRequest's field initializer, before this constructor's body runs, so
        // it must not read instance fields.
        return new GetCruRestTemplateBuilder();
    }

    @Override
    protected ApiRequest.Response getSuccessResponse(ResponseEntity responseEntity) {
        return new ApiRequest.Response(responseEntity.getBody(), responseEntity.getStatusCode(), ApiResponse.ResponseStatus.SUCCESS);
    }
}
