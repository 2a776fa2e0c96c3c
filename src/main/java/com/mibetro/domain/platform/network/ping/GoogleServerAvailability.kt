package com.mibetro.domain.platform.network.ping

/**
 * Tracks whether Google services can be reached; before any check, both flags read as available.
 */
interface GoogleServerAvailability {
    /**
     * Returns if google server available or not.
     *
     * @return true if google server available or not checked yet,
     * false otherwise.
     */
    val isGoogleTranslateAvailable: Boolean

    /**
     * Checks if google is available or not. If it is not checked yet, will return true.
     *
     * @return true if google available or not checked yet,
     * false otherwise.
     */
    val isGoogleAvailable: Boolean

    /**
     * Checks request url.
     *
     * @param url url to be checked
     */
    fun isUrlForPing(url: String): Boolean

    /**
     * Called each time the app comes to the foreground.
     */
    fun refreshGoogleApiAvailability()
}
