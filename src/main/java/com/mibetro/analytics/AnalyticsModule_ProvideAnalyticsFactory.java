/*
 * Supplies the Analytics instance for injection: get() pulls a Context from its provider and
 * passes it to the static provideAnalytics, which asks AnalyticsModule.INSTANCE for the object
 * and, through Dagger's Preconditions, throws if the module returns null.
 */
package com.mibetro.analytics;

import android.content.Context;

import com.mibetro.domain.analytics.Analytics;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsModule_ProvideAnalyticsFactory implements Provider<Analytics> {
    private final Provider<Context> contextProvider;

    public AnalyticsModule_ProvideAnalyticsFactory(Provider<Context> provider) {
        this.contextProvider = provider;
    }

    @Override
    public Analytics get() {
        return provideAnalytics(this.contextProvider.get());
    }

    public static Analytics provideAnalytics(Context context) {
        return Preconditions.checkNotNullFromProvides(AnalyticsModule.INSTANCE.provideAnalytics(context));
    }
}
