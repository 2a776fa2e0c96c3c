/*
 * Defines a closed set of analytics events, each holding a fixed event name and a Bundle of
 * parameters built when the event is constructed. Bundles come from bundleOf, from Bundle().apply,
 * or from companion create functions that fill a Bundle first and pass it to the constructor.
 * Nested sealed classes group related events, and events without parameters are objects using
 * Bundle.EMPTY. Events are handed to AnalyticsClient.logEvent.
 */
package com.mibetro.domain.analytics

import android.os.Bundle
import androidx.core.os.bundleOf
import com.mibetro.domain.platform.locale.getLanguageId
import java.util.Locale

sealed class AnalyticsEvent(val eventName: String, val params: Bundle) {

    companion object

    /**
     * The country code is lowercased with the device default locale, for example "DE" becomes
     * "de". The language value comes from getLanguageId(locale).
     */
    class ChangeCountry(countryCode: String, locale: Locale) : AnalyticsEvent("ChangeCountry", bundleOf(
        "country" to countryCode.lowercase(Locale.getDefault()),
        "language" to getLanguageId(locale)
    ))

    /**
     * Uses the same keys and values as ChangeCountry; only the event name differs.
     */
    class ChangeLanguage(countryCode: String, locale: Locale) : AnalyticsEvent("ChangeLanguage", bundleOf(
        "country" to countryCode.lowercase(Locale.getDefault()),
        "language" to getLanguageId(locale)
    ))

    class CombinePdfModeChange(mode: String, reason: String) : AnalyticsEvent("CombinePDF_ModeChange", bundleOf(
        "mode" to mode,
        "reason" to reason
    ))

    /**
     * Takes a ready Bundle; create(action) builds one with the single key "action", so
     * create("share") gives params {action=share}.
     */
    class SaveMediaToGalleryEvent(params: Bundle) : AnalyticsEvent("SAVE_MEDIA_TO_GALLERY", params) {
        companion object {
            fun create(action: String) = Bundle().apply {
                putString("action", action)
            }.let(::SaveMediaToGalleryEvent)
        }
    }

    class PlayServicesUnavailable(connectionStatus: String) : AnalyticsEvent("a_PlayServices_Unavailable", bundleOf(
        "ConnectionStatus" to connectionStatus
    ))

    class Dial(reason: String) : AnalyticsEvent("Call", bundleOf(
        "reason" to reason
    ))

    class Invite(typeName: String) : AnalyticsEvent("Invite", bundleOf(
        "type" to typeName
    ))

    class KPIFilter(filterName: String) : AnalyticsEvent("KPIFilter", bundleOf(
        "name" to filterName)
    )

    class ZoomInActionModeChange(mode: String) : AnalyticsEvent("ZoomInActions_ModeChange", bundleOf(
        "mode" to mode)
    )

    class OfflineAction(actionName: String) : AnalyticsEvent("Offline_Action", bundleOf(
        "name" to actionName)
    )

    sealed class NetworkCallEvent(name: String, params: Bundle) : AnalyticsEvent(name, params) {
        class Retry(params: Bundle) : NetworkCallEvent("NETWORK_CALL_RETRY", params) {
            companion object {
                /**
                 * Lets Java callers write Retry.create(...) without going through Companion.
                 */
                @JvmStatic
                fun create(url: String, payload: String?, timeout: Int, networkState: String, error: String?) = Bundle().apply {
                    putString("url", url)
                    // payload and error may be null, and putString then stores a null value under
                    // the key instead of leaving the key out.
                    putString("payload", payload)
                    // timeout is kept as an Int, while most other events here store their values
                    // as strings.
                    putInt("timeout", timeout)
                    putString("network_state", networkState)
                    putString("error", error)
                }.let(::Retry)
            }
        }
    }

    sealed class Notification(name: String, params: Bundle) : AnalyticsEvent(name, params) {
        /**
         * The id is stored as text, so 42 becomes "42".
         */
        class Off(id: Int) : Notification("Notification_Off", bundleOf(
            "id" to id.toString()
        ))
    }

    sealed class CruChat(name: String, params: Bundle) : AnalyticsEvent(name, params) {

        class FilterChange(empty: Boolean) : CruChat("Filter_Change", Bundle().apply {
            /**
             * The flag is stored as the string "true" or "false".
             */
            putString("empty", empty.toString())
        })

        object FilterTextSearch : CruChat("FilterTextSearch", Bundle.EMPTY)
    }

    sealed class GeoFencing(name: String, params: Bundle) : AnalyticsEvent(name, params) {

        class ServiceRegion(radius: Float) : GeoFencing("Geofencing_ServiceRegion", Bundle().apply {
            /**
             * The radius is stored as text, so 150f becomes "150.0".
             */
            putString("radius", radius.toString())
        })

        object SameRegion : GeoFencing("_Geofencing_SameRegionEvent", Bundle.EMPTY)
        object NotificationTap : GeoFencing("_Geofencing_NotificationTap", Bundle.EMPTY)
        /**
         * Both values are strings: value becomes "true" or "false", and reason is stored
         * unchanged.
         */
        class OnOff(value: Boolean, reason: String) : GeoFencing("Geofencing_On_Off", Bundle().apply {
            putString("value", value.toString())
            putString("reason", reason)
        })
    }

    /**
     * Camera is only a namespace object; PhotosSend itself extends AnalyticsEvent directly.
     */
    object Camera {
        class PhotosSend(usingPDFCombineMode: Boolean) : AnalyticsEvent(
            "CombinePDF_PhotosSend", Bundle().apply {
                putString("mode", getModeValueForFlag(usingPDFCombineMode))
            }
        ) {
            companion object {
                /**
                 * Maps true to "combined" and false to "separately". It is called while the
                 * constructor argument is built, so it must live in the companion.
                 */
                fun getModeValueForFlag(usingPDFCombineMode: Boolean) = if (usingPDFCombineMode) "combined" else "separately"
            }
        }
    }
}
