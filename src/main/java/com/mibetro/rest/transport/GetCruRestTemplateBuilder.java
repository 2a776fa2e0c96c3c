/*
 * Sets up a JSON client with a Gson-based converter plus form and resource converters. Connections
 * use a plain URL-connection factory with a 10 s connect and 20 s read timeout, and the logging
 * interceptor is attached. The error handler hook is left empty, so RestTemplate keeps its default
 * handler.
 */
package com.mibetro.rest.transport;

import com.mibetro.rest.GsonUtil;
import com.mibetro.rest.interceptors.LoggingRequestInterceptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.ResourceHttpMessageConverter;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

public class GetCruRestTemplateBuilder extends AbsRestTemplateBuilder {

    @Override
    protected void setMessageConverters() {
        GsonHttpMessageConverter messageConverter = new GsonHttpMessageConverter();
        messageConverter.setGson(GsonUtil.getGson());

        // A list of its own: RestTemplate keeps the list it is given, and two more converters are added to it
        mRestTemplate.setMessageConverters(new ArrayList<>(Collections.singletonList(messageConverter)));
        // The form converter handles multipart and form bodies, and the resource converter reads
        // and writes Resource values.
        mRestTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        mRestTemplate.getMessageConverters().add(new ResourceHttpMessageConverter());
    }

    @Override
    protected void setRequestFactory() {
        SimpleClientHttpRequestFactory requestFactory = new SimpleClientHttpRequestFactory();
        // Timeouts are in milliseconds: 10 000 for connect and 20 000 for read.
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
