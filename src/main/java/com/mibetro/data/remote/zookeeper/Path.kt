/*
 * Formats a token as an Authorization value, so "abc" becomes "Bearer abc".
 */
package com.mibetro.data.remote.zookeeper

@Retention(AnnotationRetention.SOURCE)
annotation class Path {
    companion object {
        fun buildToken(token: String) = "Bearer %s".format(token)
    }
}
