/*
 * Produces a ZookeeperService from Prefs: get obtains Prefs through
 * DataModule_ProvidePrefsFactory, which reads the app context, then DataModule.INSTANCE builds the
 * service and a null result is rejected.
 */
package com.mibetro.data;

import com.mibetro.data.local.Prefs;
import com.mibetro.data.remote.zookeeper.ZookeeperService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideZookeeperServiceFactory
    implements Provider<ZookeeperService> {

  @Override
  public ZookeeperService get() {
    return provideZookeeperService(new DataModule_ProvidePrefsFactory().get());
  }

  public static ZookeeperService provideZookeeperService(Prefs prefs) {
    return Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideZookeeperService(prefs));
  }
}
