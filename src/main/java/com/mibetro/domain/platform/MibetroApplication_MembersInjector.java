/*
 * Assigns four dependencies to the matching fields of a MibetroApplication instance through static
 * methods, one per dependency. None of the methods checks for null or depends on call order.
 */
package com.mibetro.domain.platform;

import com.mibetro.domain.analytics.Analytics;
import com.mibetro.domain.platform.locale.LocaleManager;
import com.mibetro.domain.platform.network.ping.GoogleServerAvailability;
import com.mibetro.domain.platform.network.state.NetworkStateProvider;

/**
 * Sets injected dependencies straight on MibetroApplication fields; the fields must stay visible
 * in this package.
 */
public final class MibetroApplication_MembersInjector {
    public static void injectNetworkStateProvider(
            MibetroApplication instance, NetworkStateProvider networkStateProvider) {
        // Overwrites any value already in the field, so a second call replaces the earlier
        // provider.
        instance.networkStateProvider = networkStateProvider;
    }

    public static void injectAnalytics(MibetroApplication instance, Analytics analytics) {
        instance.analytics = analytics;
    }

    public static void injectGoogleServerAvailability(
            MibetroApplication instance, GoogleServerAvailability googleServerAvailability) {
        // The field receives the argument as given, with no copy or wrapping.
        instance.googleServerAvailability = googleServerAvailability;
    }

    public static void injectLocaleManager(MibetroApplication instance, LocaleManager localeManager) {
        // Stored directly on the instance like the other three dependencies.
        instance.localeManager = localeManager;
    }
}
