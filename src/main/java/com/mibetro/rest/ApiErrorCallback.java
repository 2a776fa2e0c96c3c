package com.mibetro.rest;

import com.mibetro.rest.dto.misc.HttpError;

/**
 * Base of the callbacks the api controllers hand their results to.
 */
public interface ApiErrorCallback {

    void notifyError(HttpError error);
}
