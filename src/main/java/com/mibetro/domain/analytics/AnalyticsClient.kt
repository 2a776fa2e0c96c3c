/*
 * Declares the one sink that accepts a prepared AnalyticsEvent.
 */
package com.mibetro.domain.analytics

interface AnalyticsClient {
    fun logEvent(event: AnalyticsEvent)
}
