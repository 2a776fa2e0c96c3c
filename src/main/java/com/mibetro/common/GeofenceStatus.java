/*
 * Tracks the geofence scheduling state and stores it in the application preferences as an int:
 * saveToPreferences writes the constant's value, and fromPrefs reads it back through fromValue.
 * isOn treats both SCHEDULED and SCHEDULING as on.
 */
package com.mibetro.common;

import com.mibetro.common.base.BaseApplication;

public enum GeofenceStatus {

    INITIAL(0),

    SCHEDULING(1),

    SCHEDULED(2),

    FAILED(3),

    OFF(4),

    ;

    final int value;

    GeofenceStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans the five constants in order; an int that no constant uses, such as 7 or -1, falls back
     * to INITIAL instead of throwing.
     */
    public static GeofenceStatus fromValue(int v) {
        for (GeofenceStatus s : GeofenceStatus.values())
            if (s.value == v) {
                return s;
            }
        return INITIAL;
    }

    public static GeofenceStatus fromPrefs() {
        return fromValue(BaseApplication.getPreferences().getGeofenceScheduleStatus(INITIAL.getValue()));
    }

    public boolean isOn() {
        return this == SCHEDULED || isTurningOn();
    }

    public boolean isTurningOn() {
        return this == SCHEDULING;
    }

    public void saveToPreferences() {
        BaseApplication.getPreferences().setGeofenceScheduleStatus(getValue());
    }
}
