/*
 * Holds one process-wide ITracker in a static field. Until setTracker is called, getTracker
 * returns a tracker that ignores both kinds of event, so reporting code can call it without
 * checks.
 */
package com.mibetro.rest.trackers;

public class TrackerManager {

    private static ITracker tracker = new NullTracker();

    public static ITracker getTracker() {
        return tracker;
    }

    public static void setTracker(ITracker value) {
        tracker = value;
    }

    private static class NullTracker implements ITracker {
        @Override
        public void trackErrorResponse(NetworkErrorResponse errorResponse) {
        }

        @Override
        public void trackNetworkException(NetworkException exception) {
        }
    }
}
