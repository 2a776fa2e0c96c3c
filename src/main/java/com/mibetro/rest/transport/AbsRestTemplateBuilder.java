/*
 * Builds a RestTemplate in fixed steps. create() makes a new template, stores it in mRestTemplate,
 * and then runs four hooks in order: converters, request factory, interceptors and error handler.
 * Subclasses implement each hook by changing that field.
 */
package com.mibetro.rest.transport;

import org.springframework.web.client.RestTemplate;

public abstract class AbsRestTemplateBuilder {
    /**
     * Null until create() runs; every hook relies on it being set.
     */
    protected RestTemplate mRestTemplate;

    public RestTemplate create() {
        mRestTemplate = new RestTemplate();
        setMessageConverters();
        setRequestFactory();
        setInterceptors();
        setErrorHandler();
        return mRestTemplate;
    }

    protected abstract void setMessageConverters();

    protected abstract void setRequestFactory();

    protected abstract void setInterceptors();

    protected abstract void setErrorHandler();
}
