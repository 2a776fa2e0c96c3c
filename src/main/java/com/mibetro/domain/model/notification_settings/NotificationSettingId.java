/*
 * Pairs a notification setting id with its enabled flag, which Gson writes as "Id" and
 * "IsEnabled"; the constructor sets both.
 */
package com.mibetro.domain.model.notification_settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationSettingId implements Serializable {
    @Expose
    @SerializedName("Id")
    protected int id;

    @Expose
    @SerializedName("IsEnabled")
    protected boolean on;

    public NotificationSettingId(int id, boolean on) {
        this.id = id;
        this.on = on;
    }
}
