/*
 * Same text-only client, but its string converter defaults to UTF-8 instead of Spring's
 * ISO-8859-1; factory, timeouts and interceptors are inherited.
 */
package com.mibetro.rest.transport;

import java.nio.charset.Charset;
import java.util.Collections;

import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;

public class WonBotRestTemplateUTF8Builder extends WonBotRestTemplateBuilder {
    @Override
    protected void setMessageConverters() {
        mRestTemplate.setMessageConverters(Collections.<HttpMessageConverter<?>>singletonList(new StringHttpMessageConverter(Charset.forName("UTF-8")) ));
    }
}
