/*
 * Converts the zoom-in actions setting between its stored integer and one of four modes, gives the
 * settings label resource for each mode, and decides whether a linked discussion shows zoom-in
 * actions. Both fromPreferences overloads read the stored int with ON_EXTREME_WO's value (3) as
 * the default, and fall back to ON_EXTREME_WO for any value that matches no mode, so a stored 7
 * yields ON_EXTREME_WO. saveToPreferences writes the int back and reports the constant's name to
 * analytics.
 */
package com.mibetro.getcrupros.model;

import com.mibetro.common.base.BaseApplication;
import com.mibetro.data.local.Prefs;
import com.mibetro.domain.analytics.Analytics;
import com.mibetro.domain.model.discussion.LinkedDiscussion;
import com.mibetro.getcrupros.R;

public enum   ZoomInActionsMode {
    ZOOM_IN_ACTIONS_OFF_ALL_WO(0),
    ZOOM_IN_ACTIONS_OFF_EXTREME_WO(1),
    ZOOM_IN_ACTIONS_ON_ALL_WO(2),
    ZOOM_IN_ACTIONS_ON_EXTREME_WO(3);

    /**
     * This is the persisted integer, and fromPreferences matches stored values against it, so
     * renumbering a mode changes how settings already saved are read.
     */
    final int value;

    ZoomInActionsMode(int value) {
        this.value = value;
    }

    /**
     * Returns a string resource id. Both OFF modes share the off label, and ON_EXTREME_WO is the
     * only mode that reaches the final return.
     */
    public int modeName() {
        switch (this) {
            case ZOOM_IN_ACTIONS_OFF_ALL_WO:
            case ZOOM_IN_ACTIONS_OFF_EXTREME_WO: return R.string.settings_lbl_off;
            case ZOOM_IN_ACTIONS_ON_ALL_WO: return R.string.settings_lbl_zoom_in_actions_all_wo;
        }

        return R.string.settings_lbl_zoom_in_actions_extreme_wo;
    }

    public static ZoomInActionsMode fromPreferences() {
        Prefs preferences = BaseApplication.getPreferences();
        int modeValue = preferences.getZoomInActionMode(ZOOM_IN_ACTIONS_ON_EXTREME_WO.value);
        for (ZoomInActionsMode mode : ZoomInActionsMode.values()) {
            if (mode.value == modeValue) {
                return mode;
            }
        }

        return ZOOM_IN_ACTIONS_ON_EXTREME_WO;
    }

    public static ZoomInActionsMode fromPreferences(Prefs preferences) {
        int modeValue = preferences.getZoomInActionMode(ZOOM_IN_ACTIONS_ON_EXTREME_WO.value);
        for (ZoomInActionsMode mode : ZoomInActionsMode.values()) {
            if (mode.value == modeValue) {
                return mode;
            }
        }

        return ZOOM_IN_ACTIONS_ON_EXTREME_WO;
    }

    public void saveToPreferences(Prefs preferences, Analytics analytics) {
        preferences.setZoomInActionMode(this.value);
        analytics.trackZoomInActionsModeOn(toString());
    }

    /**
     * ON_ALL_WO shows for every discussion, even a null one. ON_EXTREME_WO needs non-null info
     * flagged as extreme weather, and both OFF modes return false.
     */
    public boolean needShowInLinkedDiscussion(LinkedDiscussion linkedDiscussion) {
        switch (this) {
            case ZOOM_IN_ACTIONS_ON_ALL_WO:
                return true;
            case ZOOM_IN_ACTIONS_ON_EXTREME_WO:
                return (linkedDiscussion != null &&
                        linkedDiscussion.getInfo() != null &&
                        linkedDiscussion.getInfo().isExtremeWeather());

        }

        return false;
    }
}
