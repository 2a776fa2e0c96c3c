package com.mibetro.rest.headers;

import java.util.Map;

import org.springframework.http.HttpHeaders;

/**
 * Empty implementation of HeaderGenerator, used to
 * suppress header authorization credentials.
 *
 */

public class EmptyHeaderGenerator implements HeaderGenerator {

    /**
     * Returns null for both headers and logging data; callers must handle null.
     */
    @Override
    public HttpHeaders generateHeaders() {
        return null;
    }

    @Override
    public Map<String, String> getExtraLoggingData() {
        return null;
    }
}
