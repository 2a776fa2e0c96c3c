package com.mibetro.getcrupros.geofencing;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.util.Pair;

import com.mibetro.domain.platform.MibetroApplication;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * zoneId is of format:
 * {lat}_{lng}
 * Geofences coordinates are rounded to 8 symbols after the comma.
 */
public class Utils {
    /**
     * Appended to ids of clusters with only visits; parsing drops it because split on '_' keeps
     * only the first two parts.
     */
    static final String VISITS_MARK = "_visits";
    /**
     * Request id of the ring zone; negative so it cannot collide with a lat_lng id.
     */
    static final String TECHNICAL_GEO_ZONE_ID = "-1";
    private final Context mContext;

    public Utils(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Ids come from coordinates, so two clusters with the same center get the same id.
     */
    public static String getGeofenceId(double lattitude, double longitude) {
        NumberFormat format = getCoordinatesFormatter();
        // def value for geozone id is the text value
        return format.format(lattitude) + "_" + format.format(longitude);
    }

    /**
     * Expects at least two '_' parts; the technical id "-1" has one and would throw
     * ArrayIndexOutOfBoundsException. A parse failure leaves 0,0.
     */
    public static Pair<Double, Double> getCoordinatesFromGeofenceId(String geofenceId) {
        Pair<Double, Double> res;
        String[] split = geofenceId.split("_");
        NumberFormat format = getCoordinatesFormatter();
        double lattitude = 0;
        double longitude = 0;
        try {
            lattitude = format.parse(split[0]).doubleValue();
            longitude = format.parse(split[1]).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        res = new Pair<>(lattitude, longitude);
        return res;
    }

    /**
     * Round trip through the coordinates, e.g. "51.5_-0.12_visits" becomes "51.5_-0.12".
     */
    static String removeSuffixFromGeofenceId(String geofenceId) {
        Pair<Double, Double> coordinates = getCoordinatesFromGeofenceId(geofenceId);
        return getGeofenceId(coordinates.first, coordinates.second);
    }

    private static PendingIntent mGeofencePendingIntent;

    /**
     * Removes all geofences registered with this app's pending intent.
     */
    @SuppressLint("MissingPermission")
    public Task<Void> stopTracking() {
        return getGeofencingClient(mContext)
                .removeGeofences(getGeofencePendingIntent(mContext));
    }

    /**
     * request as many geofences as possible (limited to 100)
     */
    @SuppressLint("MissingPermission")
    Task<Void> startTracking(List<Cluster> clusters, Location userLocation) {
        return getGeofencingClient(mContext)
                .addGeofences(getGeofencingRequest(clusters, userLocation), getGeofencePendingIntent(mContext));
    }

    private GeofencingClient getGeofencingClient(Context context) {
        return LocationServices.getGeofencingClient(context);
    }

    /**
     * Gets a PendingIntent to send with the request to add or remove Geofences. Location Services
     * issues the Intent inside this PendingIntent whenever a geofence transition occurs for the
     * current list of geofences.
     *
     * @return A PendingIntent for the broadcast receiver that handles geofence transitions.
     */
    private PendingIntent getGeofencePendingIntent(Context context) {
        // Cached statically so add and remove use the same PendingIntent instance.
        if (mGeofencePendingIntent != null) {
            return mGeofencePendingIntent;
        }
        Intent intent = new Intent(context, GeofenceBroadcastReceiver.class);
        // We use FLAG_UPDATE_CURRENT so that we get the same pending intent back when calling
        // addGeofences() and removeGeofences().
        mGeofencePendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent
                .FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        return mGeofencePendingIntent;
    }

    /**
     * Builds and returns a GeofencingRequest. Specifies the list of geofences to be monitored.
     * Also specifies how the geofence notifications are initially triggered.
     */
    private GeofencingRequest getGeofencingRequest(List<Cluster> clusters, Location userLocation) {

        // The limit of 100 geofences per app: above it, 99 clusters plus one technical zone are
        // registered.
        boolean usingTechnicalZone = clusters.size() > 100;
        if (usingTechnicalZone && (userLocation == null)) {
            throw new IllegalArgumentException("UserLocation should be provided in case Technical zone will be used");
        }

        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();

        // INITIAL_TRIGGER_ENTER fires an enter event right away for zones the device is already
        // inside.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);

        // reserve one for technical geozone
        List<Geofence> geofences = new ArrayList<>(usingTechnicalZone ?
                99 : clusters.size());
        // Assumes clusters are ordered nearest first, so the 99 closest are kept.
        int maxIndex = usingTechnicalZone ?
                99 : clusters.size();

        for (int clusterIndex = 0; clusterIndex < maxIndex; clusterIndex++) {
            Cluster cluster = clusters.get(clusterIndex);

            String id = getGeofenceId(cluster.centerLattitude, cluster.centerLongitude);
            if (cluster.hasOnlyVisits()) {
                id += VISITS_MARK;
            }

            Geofence.Builder clusterBuilder = new Geofence.Builder()
                    // Set the values of changeable parameters
                    .setRequestId(id)// put id here and get in Utils binding id with geofence
                    .setTransitionTypes(cluster.getTransitionType())
                    .setCircularRegion(
                            cluster.centerLattitude,
                            cluster.centerLongitude,
                            250.0F)
                    .setExpirationDuration(Geofence.NEVER_EXPIRE);

            Geofence geofence = clusterBuilder.build();
            geofences.add(geofence);
        }

        if (usingTechnicalZone) {
            // Radius is half the distance to cluster index 99, so the ring is exited before
            // reaching the first cluster left out.
            float radius = Utils.getTechnicalZoneRadius(clusters, userLocation);

            Geofence geofence = new Geofence.Builder()
                    // Set the values of changeable parameters
                    .setRequestId(TECHNICAL_GEO_ZONE_ID)
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT)
                    .setCircularRegion(
                            userLocation.getLatitude(),
                            userLocation.getLongitude(),
                            radius)
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .build();

            geofences.add(geofence);

            MibetroApplication.analytics().trackGeofencingServiceRegionCreation(radius);
        }

        builder.addGeofences(geofences);

        return builder.build();
    }

    /**
     * Needs at least 100 clusters because it reads index 99, the first one not registered.
     * Example: that cluster 4000 m away gives a radius of 2000 m.
     */
    public static float getTechnicalZoneRadius(List<Cluster> clusters, Location userLocation) {
        if (clusters.size() < 100) {
            throw new IllegalArgumentException("");
        }
        Cluster lastCluster = clusters.get(99);
        float[] distance = new float[1];
        Location.distanceBetween(
                userLocation.getLatitude(),
                userLocation.getLongitude(),
                lastCluster.centerLattitude,
                lastCluster.centerLongitude,
                distance);

        float radius = distance[0] / 2;
        return radius;
    }

    /**
     * At most 8 decimals, so 12.123456789 becomes "12.12345679". Grouping is on by default, but
     * latitude and longitude stay below 1000, so no separators appear.
     */
    private static NumberFormat getCoordinatesFormatter() {
        // US locale keeps '.' as the decimal separator so ids stay stable across device locales
        NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
        format.setMaximumFractionDigits(8);
        return format;
    }
}
