/*
 * Receives failed network calls, both error responses from the server and thrown exceptions.
 */
package com.mibetro.rest.trackers;

public interface ITracker {
    void trackErrorResponse(NetworkErrorResponse errorResponse);
    void trackNetworkException(NetworkException exception);
}
