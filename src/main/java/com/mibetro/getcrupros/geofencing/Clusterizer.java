/*
 * Groups discussion points into clusters of points lying within 150 m of a computed center,
 * working outward from the user's location given at construction. Points are sorted by distance to
 * the user, then the nearest remaining one seeds a mean-shift style search: the mean of the points
 * near the current center becomes the new center until it moves by at most 1 m. The points found
 * in that last step are removed from the pool and wrapped in a Cluster at that center, and the
 * search repeats until the pool is empty.
 */
package com.mibetro.getcrupros.geofencing;

import android.location.Location;

import com.mibetro.domain.model.geofencing.DiscussionWOIdInfo;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class Clusterizer {

    public Clusterizer(Location location) {
        userLocation = location;
    }

    /**
     * Pairs a point with its precomputed distance to the user, so sorting and the band filter need
     * no repeated distance calls.
     */
    private static class MeteredDiscussion {
        final DiscussionWOIdInfo discussionPoint;
        final float distanceToUser;

        MeteredDiscussion(DiscussionWOIdInfo discussionPoint, float distanceToUser) {
            this.discussionPoint = discussionPoint;
            this.distanceToUser = distanceToUser;
        }
    }

    /**
     * A candidate center with its own distance to the user, which getNearestPoints uses for its
     * band filter.
     */
    private static class Point {
        double latitude, longitude;
        float distance;

        Point(double latitude, double longitude, float distance) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.distance = distance;
        }
    }

    public List<Cluster> clusterize(Collection<DiscussionWOIdInfo> discussionPoints) {
        // Capacity covers the worst case of one cluster per point.
        List<Cluster> clusters = new ArrayList<>(discussionPoints.size());
        LinkedList<MeteredDiscussion> meteredDiscussions = new LinkedList<>();
        for (DiscussionWOIdInfo discussionPoint : discussionPoints) {
            meteredDiscussions.add(new MeteredDiscussion(discussionPoint,
                    getDistance(userLocation.getLatitude(), userLocation.getLongitude(),
                            discussionPoint.getLocation().getLatitude(), discussionPoint.getLocation().getLongitude())));
        }
        // Ascending by distance, so getFirst below always takes the remaining point closest to the
        // user.
        Collections.sort(meteredDiscussions, (d1, d2) -> Float.compare(d1.distanceToUser, d2.distanceToUser));
        while (!meteredDiscussions.isEmpty()) {
            //Here we take element with smallest distance from user
            MeteredDiscussion meteredDiscussionPoint = meteredDiscussions.getFirst();
            Point startPoint = new Point(meteredDiscussionPoint.discussionPoint.getLocation().getLatitude(),
                    meteredDiscussionPoint.discussionPoint.getLocation().getLongitude(), meteredDiscussionPoint.distanceToUser);
            Point centerPoint;
            Collection<MeteredDiscussion> nearPoints;

            // Move towards the center of the nearby points until it stops shifting by more than 1 m
            do {
                // Uses the current center's own distance to the user, not the seed's, so the
                // filter band moves with the center.
                nearPoints = getNearestPoints(meteredDiscussions, startPoint.distance, startPoint.latitude, startPoint.longitude);
                LatLng c = getCenter(nearPoints);
                centerPoint = new Point(c.latitude, c.longitude,
                        getDistance(userLocation.getLatitude(), userLocation.getLongitude(), c.latitude, c.longitude));
                // Example: if the mean lies 20 m from the current start point, it becomes the new
                // start and neighbours are searched again; at 0.8 m the loop stops and keeps this
                // center and neighbour set.
                if (getDistance(c.latitude, c.longitude, startPoint.latitude, startPoint.longitude) > 1.0f) {
                    startPoint = centerPoint;
                    continue;
                } else
                    break;
            } while (true);
            Collection<DiscussionWOIdInfo> clusterDiscussions = new ArrayList<>(nearPoints.size());
            for (MeteredDiscussion m : nearPoints)
                clusterDiscussions.add(m.discussionPoint);
            //Here we create a cluster
            clusters.add(new Cluster(centerPoint.latitude, centerPoint.longitude, clusterDiscussions));
            // MeteredDiscussion does not override equals, so removal matches by identity;
            // nearPoints holds the same objects taken from this list.
            meteredDiscussions.removeAll(nearPoints);
        }
        return clusters;
    }

    /**
     * Fixed at construction; every distance to the user is measured from it.
     */
    private final Location userLocation;

    /**
     * Location.distanceBetween writes the distance in meters into the first array element.
     */
    private float getDistance(double lat1, double long1, double lat2, double long2) {
        float[] result = new float[1];
        Location.distanceBetween(lat1, long1, lat2, long2, result);
        return result[0];
    }

    private Collection<MeteredDiscussion> getNearestPoints(Collection<MeteredDiscussion> points,
                                                           float parentDistance, double lat, double longt) {
        Set<MeteredDiscussion> nearPoints = new HashSet<>();
        for (MeteredDiscussion p : points) {
            // Cheap check first: by the triangle inequality, a point whose distance to the user
            // differs from the center's by 150 m or more cannot be under 150 m from the center, so
            // the exact distance is computed only for the rest.
            if (Math.abs(p.distanceToUser - parentDistance) < 150) {
                if (getDistance(p.discussionPoint.getLocation().getLatitude(), p.discussionPoint.getLocation().getLongitude(), lat, longt) < 150)
                    nearPoints.add(p);
            }
        }
        return nearPoints;
    }

    /**
     * Plain arithmetic mean of the coordinates; for example, latitudes 10.000 and 10.002 give
     * 10.001.
     */
    private LatLng getCenter(Collection<MeteredDiscussion> points) {
        double lat = 0, longt = 0;
        for (MeteredDiscussion p : points) {
            lat += p.discussionPoint.getLocation().getLatitude();
            longt += p.discussionPoint.getLocation().getLongitude();
        }
        return new LatLng(lat / points.size(), longt / points.size());
    }
}
