/*
 * Assembles a ZookeeperProtocol from a ZookeeperService and an OAuthService, hands both to
 * DataModule.INSTANCE and rejects a null result through Dagger's provides-method check.
 */
package com.mibetro.data;

import com.mibetro.data.remote.oauth.OAuthService;
import com.mibetro.data.remote.zookeeper.ZookeeperProtocol;
import com.mibetro.data.remote.zookeeper.ZookeeperService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideZookeeperProtocolFactory
    implements Provider<ZookeeperProtocol> {

  @Override
  public ZookeeperProtocol get() {
    // Each get call asks both factories again, and the service factory in turn builds its Prefs,
    // so nothing from an earlier call is reused here.
    return provideZookeeperProtocol(
        new DataModule_ProvideZookeeperServiceFactory().get(),
        DataModule_ProvideOAuthServiceFactory.provideOAuthService());
  }

  public static ZookeeperProtocol provideZookeeperProtocol(
      ZookeeperService zookeeperService, OAuthService oAuthService) {
    return Preconditions.checkNotNullFromProvides(
        DataModule.INSTANCE.provideZookeeperProtocol(zookeeperService, oAuthService));
  }
}
