/*
 * Supplies a ConnectivityManager built from a Context: each get() fetches the Context from its
 * provider and hands it to the static connectivityManager, which delegates to
 * CommonModule.INSTANCE and rejects a null result via checkNotNullFromProvides.
 */
package com.mibetro.common;

import android.content.Context;
import android.net.ConnectivityManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_ConnectivityManagerFactory implements Provider<ConnectivityManager> {
    private final Provider<Context> contextProvider;

    public CommonModule_ConnectivityManagerFactory(Provider<Context> provider) {
        this.contextProvider = provider;
    }

    public static ConnectivityManager connectivityManager(Context context) {
        return Preconditions.checkNotNullFromProvides(CommonModule.INSTANCE.connectivityManager(context));
    }

    @Override
    public ConnectivityManager get() {
        return connectivityManager(this.contextProvider.get());
    }
}
