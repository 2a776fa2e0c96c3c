/*
 * Header generator for GET requests whose token is computed from the query parameter string. The
 * string is URL-decoded first, so the checksum covers the decoded text. The raw params are also
 * added to the logging data.
 */
package com.mibetro.rest.headers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import org.springframework.http.HttpHeaders;

/**
 * Generates request headers with Mibetro Api token for GET HTTP requests
 *
 */
public class GetCruApiUrlParamsTokenizer extends AbsGetCruApiTokenizer<String> {


    public GetCruApiUrlParamsTokenizer(int clientId, String uuid, String alias, String params) {
        super(clientId, uuid, alias, params);
    }

    @Override
    public Map<String, String> getExtraLoggingData() {
        // The parent builds a new map on each call, so this put changes no shared state.
        Map<String, String> data = super.getExtraLoggingData();
        data.put("params", mParams);
        return data;
    }

    @Override
    public HttpHeaders generateHeaders() {
        final HttpHeaders headers = new HttpHeaders();
        String payLoad =  mParams;

        try {
            // Example: a%3Db+c%20d becomes a=b c d before hashing. If decoding fails, the raw
            // mParams is used. A null mParams makes decode throw a NullPointerException.
            payLoad = URLDecoder.decode(mParams, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        headers.set("token", generateToken(payLoad));
        AcceptLanguageAppender.putHeader(headers);
        return headers;
    }
}
