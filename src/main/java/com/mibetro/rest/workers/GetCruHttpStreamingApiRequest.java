/*
 * Same as GetCruHttpApiRequest, including its SUCCESS mapping of body and status. The only
 * difference is that the RestTemplate comes from GetCruStreamingRestTemplateBuilder.
 */
package com.mibetro.rest.workers;

import com.mibetro.rest.HttpCallback;
import com.mibetro.rest.headers.HeaderGenerator;
import com.mibetro.rest.transport.AbsRestTemplateBuilder;
import com.mibetro.rest.transport.GetCruStreamingRestTemplateBuilder;

import org.springframework.http.HttpMethod;

public class GetCruHttpStreamingApiRequest extends GetCruHttpApiRequest {

    public GetCruHttpStreamingApiRequest(String url,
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
        // Runs during superclass field initialization, so it just returns a new builder without
        // reading any fields.
        return new GetCruStreamingRestTemplateBuilder();
    }
}
