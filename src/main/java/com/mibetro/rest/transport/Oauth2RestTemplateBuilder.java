/*
 * Sets up a client with a Gson JSON converter and a plain-string converter, a 10 s connect and 20
 * s read timeout, and the logging interceptor; the default error handler is kept.
 */
package com.mibetro.rest.transport;

import com.mibetro.rest.GsonUtil;
import com.mibetro.rest.interceptors.LoggingRequestInterceptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

public class Oauth2RestTemplateBuilder extends AbsRestTemplateBuilder {
    @Override
    protected void setMessageConverters() {
        GsonHttpMessageConverter messageConverter = new GsonHttpMessageConverter();
        messageConverter.setGson(GsonUtil.getGson());

        // Gson comes first, so it is tried before the string converter for each type and media
        // type.
        mRestTemplate.setMessageConverters(Arrays.asList(
                messageConverter,
                new StringHttpMessageConverter()
        ));
    }

    @Override
    protected void setRequestFactory() {
        SimpleClientHttpRequestFactory requestFactory = new SimpleClientHttpRequestFactory();
        requestFactory.setConnectTimeout(10 * 1000);
        requestFactory.setReadTimeout(20 * 1000);
        mRestTemplate.setRequestFactory(requestFactory);
    }

    @Override
    protected void setInterceptors() {
        List<ClientHttpRequestInterceptor> interceptors = new ArrayList<>();
        interceptors.add(new LoggingRequestInterceptor());
        mRestTemplate.setInterceptors(interceptors);
    }

    @Override
    protected void setErrorHandler() {

    }
}
