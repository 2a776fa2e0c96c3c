/*
 * Plain factory functions that build the data-layer objects. The Zookeeper service is built from
 * Prefs, and the protocol wraps both the Zookeeper and OAuth services, so callers must create
 * Prefs and both services before the protocol.
 */
package com.mibetro.data

import android.content.Context
import com.mibetro.data.local.Prefs
import com.mibetro.data.local.PrefsImpl
import com.mibetro.data.remote.oauth.OAuthService
import com.mibetro.data.remote.oauth.initOAuthService
import com.mibetro.data.remote.zookeeper.ZookeeperProtocol
import com.mibetro.data.remote.zookeeper.ZookeeperProtocolImpl
import com.mibetro.data.remote.zookeeper.ZookeeperService
import com.mibetro.data.remote.zookeeper.initZookeeperService

object DataModule {

    fun providePrefs(context: Context): Prefs = PrefsImpl(context)

    fun provideOAuthService(): OAuthService = initOAuthService()

    fun provideZookeeperService(prefs: Prefs): ZookeeperService = initZookeeperService(prefs)

    fun provideZookeeperProtocol(zookeeperService: ZookeeperService, oAuthService: OAuthService): ZookeeperProtocol {
        return ZookeeperProtocolImpl(zookeeperService, oAuthService)
    }

}
