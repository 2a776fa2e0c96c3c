/*
 * Contract for refreshing remote config asynchronously and reporting whether a newer app version
 * exists.
 */
package com.mibetro.domain.platform.network.config

interface IRemoteConfigRefresher {
    val isNewerVersionAvailable: Boolean
    fun refreshAsync()
}
