/*
 * Tracks whether Google and Google Translate can be reached. It pings them only when the stored
 * country ISO is CN or HK, and otherwise marks both as available. refreshGoogleApiAvailability
 * chooses between these paths. Each ping's callback later writes into its own ServerAvailability,
 * which the two getters read. isUrlForPing lets callers recognise the two ping URLs.
 */
package com.mibetro.common.util.network

import com.mibetro.data.local.Prefs
import com.mibetro.domain.platform.network.ping.GoogleServerAvailability
import com.mibetro.domain.platform.network.ping.ServerAvailability
import com.mibetro.rest.HttpCallback
import com.mibetro.rest.api.ServerAvailabilityApiController
import com.mibetro.rest.dto.misc.HttpError
import org.springframework.http.HttpStatus
import timber.log.Timber
import java.util.Locale

class GoogleServerAvailabilityImpl(private val prefs: Prefs) : GoogleServerAvailability {

    override val isGoogleAvailable: Boolean get() = googleAvailability.isAvailable
    override val isGoogleTranslateAvailable: Boolean get() = googleTranslateAvailability.isAvailable

    override fun isUrlForPing(url: String): Boolean {
        // Matching is exact after lowercasing, so a URL with a trailing slash or a path gives
        // false.
        return url.lowercase(Locale.ENGLISH).let { lowerUrl ->
            pingUrls.contains(lowerUrl).also {
                Timber.d("contains=$it for url=$lowerUrl")
            }
        }
    }

    /**
     * setOf keeps insertion order, so elementAt(0) is the Google URL and elementAt(1) is the
     * Translate URL.
     */
    private val pingUrls: Set<String> = setOf("https://google.com", "https://translate.google.com")
    private val googleTranslateAvailability = ServerAvailability()
    private val googleAvailability = ServerAvailability()
    private val shouldCheckGoogleApiAvailability: Boolean
        get() {
            val currentCountryIso = prefs.currentCountryIso
            // The comparison ignores case, and a null ISO gives false for both checks.
            return "CN".equals(currentCountryIso, true) || "HK".equals(currentCountryIso, true)
        }

    override fun refreshGoogleApiAvailability() {
        if (shouldCheckGoogleApiAvailability) {
            checkServerAvailability(pingUrls.elementAt(0), googleAvailability)
            checkServerAvailability(pingUrls.elementAt(1), googleTranslateAvailability)
        } else {
            // Outside CN and HK, no ping is sent and both entries are simply set to available.
            googleAvailability.setAvailable(true)
            googleTranslateAvailability.setAvailable(true)
        }
    }

    private fun checkServerAvailability(pingUrl: String, serverAvailability: ServerAvailability) {
        // A ping is sent only while the entry is unchecked, and its result arrives later through
        // the callback.
        if (serverAvailability.isUnchecked) {
            ServerAvailabilityApiController(object : HttpCallback {
                override fun onSuccess(
                    apiCall: String,
                    statusCode: HttpStatus,
                    o: Any?,
                    headerObj: Any?
                ) {
                    serverAvailability.setAvailable(true)
                }

                override fun onError(error: HttpError) {
                    serverAvailability.setAvailable(false)
                }
            }).pingServer(pingUrl)
        }
    }
}
