package com.mibetro.rest.api;

import android.text.TextUtils;

import com.mibetro.data.remote.zookeeper.model.Country;
import com.mibetro.domain.model.config.ServerUrlsConfigs;
import com.mibetro.rest.AbsRequestManager;
import com.mibetro.rest.ApiErrorCallback;
import com.mibetro.rest.HttpCallback;
import com.mibetro.rest.api.zookeeper.get_region_urls.MibetroModule;
import com.mibetro.rest.api.zookeeper.get_region_urls.GetRegionUrlsResponse;
import com.mibetro.rest.dto.misc.DTOSupportedFormat;
import com.mibetro.rest.dto.misc.HttpError;
import com.mibetro.rest.headers.ZookeeperHeaderGenerator;
import com.mibetro.rest.workers.ApiRequest;
import com.mibetro.rest.workers.GetCruHttpApiRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

import timber.log.Timber;

/**
 * Service for building api requests to Zookeeper server:
 * 1) api/Countries - get current country
 * 2) api/Globalization/GetSupportedFormats - get default globalization formats
 * 3) api/TargetUrl/GetRegionUrls - get server urls of the country's region
 */
public class ZookeeperApiController implements HttpCallback {

    /**
     * A shared read-only template. Callers copy it into a new map before adding their own filter.
     */
    private static final Map<String, List<Object>> SELECTION_PARAMS;

    static {
        SELECTION_PARAMS = new HashMap<>();
        SELECTION_PARAMS.put("$expand", Collections.singletonList(
                "Region($select=Name,WonBotUrl_GetCru,GetCruApiUrl,SupportPhoneNumber,SupportEmail,AppCenterUrl)"));
    }

    private final String mUrl;
    private final String mAccessToken;
    private final ZookeeperApiCallback mCallback;
    private final AbsRequestManager mRequestManager;

    public ZookeeperApiController(String url, String accessToken, AbsRequestManager requestManager,
            ZookeeperApiCallback callback) {
        mAccessToken = accessToken;
        mCallback = callback;
        mRequestManager = requestManager;
        mUrl = url;
    }

    public void getCurrentCountry(String locale) {
        // OData string literals escape a single quote by doubling it
        String escapedLocale = locale == null ? null : locale.replace("'", "''");
        // Copies the map so the per-call $filter never gets into the shared static map.
        Map<String, List<Object>> queryParams = new HashMap<>(SELECTION_PARAMS);
        queryParams.put("$filter",
                Collections.singletonList("(IsActive eq true) and (Iso2Char eq '" + escapedLocale +
                        "' or Iso3Char eq '" + escapedLocale + "')"));
        String queryString = ApiRequest.applyParams(queryParams, true);

        mRequestManager.addRequest(new GetCruHttpApiRequest(mUrl, "/api/Countries",
                HttpMethod.GET, new ZookeeperHeaderGenerator(mAccessToken), queryString,
                null, Country[].class, new Object[] {
                ApiMethodId.GET_CURRENT_COUNTRY }, this));
    }

    /**
     * The continuation id and country list are carried in args so the formats response knows which
     * flow to resume and with which countries.
     */
    private void getSupportedFormats(ApiMethodId continuationMethodId,
            List<Country> supportedCountries) {
        Map<String, List<Object>> queryParams = new HashMap<>();
        queryParams.put("$filter", Collections.singletonList(
                "(IsDefault eq true)"));
        String queryString = ApiRequest.applyParams(queryParams, true);

        mRequestManager.addRequest(new GetCruHttpApiRequest(mUrl, "/api/Globalization/GetSupportedFormats",
                HttpMethod.GET, new ZookeeperHeaderGenerator(mAccessToken),
                queryString, null, DTOSupportedFormat[].class, new Object[] {
                ApiMethodId.GET_SUPPORTED_FORMATS, continuationMethodId, supportedCountries },
                this));
    }

    private void getRegionUrls(Country country, Collection<Integer> regionIds, Integer module,
            Boolean isInternal) {
        Map<String, List<Object>> queryParams = new HashMap<>();
        queryParams.put("RegionId",
                new ArrayList<Object>(regionIds));
        queryParams.put("Module",
                Collections.<Object>singletonList(module));
        queryParams.put("IsInternal",
                Collections.<Object>singletonList(isInternal));
        String queryString = ApiRequest.applyParams(queryParams, true);

        // Uses its own inline callback, so GET_REGION_URLS never reaches the shared onSuccess
        // switch.
        mRequestManager.addRequest(new GetCruHttpApiRequest(mUrl, "/api/TargetUrl/GetRegionUrls",
                HttpMethod.GET, new ZookeeperHeaderGenerator(mAccessToken),
                queryString, null, GetRegionUrlsResponse[].class, new Object[] {
                ApiMethodId.GET_REGION_URLS }, new HttpCallback() {
            @Override
            public void onSuccess(String apiCall, HttpStatus statusCode, Object response,
                    Object args) {
                GetRegionUrlsResponse[] responses = (GetRegionUrlsResponse[]) response;

                // Modules not listed here are ignored. If one module appears more than once, the
                // later entry overwrites the earlier one.
                ServerUrlsConfigs serverUrlsConfigs = new ServerUrlsConfigs(null, null, null, null);
                for (GetRegionUrlsResponse response1 : responses) {
                    if (response1.getModule() == MibetroModule.Desktop) {
                        serverUrlsConfigs.setAppCenterUrl(response1.getUrl());
                    } else if (response1.getModule() == MibetroModule.BOT_PRO) {
                        serverUrlsConfigs.setBotUrl(response1.getUrl());
                    } else if (response1.getModule() == MibetroModule.ChatAPI) {
                        serverUrlsConfigs.setServiceChatUrl(response1.getUrl());
                        serverUrlsConfigs.setApiVersion(response1.getVersion());
                    }
                }
                Timber.d("serverUrlsConfigs=" + serverUrlsConfigs.toString() + ", country=" + country.toString());

                mCallback.resultGetCurrentCountry(country, serverUrlsConfigs);
            }

            @Override
            public void onError(HttpError error) {
                mCallback.notifyError(error);
            }
        }));
    }

    /**
     * args is always an Object[] whose first element is the ApiMethodId. GET_SUPPORTED_FORMATS
     * also carries the continuation id at index 1 and the countries at index 2.
     */
    @Override
    public void onSuccess(String apiCall, HttpStatus statusCode, Object response,
            Object args) {
        Object[] args2 = (Object[]) args;
        ApiMethodId apiMethodId = (ApiMethodId) args2[0];
        switch (apiMethodId) {
            case GET_SUPPORTED_COUNTRIES:
                getSupportedFormats(ApiMethodId.GET_SUPPORTED_COUNTRIES, Arrays.asList((Country[]) response));
                break;
            case GET_CURRENT_COUNTRY:
                Country[] countries = (Country[]) response;
                // Only the first matching country is used. No match ends the flow with a null
                // result and skips the region lookup.
                Country country = (countries != null && countries.length > 0) ?
                        countries[0] : null;
                if (country != null) {
                    getSupportedFormats(ApiMethodId.GET_CURRENT_COUNTRY, Collections.singletonList(country));
                } else {
                    mCallback.resultGetCurrentCountry(null, null);
                }
                break;
            case GET_SUPPORTED_FORMATS:
                DTOSupportedFormat[] responseSupportedFormats = (DTOSupportedFormat[]) response;
                List<Country> countriesList = (List<Country>) args2[2];

                ApiMethodId continuationMethodId = (ApiMethodId) args2[1];

                // A null formats response keeps the countries unchanged rather than failing the
                // chain.
                if (responseSupportedFormats == null) {
                    continueAfterGotSupportedFormats(continuationMethodId, countriesList);
                    return;
                }

                // Countries that are null or have no ISO2 code are dropped. Every other country is
                // kept, with or without a matched format, and takes the first format whose code
                // matches ignoring case.
                List<Country> countriesWithFormats = new ArrayList<>(countriesList.size());
                for (Country country1 : countriesList) {
                    if (country1 != null && !TextUtils.isEmpty(country1.getCountryIso2())) {
                        DTOSupportedFormat selectedformat = null;
                        for (DTOSupportedFormat supportedFormat : responseSupportedFormats) {
                            if (supportedFormat != null &&
                                    country1.getCountryIso2().equalsIgnoreCase(supportedFormat.getCountryCode())) {
                                selectedformat = supportedFormat;
                                break;
                            }
                        }

                        if (selectedformat != null) {
                            country1.setDefaultFormatCultureCode(selectedformat.getFormatCultureCode());
                            countriesWithFormats.add(country1);
                        } else {
                            countriesWithFormats.add(country1);
                        }
                    }
                }

                continueAfterGotSupportedFormats(continuationMethodId, countriesWithFormats);
                break;
        }
    }

    private void continueAfterGotSupportedFormats(ApiMethodId continuationMethodId,
            List<Country> supportedCountriesList) {
        // The current-country flow continues to the region URL lookup for the first country. The
        // supported-countries flow ends here with the list.
        if (continuationMethodId == ApiMethodId.GET_CURRENT_COUNTRY) {
            // The list can be empty if the only country was dropped for lacking an ISO2 code. That
            // also gives a null result.
            if (!supportedCountriesList.isEmpty()) {
                getRegionUrls(supportedCountriesList.get(0),
                        Collections.singletonList(supportedCountriesList.get(0).getRegionId()),
                        MibetroModule.getForRequest(), false);
            } else {
                mCallback.resultGetCurrentCountry(null, null);
            }
        } else if (continuationMethodId == ApiMethodId.GET_SUPPORTED_COUNTRIES) {
            mCallback.resultGetSupportedCountries(supportedCountriesList);
        }
    }

    @Override
    public void onError(HttpError error) {
        mCallback.notifyError(error);
    }

    private enum ApiMethodId {
        GET_SUPPORTED_COUNTRIES,
        GET_CURRENT_COUNTRY,
        GET_SUPPORTED_FORMATS,
        GET_REGION_URLS
    }

    public interface ZookeeperApiCallback extends ApiErrorCallback {
        void resultGetCurrentCountry(Country currentCountry, ServerUrlsConfigs serverUrlsConfigs);

        void resultGetSupportedCountries(List<Country> suppotedCountriesArray);
    }
}
