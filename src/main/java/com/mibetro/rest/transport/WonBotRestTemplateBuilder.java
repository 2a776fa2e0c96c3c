/*
 * Sets up a client that reads and writes every body as text through a single string converter and
 * does not follow redirects. Its read timeout doubles to 40 s when ServerConfig reports the
 * hardcoded QA environment. The logging interceptor is attached.
 */
package com.mibetro.rest.transport;

import com.mibetro.data.remote.core.ServerConfig;
import com.mibetro.rest.interceptors.LoggingRequestInterceptor;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;

public class WonBotRestTemplateBuilder extends AbsRestTemplateBuilder {
    @Override
    protected void setMessageConverters() {
        mRestTemplate.setMessageConverters(Collections.<HttpMessageConverter<?>>singletonList(new StringHttpMessageConverter()));
    }

    @Override
    protected void setRequestFactory() {
        SimpleClientHttpRequestFactory requestFactory = new ClientHttpRequestFactoryImpl();
        requestFactory.setConnectTimeout(10 * 1000);
        // 40 000 ms when ServerConfig.isHardcodedQaEnvironment() is true, otherwise 20 000 ms.
        requestFactory.setReadTimeout((ServerConfig.isHardcodedQaEnvironment()? 40: 20) * 1000);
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

    /**
     * Applies the default connection setup first and then turns off automatic redirects, so a 3xx
     * response reaches the caller instead of being followed.
     */
    private static class ClientHttpRequestFactoryImpl extends SimpleClientHttpRequestFactory {
        @Override
        protected void prepareConnection(HttpURLConnection connection, String httpMethod) throws IOException {
            super.prepareConnection(connection, httpMethod);
            connection.setInstanceFollowRedirects(false);
        }
    }
}
