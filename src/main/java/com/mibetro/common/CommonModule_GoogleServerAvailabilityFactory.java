/*
 * Builds the GoogleServerAvailability object from Prefs: get() takes a Prefs from its provider and
 * calls the static googleServerAvailability, which delegates to CommonModule.INSTANCE and throws
 * if that returns null. The static method can also be called directly with a Prefs already at
 * hand.
 */
package com.mibetro.common;

import com.mibetro.data.local.Prefs;
import com.mibetro.domain.platform.network.ping.GoogleServerAvailability;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_GoogleServerAvailabilityFactory implements Provider<GoogleServerAvailability> {
    private final Provider<Prefs> prefsProvider;

    public CommonModule_GoogleServerAvailabilityFactory(Provider<Prefs> provider) {
        this.prefsProvider = provider;
    }

    @Override
    public GoogleServerAvailability get() {
        return googleServerAvailability(this.prefsProvider.get());
    }

    public static GoogleServerAvailability googleServerAvailability(Prefs prefs) {
        return Preconditions.checkNotNullFromProvides(CommonModule.INSTANCE.googleServerAvailability(prefs));
    }
}
