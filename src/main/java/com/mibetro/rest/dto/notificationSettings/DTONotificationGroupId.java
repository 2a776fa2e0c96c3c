/*
 * Serializable DTO that pairs a group id with its push notification settings, which Gson writes as
 * Id and PushNotificationSettings. The constructor stores the given list reference as is, so later
 * changes to that list appear in what is serialized.
 */
package com.mibetro.rest.dto.notificationSettings;

import com.mibetro.domain.model.notification_settings.NotificationSettingId;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Id with push notification settings for group
 * Used for sending settings to server
 */
public class DTONotificationGroupId implements Serializable {
    @Expose
    @SerializedName("Id")
    protected int id;
    @Expose
    @SerializedName("PushNotificationSettings")
    protected List<NotificationSettingId> settings;

    public DTONotificationGroupId(int id, List<NotificationSettingId> settings) {
        this.id = id;
        this.settings = settings;
    }
}
