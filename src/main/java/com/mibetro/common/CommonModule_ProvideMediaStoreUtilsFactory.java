/*
 * Supplies a MediaStoreManager that needs a Context, Prefs and Analytics. get() resolves all three
 * providers in the order context, prefs, analytics and passes the values to
 * provideMediaStoreUtils, which delegates to CommonModule.INSTANCE and throws if the module
 * returns null.
 */
package com.mibetro.common;

import android.content.Context;

import com.mibetro.data.local.Prefs;
import com.mibetro.domain.analytics.Analytics;
import com.mibetro.media.util.MediaStoreManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_ProvideMediaStoreUtilsFactory implements Provider<MediaStoreManager> {
    private final Provider<Analytics> analyticsProvider;
    private final Provider<Context> contextProvider;
    private final Provider<Prefs> prefsProvider;

    /**
     * Arguments are taken as context, prefs, analytics, which is not the order in which the fields
     * are declared, so callers must follow this parameter order.
     */
    public CommonModule_ProvideMediaStoreUtilsFactory(Provider<Context> context, Provider<Prefs> prefs, Provider<Analytics> provider) {
        this.contextProvider = context;
        this.prefsProvider = prefs;
        this.analyticsProvider = provider;
    }

    @Override
    public MediaStoreManager get() {
        return provideMediaStoreUtils(this.contextProvider.get(), this.prefsProvider.get(), this.analyticsProvider.get());
    }

    public static MediaStoreManager provideMediaStoreUtils(Context context, Prefs prefs, Analytics analytics) {
        return Preconditions.checkNotNullFromProvides(CommonModule.INSTANCE.provideMediaStoreUtils(context, prefs, analytics));
    }
}
