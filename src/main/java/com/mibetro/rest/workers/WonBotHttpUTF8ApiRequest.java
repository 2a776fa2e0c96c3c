/*
 * WonBotHttpApiRequest variant whose only difference is the WonBotRestTemplateUTF8Builder
 * transport. The String response type and the 302/204 success mapping are inherited unchanged.
 */
package com.mibetro.rest.workers;

import com.mibetro.rest.HttpCallback;
import com.mibetro.rest.headers.HeaderGenerator;
import com.mibetro.rest.transport.AbsRestTemplateBuilder;
import com.mibetro.rest.transport.WonBotRestTemplateUTF8Builder;

import org.springframework.http.HttpMethod;

public class WonBotHttpUTF8ApiRequest extends WonBotHttpApiRequest {
    public WonBotHttpUTF8ApiRequest(String url,
                                    String apiCall,
                                    HttpMethod method,
                                    HeaderGenerator headerGenerator,
                                    String params,
                                    Object body,
                                    Object additionalData,
                                    HttpCallback callback) {
        super(url, apiCall, method, headerGenerator, params, body, additionalData, callback);
    }

    @Override
    protected AbsRestTemplateBuilder getRestTemplateBuilder() {
        // Runs during superclass field initialization, before this class's constructor body.
        return new WonBotRestTemplateUTF8Builder();
    }

}
