/*
 * Reads the NotificationGroup list from "PushNotificationSettingGroups" in a settings response; it
 * is null when the key is missing, so callers must handle null.
 */
package com.mibetro.rest.dto.user.settings.notifications

import com.mibetro.domain.model.notification_settings.NotificationGroup
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ResponseGetNotificationSettings(
    @Expose
    @SerializedName("PushNotificationSettingGroups")
    val notificationGroups: List<NotificationGroup>? = null
)
