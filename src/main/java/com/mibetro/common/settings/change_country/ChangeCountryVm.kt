/*
 * Backs the change-country screen: it loads the supported countries once the network is online,
 * keeps a search-filtered, name-sorted view of them, and saves the chosen country.
 * nonFilteredCountries holds the fetched list and searchQuery the typed text, and
 * filteredCountries is recomputed from both whenever either changes. The screen sets
 * selectedCountry, checks isNewCountrySelected, then calls updateCurrentCountry to write the
 * choice to prefs and reset locale-dependent state.
 */
package com.mibetro.common.settings.change_country

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.mibetro.common.base.NetworkingVm
import com.mibetro.common.util.LocaleFormattingUtil
import com.mibetro.data.local.Prefs
import com.mibetro.data.remote.zookeeper.ZookeeperProtocol
import com.mibetro.data.remote.zookeeper.model.Country
import com.mibetro.domain.analytics.Analytics
import com.mibetro.domain.country.getCountryNameEng
import com.mibetro.domain.platform.locale.LocaleManager
import com.mibetro.domain.platform.network.state.NetworkState
import com.mibetro.rest.headers.AcceptLanguageAppender
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class ChangeCountryVm @Inject constructor(
    private val prefs: Prefs,
    private val localeManager: LocaleManager,
    private val zookeeperProtocol: ZookeeperProtocol,
    private val analytics: Analytics,
    val networkState: LiveData<NetworkState>,
    @ApplicationContext context: Context,
) : NetworkingVm() {

    /**
     * Read once at construction; updateCurrentCountry writes prefs but leaves this field
     * unchanged, so isNewCountrySelected keeps comparing against the country active when the
     * screen opened.
     */
    private var currentCountryIso = prefs.currentCountryIso
    /**
     * Computed once from the context at construction and reapplied as the request language header
     * by updateCurrentCountry.
     */
    private val localeHeader = localeManager.getLocaleHeader(context)

    val searchQuery = MutableLiveData<String?>()
    val nonFilteredCountries = MutableLiveData<List<Country>?>()
    val filteredCountries = MediatorLiveData<List<Country>?>()
    var selectedCountry: Country = Country(
        countryIso2 = currentCountryIso,
        isInternationalPhoneFormat = prefs.getIsPhoneFormatInternational(false)
    )

    /**
     * Either source reposts the result, so a query typed before the list arrives is still applied
     * once the list loads.
     */
    init {
        filteredCountries.addSource(searchQuery) { filteredCountries.postValue(filterData(nonFilteredCountries.value, it)) }
        filteredCountries.addSource(nonFilteredCountries) { filteredCountries.postValue(filterData(it, searchQuery.value)) }
    }

    /**
     * Null or empty input gives null; a blank query returns every country sorted by English name;
     * otherwise, e.g. query "an", only countries whose English name contains "an" in any letter
     * case are kept, then sorted.
     */
    private fun filterData(countries: List<Country>?, query: String?): List<Country>? {
        return when {
            countries.isNullOrEmpty() -> {
                null
            }
            query.isNullOrBlank() -> {
                countries.sortedBy { localeManager.getCountryNameEng(it.countryIso2) }
            }
            else -> {
                countries
                    .filter { localeManager.getCountryNameEng(it.countryIso2).contains(query, true) }
                    .sortedBy { localeManager.getCountryNameEng(it.countryIso2) }
            }
        }
    }

    fun isNewCountrySelected(): Boolean {
        return currentCountryIso != selectedCountry.countryIso2
    }

    fun loadData(networkState: NetworkState) {
        if (networkState != NetworkState.ONLINE) return
        // Skips the fetch while a list is held or a call is still running, so repeated ONLINE
        // events do not request the countries twice.
        if (nonFilteredCountries.value.isNullOrEmpty() && hasRunningNetworkCalls.value != true) {
            safeNetworkCall {
                val countries = zookeeperProtocol.getSupportedCountries().sortedBy { it.name }
                nonFilteredCountries.postValue(countries)
            }
        }
    }

    fun updateCurrentCountry() {
        prefs.currentCountryIso = selectedCountry.countryIso2
        prefs.defaultFormatCulture = selectedCountry.defaultFormatCultureCode
        analytics.trackChangeCountry(selectedCountry.countryIso2, localeManager.currentLocale)
        AcceptLanguageAppender.setLanguageCode(localeHeader)
        LocaleFormattingUtil.clearData()
    }
}
