/*
 * Supplies the application Context for injection. get and the static method return the same value,
 * and a null from MibetroApplication.appContext() makes checkNotNullFromProvides throw.
 */
package com.mibetro.data;

import android.content.Context;

import com.mibetro.domain.platform.MibetroApplication;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideAppContextFactory implements Provider<Context> {

  @Override
  public Context get() {
    return provideAppContext();
  }

  /**
   * The application context, which the application sets up before anything is injected.
   */
  public static Context provideAppContext() {
    return Preconditions.checkNotNullFromProvides(MibetroApplication.appContext());
  }
}
