/*
 * Header generator that sends a fixed bearer token. The constructor prefixes the access token with
 * "Bearer " once, and generateHeaders puts it as the only Authorization value in new headers.
 */
package com.mibetro.rest.headers;

import java.util.Collections;
import java.util.Map;

import org.springframework.http.HttpHeaders;

/**
  * Generates headers for ZooKeeper request
  *
  */
public class ZookeeperHeaderGenerator implements HeaderGenerator {

    private final String accessToken;

    public ZookeeperHeaderGenerator(String accessToken) {
        // A null token gives the literal string "Bearer null".
        this.accessToken = String.format("Bearer %s", accessToken);
    }

    @Override
    public HttpHeaders generateHeaders() {
        final HttpHeaders headers = new HttpHeaders();
        headers.put("Authorization", Collections.singletonList(accessToken));
        return headers;
    }


    @Override
    public Map<String, String> getExtraLoggingData() {
        // Callers get null here rather than an empty map.
        return null;
    }
}
