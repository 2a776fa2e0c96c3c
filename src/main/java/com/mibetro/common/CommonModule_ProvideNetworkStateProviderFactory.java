/*
 * Assembles a NetworkStateProvider from four dependencies: a ConnectivityManager, a Context, a
 * GoogleServerAvailability and a DataStoreManager. get() resolves the four providers and hands
 * their values to the static provideNetworkStateProvider, which delegates to CommonModule.INSTANCE
 * and throws if it returns null.
 */
package com.mibetro.common;

import android.content.Context;
import android.net.ConnectivityManager;

import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.domain.platform.network.ping.GoogleServerAvailability;
import com.mibetro.domain.platform.network.state.NetworkStateProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_ProvideNetworkStateProviderFactory implements Provider<NetworkStateProvider> {
    private final Provider<ConnectivityManager> connectivityManagerProvider;
    private final Provider<Context> contextProvider;
    private final Provider<GoogleServerAvailability> googleServerAvailabilityProvider;
    private final Provider<DataStoreManager> dataStoreManagerProvider;

    /**
     * The parameters are positional: provider is the ConnectivityManager source, provider2 the
     * Context, provider3 the GoogleServerAvailability and provider4 the DataStoreManager. Each has
     * a distinct generic type, so passing two of them in swapped positions fails to compile.
     */
    public CommonModule_ProvideNetworkStateProviderFactory(Provider<ConnectivityManager> provider, Provider<Context> provider2, Provider<GoogleServerAvailability> provider3, Provider<DataStoreManager> provider4) {
        this.connectivityManagerProvider = provider;
        this.contextProvider = provider2;
        this.googleServerAvailabilityProvider = provider3;
        this.dataStoreManagerProvider = provider4;
    }

    @Override
    public NetworkStateProvider get() {
        // Providers are resolved left to right in argument order, so if an earlier one throws, the
        // later ones are never called.
        return provideNetworkStateProvider(this.connectivityManagerProvider.get(), this.contextProvider.get(), this.googleServerAvailabilityProvider.get(), this.dataStoreManagerProvider.get());
    }

    public static NetworkStateProvider provideNetworkStateProvider(ConnectivityManager connectivityManager, Context context, GoogleServerAvailability googleServerAvailability, DataStoreManager dataStoreManager) {
        return Preconditions.checkNotNullFromProvides(CommonModule.INSTANCE.provideNetworkStateProvider(connectivityManager, context, googleServerAvailability, dataStoreManager));
    }
}
