/*
 * Request body that sends the chosen notification setting groups, as a list of
 * DTONotificationGroupId values, under "PushNotificationSettingGroups"; the list is required.
 */
package com.mibetro.rest.dto.user.settings.notifications

import com.mibetro.rest.dto.notificationSettings.DTONotificationGroupId
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RequestSaveNotificationSettings(
    @Expose
    @SerializedName("PushNotificationSettingGroups")
    private val groupIds: List<DTONotificationGroupId>
)
