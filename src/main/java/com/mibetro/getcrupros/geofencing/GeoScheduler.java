/*
 * Replaces the current geofence tracking with tracking for a new list of clusters, blocking on the
 * Play services tasks and reporting one outcome to a Listener. schedule checks background location
 * permission, stops the current tracking through Utils, and then either reports success for an
 * empty list or starts tracking the clusters. Task failures are mapped to the Error enum from
 * their ApiException status codes.
 */
package com.mibetro.getcrupros.geofencing;

import android.content.Context;
import android.location.Location;

import com.mibetro.common.permission.LocationPermissionManager;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import timber.log.Timber;

public class GeoScheduler {
    private final Context mContext;
    /**
     * A no-op listener until setListener is called, so schedule can report results without null
     * checks.
     */
    private Listener mListener = new NullListener();

    public enum Error {
        GEOFENCE_NOT_AVAILABLE, GEOFENCE_TOO_MANY_GEOFENCES,
        GEOFENCE_TOO_MANY_PENDING_INTENTS, GEOFENCE_NO_PERMISSION,
        CANCELLED, LOCATION_NOT_RECEIVED, OTHER
    }

    public interface Listener {
        void onSuccess();
        void onError(Error error);
    }

    private static class NullListener implements Listener {
        @Override
        public void onSuccess() { }
        @Override
        public void onError(Error error) { }
    }

    public GeoScheduler(Context context) {
        // Keeps only the application context, so a passed activity is not retained.
        this.mContext = context.getApplicationContext();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void schedule(List<Cluster> clusters, Location location) throws InterruptedException {
        //WARNING: blocks on the tracking tasks, so don't call this method from main thread

        if (!LocationPermissionManager.areBackgroundLocationPermissionsGranted(mContext.getApplicationContext())) {
            Timber.e("schedule: has no permission for location");
            mListener.onError(Error.GEOFENCE_NO_PERMISSION);
            return;
        }

        Utils gcpUtils = new Utils(mContext);

        // Stopping runs first and a failure ends the call, so new clusters are started only after
        // the old tracking stopped successfully.
        Error errorReceived = waitForTaskCompletion(gcpUtils.stopTracking());
        if (errorReceived != null) {
            mListener.onError(errorReceived);
            return;
        }

        // Null and empty lists both count as success once tracking has stopped; on every path the
        // listener gets exactly one call unless the thread is interrupted.
        if (clusters == null || clusters.isEmpty()) {
            Timber.w("schedule: empty subscription list, so just wait till next update");
            mListener.onSuccess();
        } else {
            errorReceived = waitForTaskCompletion(gcpUtils.startTracking(clusters, location));
            if (errorReceived != null) {
                mListener.onError(errorReceived);
            } else {
                mListener.onSuccess();
            }
        }
    }

    /**
     * Returns null on success and the mapped error otherwise; interruption propagates to the
     * caller of schedule.
     */
    private Error waitForTaskCompletion(Task task) throws InterruptedException {
        try {
            Tasks.await(task);
            return null;
        } catch (ExecutionException ee) {
            ee.printStackTrace();
            Exception gcpError = (Exception) ee.getCause();
            return getError(gcpError);
        } catch (CancellationException ce) {
            return Error.CANCELLED;
        }
    }

    private Error getError(Exception e) {
        if (!(e instanceof ApiException)) {
            return Error.OTHER;
        }

        ApiException gcpError = (ApiException) e;
        // Only the three geofence status codes listed get their own values; any other status
        // becomes OTHER.
        switch (gcpError.getStatusCode()) {

            case GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE:
                return Error.GEOFENCE_NOT_AVAILABLE;

            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES:
                return Error.GEOFENCE_TOO_MANY_GEOFENCES;

            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS:
                return Error.GEOFENCE_TOO_MANY_PENDING_INTENTS;

            default:
                return Error.OTHER;
        }

    }

}
