/*
 * Callers hand over an ApiRequest; each subclass decides where it runs.
 */
package com.mibetro.rest;

import com.mibetro.rest.workers.ApiRequest;

/**
 * Runs the requests of the api controllers.
 */
public abstract class AbsRequestManager {

    public abstract void addRequest(ApiRequest request);
}
