/*
 * Serializable group of push-notification settings filled by Gson from Id, Title and
 * PushNotificationSettings; getOptions returns the stored list itself, which stays null if the
 * JSON has no settings key.
 */
package com.mibetro.domain.model.notification_settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NotificationGroup implements Serializable{
    @Expose
    @SerializedName("Id")
    protected int id;

    @Expose
    @SerializedName("Title")
    protected String title;

    @Expose
    @SerializedName("PushNotificationSettings")
    protected List<NotificationSetting> settings;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<NotificationSetting> getOptions() {
        return settings;
    }
}
