/*
 * Supplies the OAuthService by asking DataModule.INSTANCE for it, with Dagger's provides-method
 * check failing on a null result; get and the static method share that path.
 */
package com.mibetro.data;

import com.mibetro.data.remote.oauth.OAuthService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideOAuthServiceFactory
    implements Provider<OAuthService> {

  @Override
  public OAuthService get() {
    return provideOAuthService();
  }

  public static OAuthService provideOAuthService() {
    return Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideOAuthService());
  }
}
