/*
 * Groups work-order discussions around a center point and derives from their states which geofence
 * transitions to watch and a translucent color. getType scans the discussions once and caches the
 * result, so later changes to the collection are not reflected in the transition type or color.
 */
package com.mibetro.getcrupros.geofencing;

import android.graphics.Color;

import androidx.annotation.ColorInt;

import com.mibetro.domain.model.geofencing.DiscussionWOIdInfo;
import com.mibetro.domain.model.visit.VisitStateEnum;
import com.google.android.gms.location.Geofence;

import java.util.Collection;

public class Cluster {

    /**
     * Held by reference, not copied; its contents decide the cached type.
     */
    private final Collection<DiscussionWOIdInfo> discussions;
    public final double centerLattitude;
    public final double centerLongitude;
    /**
     * Null until the first getType call, then cached for the life of the cluster.
     */
    private Type type;

    Cluster(double centerLattitude, double centerLongitude, Collection<DiscussionWOIdInfo> discussions) {
        this.centerLattitude = centerLattitude;
        this.centerLongitude = centerLongitude;
        this.discussions = discussions;
        this.type = null;
    }

    int getTransitionType() {
        return getType().transitionType;
    }

    public int getColor() {
        return getType().getColor();
    }

    private Type getType() {
        if (type == null) {
            boolean hasEnter = false, hasActive = false;
            // Visits are judged by visit state, plain work orders by their own state
            for (DiscussionWOIdInfo cl : discussions) {
                VisitStateEnum s = cl.getVisitState();
                if (s != null) {
                    // Pending check-in marks an entry to watch and checked-in marks an active one;
                    // other visit states set neither flag.
                    if (s == VisitStateEnum.PENDING_CHECK_IN) {
                        hasEnter = true;
                    } else if (s == VisitStateEnum.CHECKED_IN) {
                        hasActive = true;
                    }
                } else {
                    // States other than the three listed leave both flags unchanged.
                    switch (cl.getwoState()) {
                        case OPEN_IN_PROGRESS:
                            hasActive = true;
                            break;
                        case OPEN:
                        case OPEN_PAUSED:
                            hasEnter = true;
                            break;
                    }
                }
            }
            // Example: one OPEN and one OPEN_IN_PROGRESS discussion set both flags and give
            // ENTER_EXIT; only checked-in visits give EXIT; an empty collection also gives EXIT.
            type = Type.from(hasEnter, hasActive);
        }
        return type;
    }

    /**
     * Also true for an empty cluster, since no discussion there lacks a visit state.
     */
    boolean hasOnlyVisits() {
        for (DiscussionWOIdInfo d : discussions) {
            if (d.getVisitState() == null)
                return false;
        }
        return true;
    }

    public enum Type {
        ENTER(Geofence.GEOFENCE_TRANSITION_ENTER),
        EXIT(Geofence.GEOFENCE_TRANSITION_EXIT),
        ENTER_EXIT(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT),
        /**
         * Shares EXIT's transition but is never returned by from, so it is reachable only by name.
         */
        TECHNICAL_ZONE(Geofence.GEOFENCE_TRANSITION_EXIT);

        public final int transitionType;

        Type(int transitionType) {
            this.transitionType = transitionType;
        }

        public static Type from(boolean hasEnter, boolean hasActive) {
            if (hasEnter) {
                return hasActive ? Type.ENTER_EXIT : Type.ENTER;
            } else {
                return Type.EXIT;
            }
        }

        public int getColor() {
            @ColorInt int c;
            switch (this) {
                case ENTER:
                    c = Color.GREEN;
                    break;
                case EXIT:
                    c = Color.RED;
                    break;
                case ENTER_EXIT:
                    c = Color.BLACK;
                    break;
                default:
                    c = Color.CYAN;
                    break;
            }
            // The mask only lowers the alpha byte: 0xFF becomes 0x7A (122 of 255, about 48%
            // opaque), so Color.GREEN 0xFF00FF00 becomes 0x7A00FF00 with RGB kept.
            return c & 0x7affffff;
        }
    }
}
