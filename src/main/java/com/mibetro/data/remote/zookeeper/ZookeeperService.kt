/*
 * Retrofit interface for the countries endpoint. By default it filters to active countries and
 * expands chosen Region fields.
 */
package com.mibetro.data.remote.zookeeper

import com.mibetro.data.remote.zookeeper.model.Country
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface ZookeeperService {

    /**
     * With encoded = false, Retrofit percent-encodes the spaces, parentheses and commas in these
     * default values.
     */
    @GET("/api/Countries")
    suspend fun getSupportedCountries(
        @Query(value = "\$filter", encoded = false) filter: String = "(IsActive eq true)",
        @Query(value = "\$expand", encoded = false) expand: String = "Region(\$select=Name,WonBotUrl_GetCru,GetCruApiUrl,SupportPhoneNumber,SupportEmail,AppCenterUrl)",
        @Header("Authorization") authorization: String
    ): Response<List<Country>>

}
