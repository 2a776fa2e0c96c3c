package com.mibetro.rest;

import com.mibetro.rest.dto.misc.HttpError;

/**
 * Base of the callbacks the api controllers hand their results to.
 */
public interface ApiErrorCallback {

    /**
     * Callbacks that report errors through methods of their own (RefreshMessagesMacro.Callback) need not take it.
     */
    default void notifyError(HttpError error) {
    }
}
