/*
 * Sends every analytics event to a lazily built list of clients, which here holds one
 * Firebase-backed client. Each track method only wraps its arguments in a matching AnalyticsEvent
 * and hands it to logEvent. logEvent logs the name and params through Timber, then passes the
 * event to each client in list order.
 */
package com.mibetro.analytics

import android.content.Context

import com.mibetro.analytics.impl.FirebaseAnalyticsImpl
import com.mibetro.domain.analytics.Analytics
import com.mibetro.domain.analytics.AnalyticsClient
import com.mibetro.domain.analytics.AnalyticsEvent

import java.util.Locale

import timber.log.Timber

class AnalyticsImpl(private val context: Context) : Analytics {

    init {
        Timber.d("init")
    }

    /**
     * Built on the first logEvent call, not in the constructor, so the Firebase client is created
     * only once an event is actually logged; the init log above therefore fires before any client
     * exists.
     */
    private val analyticsClients by lazy {
        ArrayList<AnalyticsClient>().apply {
            add(FirebaseAnalyticsImpl(context))
        }
    }

    /**
     * Also the public entry point for raw events. All track helpers route here, so a client added
     * to the list receives every event without changes to those helpers.
     */
    override fun logEvent(event: AnalyticsEvent) {
        Timber.d("event=${event.eventName}, params=${event.params}")
        analyticsClients.forEach {
            it.logEvent(event)
        }
    }

    override fun trackCameraFinishedTakingPhotos(sent: Boolean) {
        logEvent(AnalyticsEvent.Camera.PhotosSend(sent))
    }

    override fun trackOfflineAction(actionName: String) {
        logEvent(AnalyticsEvent.OfflineAction(actionName))
    }

    override fun trackGeofencingOnOffEvent(enabled: Boolean, reason: String) {
        logEvent(AnalyticsEvent.GeoFencing.OnOff(enabled, reason))
    }

    override fun trackGeofencingServiceRegionCreation(radius: Float) {
        logEvent(AnalyticsEvent.GeoFencing.ServiceRegion(radius))
    }

    override fun trackGeofencingNotificationTap() {
        logEvent(AnalyticsEvent.GeoFencing.NotificationTap)
    }

    override fun trackGeofencingSameRegionEvent() {
        logEvent(AnalyticsEvent.GeoFencing.SameRegion)
    }

    override fun trackCruChatsTextSearchAction() {
        logEvent(AnalyticsEvent.CruChat.FilterTextSearch)
    }

    override fun trackCruChatsFilter(enabled: Boolean) {
        logEvent(AnalyticsEvent.CruChat.FilterChange(enabled))
    }

    override fun trackPlayServicesUnavailable(connectionStatus: String) {
        logEvent(AnalyticsEvent.PlayServicesUnavailable(connectionStatus))
    }

    override fun trackZoomInActionsModeOn(mode: String) {
        logEvent(AnalyticsEvent.ZoomInActionModeChange(mode))
    }

    override fun trackCombinePDFModeChanged(mode: String, reason: String) {
        logEvent(AnalyticsEvent.CombinePdfModeChange(mode, reason))
    }

    override fun trackOffNotification(value: Int) {
        logEvent(AnalyticsEvent.Notification.Off(value))
    }

    /**
     * Country and language changes take the same arguments and differ only in which event type is
     * built.
     */
    override fun trackChangeCountry(countryCode: String, locale: Locale) {
        logEvent(AnalyticsEvent.ChangeCountry(countryCode, locale))
    }

    override fun trackChangeLanguage(countryCode: String, locale: Locale) {
        logEvent(AnalyticsEvent.ChangeLanguage(countryCode, locale))
    }

    override fun trackDial(reason: String) {
        logEvent(AnalyticsEvent.Dial(reason))
    }

    override fun trackKPIFilter(filterName: String) {
        logEvent(AnalyticsEvent.KPIFilter(filterName))
    }

    override fun trackInviteAction(typeName: String) {
        logEvent(AnalyticsEvent.Invite(typeName))
    }
}
