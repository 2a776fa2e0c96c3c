/*
 * Declares typed tracking calls for offline, invite and KPI filter actions, geofencing, dialing,
 * camera PDF combining, chat filtering, country and language changes and Play Services status. It
 * also inherits the single logEvent entry point from AnalyticsClient. Most parameters mirror
 * AnalyticsEvent constructor arguments.
 */
package com.mibetro.domain.analytics

import java.util.Locale

interface Analytics : AnalyticsClient {
    // region UI tracking

    fun trackOfflineAction(actionName: String)
    fun trackInviteAction(typeName: String)
    fun trackKPIFilter(name: String)

    // endregion

    fun trackGeofencingOnOffEvent(value: Boolean, reason: String)
    fun trackGeofencingServiceRegionCreation(radius: Float)
    fun trackOffNotification(taskId: Int)
    fun trackGeofencingSameRegionEvent()
    fun trackGeofencingNotificationTap()

    fun trackDial(reason: String)

    fun trackCombinePDFModeChanged(mode: String, action: String)
    fun trackZoomInActionsModeOn(mode: String)
    fun trackCameraFinishedTakingPhotos(usePdfCombineMode: Boolean)

    fun trackCruChatsTextSearchAction()
    /**
     * isEmpty is a plain flag; CruChat.FilterChange stores such a flag as the string "true" or
     * "false".
     */
    fun trackCruChatsFilter(isEmpty: Boolean)

    // region CRU
    fun trackChangeCountry(countryCode: String, locale: Locale)
    fun trackChangeLanguage(countryCode: String, locale: Locale)
    // endregion

    // region Utils
    fun trackPlayServicesUnavailable(connectionStatus: String)
    // endregion
}
