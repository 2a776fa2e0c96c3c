/*
 * Checks Clusterizer with three work orders around a fixed user position. Two are close enough to
 * share a cluster, and the third is far enough to form its own. The list is passed far-first, so
 * the nearest-first order of the result comes from Clusterizer. The asserted centers and
 * transition types show how a cluster is derived from its members.
 */
package com.mibetro.getcrupros.geofencing;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.location.Location;

import com.mibetro.domain.model.geofencing.DiscussionWOIdInfo;
import com.mibetro.domain.model.message.GeoLocation;
import com.mibetro.domain.model.misc.WoStateEnum;
import com.mibetro.domain.model.visit.VisitStateEnum;
import com.google.android.gms.location.Geofence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClusterizerTest {

    @Test
    public void clusterize_groupsWosWithin150mNearestFirst_andPicksTransitions() {
        Location user = new Location("test");
        user.setLatitude(52.5200);
        user.setLongitude(13.4050);
        // ~33 m and ~67 m north of the user, 33 m apart; the third one is ~1.1 km away.
        DiscussionWOIdInfo open = new DiscussionWOIdInfo(1, "7", WoStateEnum.OPEN, null, new GeoLocation(52.5203, 13.4050));
        DiscussionWOIdInfo checkedIn = new DiscussionWOIdInfo(2, "7", WoStateEnum.OPEN_IN_PROGRESS, VisitStateEnum.CHECKED_IN, new GeoLocation(52.5206, 13.4050));
        DiscussionWOIdInfo far = new DiscussionWOIdInfo(3, "7", WoStateEnum.OPEN_IN_PROGRESS, null, new GeoLocation(52.5300, 13.4050));

        // The input is in reverse distance order, so the order of the clusters can't come from the
        // input.
        List<Cluster> clusters = new Clusterizer(user).clusterize(Arrays.asList(far, checkedIn, open));

        assertEquals(2, clusters.size());
        // The shared cluster's center is the mean of its members' latitudes: (52.5203 + 52.5206) /
        // 2 = 52.52045.
        assertEquals(52.52045, clusters.get(0).centerLattitude, 1e-6);
        // A pending WO next to a checked-in visit watches both enter and exit.
        assertEquals(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT, clusters.get(0).getTransitionType());
        assertEquals(52.5300, clusters.get(1).centerLattitude, 1e-6);
        // A lone in-progress work order with no visit is watched only for exit, and its center is
        // its own position.
        assertEquals(Geofence.GEOFENCE_TRANSITION_EXIT, clusters.get(1).getTransitionType());
    }
}
