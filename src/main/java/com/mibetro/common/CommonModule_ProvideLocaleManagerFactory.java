/*
 * Supplies a LocaleManager made from Prefs: each get() fetches a Prefs from its provider and
 * passes it to provideLocaleManager, which delegates to CommonModule.INSTANCE; if the module
 * returns null, checkNotNullFromProvides throws instead of passing the null on.
 */
package com.mibetro.common;

import com.mibetro.data.local.Prefs;
import com.mibetro.domain.platform.locale.LocaleManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_ProvideLocaleManagerFactory implements Provider<LocaleManager> {
    private final Provider<Prefs> prefsProvider;

    public CommonModule_ProvideLocaleManagerFactory(Provider<Prefs> provider) {
        this.prefsProvider = provider;
    }

    @Override
    public LocaleManager get() {
        return provideLocaleManager(this.prefsProvider.get());
    }

    public static LocaleManager provideLocaleManager(Prefs prefs) {
        return Preconditions.checkNotNullFromProvides(CommonModule.INSTANCE.provideLocaleManager(prefs));
    }
}
