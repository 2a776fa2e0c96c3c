/*
 * Runs a refresh task supplied by a subclass, synchronously on the caller's thread, when the
 * network is online. doWork() clears the flag, runs mRunnable and then waits in lock(). The task,
 * or code it triggers, must call unlock(); until then the caller stays blocked unless the thread
 * is interrupted. When offline, nothing runs and doWork() returns at once.
 */
package com.mibetro.common.notification;

import android.content.Context;

import com.mibetro.domain.platform.MibetroApplication;
import com.mibetro.domain.platform.network.state.NetworkState;

import timber.log.Timber;

public abstract class AbsDataRefresher {

    private final Object LOCK = new Object();

    /**
     * Guarded by LOCK. unlock() sets it, and each doWork() resets it before running the task.
     */
    private boolean mUnlocked;

    public void doWork(Context context) {
        Timber.e("doWork() called with: context = [" + context + "]");
        NetworkState networkState = MibetroApplication.networkStateProvider().getNetworkState();
        if (networkState == NetworkState.ONLINE) {
            mRunnable.setContext(context);
            synchronized (LOCK) {
                mUnlocked = false;
            }
            mRunnable.run();
            lock();
        }
    }

    protected void lock() {
        try {
            synchronized (LOCK) {
                while (!mUnlocked) {
                    LOCK.wait();
                }
            }
        } catch (InterruptedException e) {
        }
    }

    /**
     * Wakes a single waiter; an unlock() made before lock() starts waiting is remembered.
     */
    protected void unlock() {
        synchronized (LOCK) {
            mUnlocked = true;
            LOCK.notify();
        }
    }

    protected DataRefreshRunnable mRunnable;

    public interface DataRefreshRunnable extends Runnable {

        void setContext(Context context);

    }

}
