/*
 * Records a request that failed with a thrown exception, keeping the exception and a
 * ServerErrorCode next to the common request data, for ITracker.trackNetworkException.
 */
package com.mibetro.rest.trackers;

import com.mibetro.rest.ServerErrorCode;

import java.util.Map;

import org.springframework.http.HttpMethod;

public class NetworkException extends  NetworkCommonPart {
    public final Exception exception;
    public final ServerErrorCode errorCode;

    public NetworkException(String url, String apiCall, HttpMethod method, String params, Object body, Map<String, String> extraData, Exception exception, ServerErrorCode errorCode) {
        super(url, apiCall, method, params, body, extraData);
        this.exception = exception;
        this.errorCode = errorCode;
    }

}
