/*
 * Analytics client that forwards each event's name and params unchanged to Firebase Analytics.
 */
package com.mibetro.analytics.impl

import android.content.Context

import com.mibetro.domain.analytics.AnalyticsClient
import com.mibetro.domain.analytics.AnalyticsEvent
import com.google.firebase.analytics.FirebaseAnalytics

import timber.log.Timber

class FirebaseAnalyticsImpl(context: Context) : AnalyticsClient {

    init {
        Timber.d("init")
    }

    /**
     * Resolved when this client is constructed; FirebaseAnalytics.getInstance hands back the
     * process-wide instance.
     */
    private val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    override fun logEvent(event: AnalyticsEvent) {
        Timber.d("handled::event=${event.eventName}, params=${event.params}")
        firebaseAnalytics.logEvent(event.eventName, event.params)
    }
}
