/*
 * Supplies a PhoneTextFormatter built from a PhoneCountryMapper, a LocaleManager and Prefs. get()
 * resolves the three providers and forwards their values to providePhoneTextFormatter, which
 * delegates to CommonModule.INSTANCE and throws on a null result.
 */
package com.mibetro.common;

import com.mibetro.data.local.Prefs;
import com.mibetro.domain.phone.PhoneCountryMapper;
import com.mibetro.domain.phone.PhoneTextFormatter;
import com.mibetro.domain.platform.locale.LocaleManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CommonModule_ProvidePhoneTextFormatterFactory implements Provider<PhoneTextFormatter> {
    private final Provider<LocaleManager> localeManagerProvider;
    private final Provider<PhoneCountryMapper> phoneCountryMapperProvider;
    private final Provider<Prefs> prefsProvider;

    /**
     * The constructor takes the mapper, then the locale manager, then prefs, which differs from
     * the order the fields are declared in. Each parameter has a distinct type, so a mix-up fails
     * to compile.
     */
    public CommonModule_ProvidePhoneTextFormatterFactory(Provider<PhoneCountryMapper> provider, Provider<LocaleManager> provider2, Provider<Prefs> provider3) {
        this.phoneCountryMapperProvider = provider;
        this.localeManagerProvider = provider2;
        this.prefsProvider = provider3;
    }

    @Override
    public PhoneTextFormatter get() {
        return providePhoneTextFormatter(this.phoneCountryMapperProvider.get(), this.localeManagerProvider.get(), this.prefsProvider.get());
    }

    public static PhoneTextFormatter providePhoneTextFormatter(PhoneCountryMapper phoneCountryMapper, LocaleManager localeManager, Prefs prefs) {
        return Preconditions.checkNotNullFromProvides(CommonModule.INSTANCE.providePhoneTextFormatter(phoneCountryMapper, localeManager, prefs));
    }
}
