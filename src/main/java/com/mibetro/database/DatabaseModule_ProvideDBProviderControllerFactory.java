/*
 * Supplies a DBProviderController made by DatabaseModule.INSTANCE from the application context,
 * rejecting a null result through Dagger's provides-method check.
 */
package com.mibetro.database;

import android.content.Context;

import com.mibetro.database.controllers.DBProviderController;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideDBProviderControllerFactory
    implements Provider<DBProviderController> {

  @Override
  public DBProviderController get() {
    // Each call fetches the context again and asks the module anew; nothing is cached here.
    return provideDBProviderController(DatabaseModule_ProvideAppContextFactory.provideAppContext());
  }

  public static DBProviderController provideDBProviderController(Context context) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideDBProviderController(context));
  }
}
