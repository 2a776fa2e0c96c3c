/*
 * Header generator for requests with a body. It serializes mParams to JSON with the shared Gson,
 * builds the token from that text, sets it as the "token" header and appends Accept-Language.
 */
package com.mibetro.rest.headers;

import com.mibetro.rest.GsonUtil;

import org.springframework.http.HttpHeaders;

/**
 * Generates request headers with Mibetro Api token for POST/PUT HTTP requests
 */
public class GetCruApiBodyTokenizer<T> extends AbsGetCruApiTokenizer<T> {

    public  GetCruApiBodyTokenizer(int clientId, String uuid, String alias, T params) {
        super(clientId, uuid, alias, params);
    }

    @Override
    public HttpHeaders generateHeaders() {
        final HttpHeaders headers = new HttpHeaders();
        // Null params give a null payload, which generateToken treats like an empty body, leaving
        // the checksum field blank.
        final String payLoad =  (mParams != null) ? GsonUtil.getGson().toJson(mParams) : null;
        headers.set("token", generateToken(payLoad));
        AcceptLanguageAppender.putHeader(headers);
        return headers;
    }
}
