/*
 * Adds a display title to NotificationSettingId and reads and changes the inherited id and on
 * fields directly.
 */
package com.mibetro.domain.model.notification_settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One push notification setting of a group: its id and on/off state ("Id", "IsEnabled", as sent
 * back in NotificationSettingId) and the title shown for it.
 */
public class NotificationSetting extends NotificationSettingId {

    @Expose
    @SerializedName("Title")
    protected String title;

    public NotificationSetting(int id, boolean on, String title) {
        super(id, on);
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isOn() {
        return on;
    }

    /**
     * Changes the inherited field in place, so anything holding this object sees the new state.
     */
    public void setOn(boolean on) {
        this.on = on;
    }
}
