/*
 * HttpApiRequest for OAuth2 calls. It always uses an Oauth2HeaderGenerator, no query string and no
 * additional data, takes its body as a String, and sends through Oauth2RestTemplateBuilder. An
 * exchange that returns normally becomes SUCCESS with the deserialized body and status.
 */
package com.mibetro.rest.workers;

import com.mibetro.rest.HttpCallback;
import com.mibetro.rest.headers.Oauth2HeaderGenerator;
import com.mibetro.rest.transport.AbsRestTemplateBuilder;
import com.mibetro.rest.transport.Oauth2RestTemplateBuilder;

import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

public class Oauth2HttpApiRequest extends HttpApiRequest {

    public Oauth2HttpApiRequest(String url,
                                String apiCall,
                                HttpMethod method,
                                String body,
                                Class responseType,
                                HttpCallback callback) {
        // Null params means no "?" is appended, and the null additionalData reaches the callback
        // as null.
        super(url, apiCall, method, new Oauth2HeaderGenerator(), null, body, responseType, null, callback);
    }

    @Override
    protected AbsRestTemplateBuilder getRestTemplateBuilder() {
        return new Oauth2RestTemplateBuilder();
    }

    @Override
    protected ApiRequest.Response getSuccessResponse(ResponseEntity responseEntity) {
        return new ApiRequest.Response(responseEntity.getBody(), responseEntity.getStatusCode(), ApiResponse.ResponseStatus.SUCCESS);
    }
}
