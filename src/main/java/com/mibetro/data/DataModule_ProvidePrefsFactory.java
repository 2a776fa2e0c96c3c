/*
 * Builds Prefs from the application context that AppModule_ProvideAppContextFactory gives, passing
 * it to DataModule.INSTANCE.providePrefs, and rejects a null result through Dagger's
 * provides-method check.
 */
package com.mibetro.data;

import android.content.Context;

import com.mibetro.data.local.Prefs;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidePrefsFactory implements Provider<Prefs> {

  @Override
  public Prefs get() {
    return providePrefs(AppModule_ProvideAppContextFactory.provideAppContext());
  }

  public static Prefs providePrefs(Context context) {
    return Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.providePrefs(context));
  }
}
