/*
 * Runs each request synchronously on the caller's thread, with none of RequestManager's queueing,
 * duplicate check or shutdown state.
 */
package com.mibetro.rest;

import com.mibetro.rest.workers.ApiRequest;

/**
 * Used by the offline sync, which already runs on a worker thread: the request runs at once in the
 * calling thread. Its response still goes through RequestManager.addResponse to the main thread,
 * so the caller waits for the callback (for example with a CountDownLatch) without blocking it.
 */
public class OfflineSyncRequestManager extends AbsRequestManager {

    @Override
    public void addRequest(ApiRequest request) {
        // Blocks until the request finishes; an exception thrown by run() reaches the caller.
        request.run();
    }
}
