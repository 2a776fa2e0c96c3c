/*
 * Variant of the JSON client that writes request bodies straight to the connection instead of
 * buffering them in memory first. No interceptors are set, because RestTemplate would otherwise
 * wrap the factory in its buffering intercepting factory.
 */
package com.mibetro.rest.transport;

import org.springframework.http.client.SimpleClientHttpRequestFactory;

public class GetCruStreamingRestTemplateBuilder extends GetCruRestTemplateBuilder {
    @Override
    protected void setRequestFactory() {
        SimpleClientHttpRequestFactory requestFactory = new SimpleClientHttpRequestFactory();
        requestFactory.setConnectTimeout(10 * 1000);
        requestFactory.setReadTimeout(20 * 1000);
        // Without buffering, a progress-counting resource is read as its bytes are sent.
        requestFactory.setBufferRequestBody(false);
        mRestTemplate.setRequestFactory(requestFactory);
    }

    @Override
    protected void setInterceptors() {
        //Do nothing
    }
}
