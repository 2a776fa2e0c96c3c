/*
 * Factory that returns a new AnalyticsImpl for the given context on each call.
 */
package com.mibetro.analytics

import android.content.Context

import com.mibetro.domain.analytics.Analytics

object AnalyticsModule {
    fun provideAnalytics(context: Context): Analytics {
        return AnalyticsImpl(context)
    }
}
