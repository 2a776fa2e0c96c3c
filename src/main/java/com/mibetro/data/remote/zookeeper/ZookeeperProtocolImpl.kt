/*
 * Fetches the supported countries. On first use it gets an OAuth bearer token and keeps it in
 * memory for later calls. A 401 reply triggers one token refresh and one retry. Any other non-2xx
 * code, or a null body, throws MibetroException.
 */
package com.mibetro.data.remote.zookeeper

import com.mibetro.data.core.MibetroException
import com.mibetro.data.remote.core.StatusCode
import com.mibetro.data.remote.oauth.OAuthService
import com.mibetro.data.remote.zookeeper.model.Country

class ZookeeperProtocolImpl(
    private val zookeeperService: ZookeeperService,
    private val oAuthService: OAuthService
) : ZookeeperProtocol {

    /**
     * Null until the first token request succeeds. It is reused by every later call on this
     * instance and replaced after a 401.
     */
    private var accessToken: String? = null

    override suspend fun getSupportedCountries(): List<Country> {
        if (accessToken == null) {
            val response = oAuthService.getToken()
            accessToken = response.body()?.accessToken ?: throw MibetroException(response)
        }
        // Copies the mutable property into a local, because Kotlin cannot smart-cast a var
        // property to non-null.
        val actualToken: String = accessToken ?: throw MibetroException(0)
        val respCountries = zookeeperService.getSupportedCountries(
            authorization = Path.buildToken(actualToken)
        )
        // There is only one retry: if the refreshed token also gets a 401, that code fails
        // isErrorCode and throws.
        if (respCountries.code() == 401) {
            // token expired
            val response = oAuthService.getToken()
            accessToken = response.body()?.accessToken ?: throw MibetroException(response)
            val respCountries = zookeeperService.getSupportedCountries(
                authorization = Path.buildToken(accessToken!!)
            )
            if (StatusCode.isErrorCode(respCountries.code())) {
                throw MibetroException(respCountries)
            }
            return respCountries.body() ?: throw MibetroException(respCountries)
        }
        if (StatusCode.isErrorCode(respCountries.code())) {
            throw MibetroException(respCountries)
        }
        return respCountries.body() ?: throw MibetroException(respCountries)
    }

}
