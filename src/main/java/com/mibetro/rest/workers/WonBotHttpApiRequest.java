/*
 * HttpApiRequest that always reads responses as String and sends through
 * WonBotRestTemplateBuilder. Its success mapping depends on the status: 302 gives the Location
 * header as the body, 204 an empty string, and any other status the response text. Retries,
 * cancellation and error mapping are all inherited.
 */
package com.mibetro.rest.workers;

import com.mibetro.rest.HttpCallback;
import com.mibetro.rest.headers.HeaderGenerator;
import com.mibetro.rest.transport.AbsRestTemplateBuilder;
import com.mibetro.rest.transport.WonBotRestTemplateBuilder;

import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

public class WonBotHttpApiRequest extends HttpApiRequest {

    public WonBotHttpApiRequest(String url,
                                String apiCall,
                                HttpMethod method,
                                HeaderGenerator headerGenerator,
                                String params,
                                Object body,
                                Object additionalData,
                                HttpCallback callback) {
        super(url, apiCall, method, headerGenerator, params, body, String.class, additionalData, callback);
    }

    @Override
    protected AbsRestTemplateBuilder getRestTemplateBuilder() {
        return new WonBotRestTemplateBuilder();
    }

    @Override
    protected Response getSuccessResponse(ResponseEntity responseEntity) {
        // An empty string, not null, is the body a 204 returns.
        Object body = "";
        // A 302 only reaches here when the template did not follow the redirect, so the target is
        // handed to the caller instead.
        switch (responseEntity.getStatusCode()) {
            case FOUND:
                try {
                    // getFirst returns null when the header is absent, so a 302 without Location
                    // yields a null body.
                    body = responseEntity.getHeaders().getFirst("Location");
                } catch (Exception ignore) {
                }
                break;

            case NO_CONTENT:
                break;

            default:
                body = responseEntity.getBody();
                break;
        }
        return new ApiRequest.Response(body, responseEntity.getStatusCode(), ApiResponse.ResponseStatus.SUCCESS);
    }
}
