package com.mibetro.rest.headers;

import java.util.Map;

import org.springframework.http.HttpHeaders;

/**
 * Helper interface to generate headers for server requests
 *
 */
public interface HeaderGenerator {

    /**
     * Generates headers with some info - token, etc..
     *
     * @return headers
     */
    HttpHeaders generateHeaders();

    /**
     * Get headers data as text for logging
     *
     * @return exportable data
     */
    Map<String, String> getExtraLoggingData();
}
