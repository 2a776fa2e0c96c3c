/*
 * Returns new headers on every call, declaring a form-encoded body and accepting only JSON.
 */
package com.mibetro.rest.headers;

import java.util.Collections;
import java.util.Map;

import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

/**
 * Generates headers for the OAuth2 token request: a form body, a JSON answer.
 */
public class Oauth2HeaderGenerator implements HeaderGenerator {

    @Override
    public HttpHeaders generateHeaders() {
        final HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        headers.setAccept(Collections.singletonList(MediaType.APPLICATION_JSON));
        return headers;
    }

    @Override
    public Map<String, String> getExtraLoggingData() {
        // Returns null rather than an empty map when there is no extra data.
        return null;
    }
}
