/*
 * Contract for getting the list of supported countries from the remote service.
 */
package com.mibetro.data.remote.zookeeper

import com.mibetro.data.remote.zookeeper.model.Country

interface ZookeeperProtocol {

    suspend fun getSupportedCountries(): List<Country>

}
