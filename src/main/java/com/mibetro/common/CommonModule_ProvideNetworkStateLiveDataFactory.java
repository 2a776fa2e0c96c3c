/*
 * Exposes network state as LiveData: get() obtains a NetworkStateProvider and passes it to
 * provideNetworkStateLiveData, which asks CommonModule.INSTANCE for a LiveData<NetworkState> built
 * from that provider and throws if the module returns null.
 */
package com.mibetro.common;

import androidx.lifecycle.LiveData;

import com.mibetro.domain.platform.network.state.NetworkState;
import com.mibetro.domain.platform.network.state.NetworkStateProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_ProvideNetworkStateLiveDataFactory implements Provider<LiveData<NetworkState>> {
    /**
     * Despite its name, this field holds the Provider that supplies a NetworkStateProvider, not a
     * NetworkStateProvider itself.
     */
    private final Provider<NetworkStateProvider> networkStateProvider;

    public CommonModule_ProvideNetworkStateLiveDataFactory(Provider<NetworkStateProvider> provider) {
        this.networkStateProvider = provider;
    }

    @Override
    public LiveData<NetworkState> get() {
        return provideNetworkStateLiveData(this.networkStateProvider.get());
    }

    public static LiveData<NetworkState> provideNetworkStateLiveData(NetworkStateProvider networkStateProvider) {
        return Preconditions.checkNotNullFromProvides(CommonModule.INSTANCE.provideNetworkStateLiveData(networkStateProvider));
    }
}
