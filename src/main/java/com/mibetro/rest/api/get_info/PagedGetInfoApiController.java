/*
 * Splits a key list into pages sized by the wrapped controller and fetches them one page at a
 * time, forwarding each page's results to the outer callback. Each page becomes a Worker task on a
 * single-thread executor. A worker sends its page and then blocks on mSyncLock until resultGetInfo
 * or notifyError sets mReplied, so the next page starts only after the previous reply. An error
 * clears the pages still queued.
 */
package com.mibetro.rest.api.get_info;

import com.mibetro.rest.api.get_info.factory.AbsGetInfoFactory;
import com.mibetro.rest.dto.misc.HttpError;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PagedGetInfoApiController<DTO, KeyType>
        implements GetInfoApiController.GetInfoCallback<DTO> {
    private final BlockingDeque<Runnable> mMessageQueue = new LinkedBlockingDeque<>();

    /**
     * Zero core threads, at most one thread and an unbounded queue make the tasks run strictly one
     * after another.
     */
    private final ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(0, 1, 0, TimeUnit.MILLISECONDS, mMessageQueue);
    private final GetInfoApiController.GetInfoCallback<DTO> mCallback;
    private final GetInfoApiController<DTO, KeyType> mApi;
    private final List<KeyType> mIds = new ArrayList<>();
    private final Object mSyncLock = new Object();
    /**
     * Guarded by mSyncLock: each worker resets it before sending, and either reply method sets it.
     */
    private boolean mReplied;

    public PagedGetInfoApiController(AbsGetInfoFactory<DTO, KeyType> apiFactory, GetInfoApiController.GetInfoCallback<DTO> callback) {
        mCallback = callback;
        // Must come before create, because the factory hands its current callback to the new
        // controller, which routes every page's reply back here.
        apiFactory.setCallback(this);
        mApi = apiFactory.create();
    }

    public void getInfo(List<KeyType> ids) {
        if (ids == null || ids.isEmpty()) {
            // Nothing to fetch, so a null final result is reported at once.
            mCallback.resultGetInfo(null, true);
        } else {
            // The lock stops concurrent calls from interleaving their pages, and the loop empties
            // mIds before releasing it.
            synchronized (mIds) {
                mIds.addAll(ids);
                while (!mIds.isEmpty()) {
                    final List<KeyType> subList = mIds.subList(0, Math.min(mIds.size(), mApi.getPageSize()));
                    // The page is copied because subList is a live view that the next line removes
                    // from mIds. For example, 700 keys with a page size of 300 give pages of 300,
                    // 300 and 100. getPageSize must be positive, or mIds never shrinks.
                    mExecutor.execute(new Worker(new ArrayList<KeyType>(subList)));
                    subList.clear();
                }
            }
        }
    }

    @Override
    public void resultGetInfo(List<DTO> data, final boolean isLast) {
        // A reply counts as last only when no page is still queued. With three pages, the first
        // two replies pass false and the third passes true.
        mCallback.resultGetInfo(data, mMessageQueue.isEmpty());
        synchronized (mSyncLock) {
            mReplied = true;
            mSyncLock.notify();
        }
    }

    @Override
    public void notifyError(HttpError error) {
        if (mCallback != null) {
            mCallback.notifyError(error);
        }
        // Dropping the queued pages stops further requests after a failure.
        drainQueue();
        synchronized (mSyncLock) {
            mReplied = true;
            mSyncLock.notify();
        }
    }

    private void drainQueue() {
        mMessageQueue.clear();
    }

    private class Worker
            implements Runnable {
        public final List<KeyType> ids;

        Worker(List<KeyType> ids) {
            this.ids = ids;
        }

        @Override
        public void run() {
            // Reset before sending, so a reply that arrives during getInfo sets the flag and the
            // wait below exits at once.
            synchronized (mSyncLock) {
                mReplied = false;
            }
            mApi.getInfo(ids);

            try {
                synchronized (mSyncLock){
                    while (!mReplied) {
                        mSyncLock.wait();
                    }
                }
            } catch (InterruptedException ignored) {//непонятно, как обрабатывать.
            }
        }
    }

}
