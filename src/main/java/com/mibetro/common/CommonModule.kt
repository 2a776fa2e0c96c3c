/*
 * Plain factory functions that build the platform services behind domain interfaces: connectivity,
 * Google-server reachability, network state, media store, locale and phone formatting. No function
 * caches its result, so the caller decides whether to share an instance. The network functions
 * chain together: connectivityManager and googleServerAvailability feed
 * provideNetworkStateProvider, and provideNetworkStateLiveData exposes that provider's result as
 * LiveData.
 */
package com.mibetro.common

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build

import androidx.lifecycle.LiveData

import com.mibetro.common.managers.DataStoreManager
import com.mibetro.common.managers.LocaleManagerImpl
import com.mibetro.common.managers.PhoneTextFormatterImpl
import com.mibetro.common.util.MediaStoreManagerImpl
import com.mibetro.common.util.network.GoogleServerAvailabilityImpl
import com.mibetro.common.util.network.NetworkStateProviderImpl
import com.mibetro.common.util.network.NetworkStateProviderLegacyImpl
import com.mibetro.data.local.Prefs
import com.mibetro.domain.analytics.Analytics
import com.mibetro.domain.phone.PhoneCountryMapper
import com.mibetro.domain.phone.PhoneTextFormatter
import com.mibetro.domain.platform.locale.LocaleManager
import com.mibetro.domain.platform.network.ping.GoogleServerAvailability
import com.mibetro.domain.platform.network.state.NetworkState
import com.mibetro.domain.platform.network.state.NetworkStateProvider
import com.mibetro.media.util.MediaStoreManager

object CommonModule {

    fun provideNetworkStateProvider(
        cm: ConnectivityManager,
        context: Context,
        googleServerAvailability: GoogleServerAvailability,
        dataStoreManager: DataStoreManager
    ): NetworkStateProvider {
        // API level 24 (N) and newer select NetworkStateProviderImpl. Older levels select the
        // legacy variant, the only one that also takes the Context; for example, a device on API
        // 23 gets NetworkStateProviderLegacyImpl.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            NetworkStateProviderImpl(cm, googleServerAvailability, dataStoreManager)
        else
            NetworkStateProviderLegacyImpl(cm, context, googleServerAvailability, dataStoreManager)
    }

    /**
     * Returns the provider's own LiveData rather than a new stream, so observers see whatever
     * state that provider publishes.
     */
    fun provideNetworkStateLiveData(provider: NetworkStateProvider): LiveData<NetworkState> {
        return provider.getNetworkStateLiveData()
    }

    /**
     * Looks up the system connectivity service; if the lookup yields null, the cast to the
     * non-null type throws instead of returning null.
     */
    fun connectivityManager(context: Context): ConnectivityManager {
        return context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    fun googleServerAvailability(prefs: Prefs): GoogleServerAvailability {
        return GoogleServerAvailabilityImpl(prefs)
    }

    fun provideMediaStoreUtils(
        context: Context,
        prefs: Prefs,
        analytics: Analytics
    ): MediaStoreManager {
        return MediaStoreManagerImpl(
            context,
            prefs,
            analytics
        )
    }

    fun provideLocaleManager(prefs: Prefs): LocaleManager {
        return LocaleManagerImpl(prefs)
    }

    /**
     * The formatter needs locale information, so it takes a LocaleManager, such as the one from
     * provideLocaleManager, along with the country mapper and prefs.
     */
    fun providePhoneTextFormatter(
        phoneCountryMapper: PhoneCountryMapper,
        localeManager: LocaleManager,
        prefs: Prefs
    ): PhoneTextFormatter {
        return PhoneTextFormatterImpl(
            phoneCountryMapper,
            localeManager,
            prefs
        )
    }
}
