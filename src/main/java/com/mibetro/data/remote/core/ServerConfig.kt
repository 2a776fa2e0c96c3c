package com.mibetro.data.remote.core

import com.mibetro.domain.utils.Utils

class ServerConfig @JvmOverloads constructor(
    var clientId: Int,
    val udid: String,
    val serverUrl: String,
    val botUrl: String?
) {
    companion object {
        /**
         * Held in the companion, so one value is shared by every ServerConfig and replaced for all
         * of them by setApiVersion.
         */
        private var apiVersion = "5.4.1"

        @JvmStatic
        fun isActualVersion(): Boolean {
            return "5.8".equals(apiVersion, ignoreCase = true)
        }

        @JvmStatic
        fun isHardcodedQaEnvironment(): Boolean {
            return "https://zookeeper.vendor.example".equals("https://zookeeper-qa.vendor.example", ignoreCase = true)
        }

        @JvmStatic
        fun isUsingNewerVersion(version: String): Boolean {
            // Compared part by part, numerically where both parts are numbers, so "5.10" sorts
            // after "5.8".
            return Utils.compareVersions(apiVersion, version) > 0
        }

        @JvmStatic
        fun isFutureVersion(version: String): Boolean {
            // Same ordering as isUsingNewerVersion, measured against "5.8" rather than the
            // stored version.
            return Utils.compareVersions("5.8", version) < 0
        }

        fun setApiVersion(apiVersion: String) {
            Companion.apiVersion = apiVersion
        }
    }

}
