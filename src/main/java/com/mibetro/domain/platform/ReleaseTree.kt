package com.mibetro.domain.platform

import timber.log.Timber

/**
 * Planted for every build type except "releaseDev".
 */
class ReleaseTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // Release builds drop all log output.
    }
}
