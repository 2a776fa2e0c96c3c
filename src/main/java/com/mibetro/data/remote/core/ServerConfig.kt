package com.mibetro.data.remote.core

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
            // Plain string comparison, character by character and ignoring case, so "5.10" sorts
            // before "5.8".
            return apiVersion.compareTo(version, ignoreCase = true) > 0
        }

        @JvmStatic
        fun isFutureVersion(version: String): Boolean {
            // Same string ordering as isUsingNewerVersion, measured against "5.8" rather than the
            // stored version.
            return "5.8".compareTo(version, ignoreCase = true) < 0
        }

        fun setApiVersion(apiVersion: String) {
            Companion.apiVersion = apiVersion
        }
    }

}
