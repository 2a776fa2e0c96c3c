/*
 * Hands out one lazily created instance and runs requests on two executors. addRequest and
 * addResponse both check the volatile closed flag first, so after shutdown() new requests and
 * newly arriving responses are dropped with a logged warning.
 */
package com.mibetro.rest;

import android.os.Handler;
import android.os.Looper;

import com.mibetro.rest.workers.ApiRequest;
import com.mibetro.rest.workers.ApiResponse;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

/**
 * The request queue of the app. Each ApiRequest runs on a worker thread (file uploads on a thread
 * of their own, so that they do not hold up the other calls); its ApiResponse is handed back with
 * addResponse and run on the main thread, where it calls the request's callback.
 * An ApiRequest equal to one still running (same call, parameters, body and callback) is not
 * queued a second time.
 * After shutdown() the instance takes no more requests and delivers no more responses;
 * cleanClosedInstance() then lets getInstance() create a new one.
 */
public class RequestManager extends AbsRequestManager {

    /**
     * Caps ordinary calls at four running at once; uploads go one at a time through uploadWorker.
     */
    private static final int NUM_WORKERS = 4;

    private static RequestManager instance;

    private final ExecutorService workers = Executors.newFixedThreadPool(NUM_WORKERS);
    private final ExecutorService uploadWorker = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Synchronized because callers add and worker threads remove. Duplicates are judged by
     * ApiRequest's equals and hashCode.
     */
    private final Set<ApiRequest> runningRequests = Collections.synchronizedSet(new HashSet<>());
    /**
     * volatile so a shutdown on one thread is seen at once by callers and worker threads.
     */
    private volatile boolean closed;

    private RequestManager() {
    }

    /**
     * Shares a lock with cleanClosedInstance(). A closed instance keeps being returned until that
     * method clears it.
     */
    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     * Drops the instance if it was shut down, so that the next getInstance() starts a new one.
     */
    public static synchronized void cleanClosedInstance() {
        if (instance != null && instance.closed) {
            instance = null;
        }
    }

    @Override
    public void addRequest(final ApiRequest request) {
        if (closed) {
            Timber.w("addRequest: manager is shut down, request dropped: %s", request);
            return;
        }
        // add returns false while an equal request is in the set. The finally block below removes
        // it, so the same request can be sent again once the first run ends, even if that run
        // threw.
        if (!runningRequests.add(request)) {
            Timber.i("addRequest: same request is already running: %s", request);
            return;
        }
        (request.isFileUploadRequest() ? uploadWorker : workers).execute(() -> {
            try {
                request.run();
            } finally {
                runningRequests.remove(request);
            }
        });
    }

    /**
     * Called on the worker thread when a request is done: its callback runs on the main thread.
     */
    public void addResponse(ApiResponse response) {
        if (closed) {
            Timber.w("addResponse: manager is shut down, response dropped");
            return;
        }
        // The ApiResponse runs as a Runnable on the main looper, and posts run in the order they
        // arrive.
        mainHandler.post(response);
    }

    public void shutdown() {
        // closed is set first so new work is refused. shutdownNow interrupts running tasks and
        // discards queued ones, whose finally blocks never run, which is why the set is cleared
        // here.
        closed = true;
        workers.shutdownNow();
        uploadWorker.shutdownNow();
        runningRequests.clear();
    }
}
