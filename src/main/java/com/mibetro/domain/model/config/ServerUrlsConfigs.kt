/*
 * Holds four nullable server settings and reports whether all of them are filled in.
 */
package com.mibetro.domain.model.config

import timber.log.Timber

data class ServerUrlsConfigs(
    var apiVersion: String?,
    var appCenterUrl: String?,
    var serviceChatUrl: String?,
    var botUrl: String?
) {
    /**
     * Recomputed on every read because the fields are mutable; true only when none of the four is
     * null or blank, so one blank botUrl alone gives false.
     */
    val isValid: Boolean get() {
        var valid = !apiVersion.isNullOrBlank()
        valid = valid && !appCenterUrl.isNullOrBlank()
        valid = valid && !serviceChatUrl.isNullOrBlank()
        valid = valid && !botUrl.isNullOrBlank()

        // Each read also logs the result with every field value at debug level.
        Timber.d("${::isValid.name}=${valid}, ${ServerUrlsConfigs::apiVersion.name}=${apiVersion}, ${ServerUrlsConfigs::appCenterUrl.name}=${appCenterUrl}, ${ServerUrlsConfigs::serviceChatUrl.name}=${serviceChatUrl}, ${ServerUrlsConfigs::botUrl.name}=${botUrl}")

        return valid
    }
}
