/*
 * Records a request that got an error reply: the common request data plus the server's internal
 * error code and the HTTP status, for ITracker.trackErrorResponse.
 */
package com.mibetro.rest.trackers;

import com.mibetro.rest.ServerErrorCode;

import java.util.Map;

import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

public class NetworkErrorResponse extends NetworkCommonPart {
    public final ServerErrorCode internalCode;
    public final HttpStatus httpStatus;

    public NetworkErrorResponse(String url, String apiCall, HttpMethod method, String params, Object body, Map<String, String> extraData, ServerErrorCode internalCode, HttpStatus httpStatus) {
        super(url, apiCall, method, params, body, extraData);
        this.internalCode = internalCode;
        this.httpStatus = httpStatus;
    }
}
