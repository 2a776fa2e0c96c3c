/*
 * Each request ends in one of two calls: onSuccess with the call name, status, parsed body and
 * extra data, or onError with an HttpError.
 */
package com.mibetro.rest;

import com.mibetro.rest.dto.misc.HttpError;

import org.springframework.http.HttpStatus;

/**
 * Receives the result of one request run by a request manager: ApiResponse calls it on the main
 * thread.
 */
public interface HttpCallback {

    void onSuccess(String apiCall, HttpStatus statusCode, Object response, Object additionalData);

    void onError(HttpError error);
}
