/*
 * Supplies a DBClientProviderController built by DatabaseModule.INSTANCE from the application
 * context, with Dagger's provides-method check failing if the module returns null.
 */
package com.mibetro.database;

import android.content.Context;

import com.mibetro.database.controllers.DBClientProviderController;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideDBClientProviderControllerFactory
    implements Provider<DBClientProviderController> {

  @Override
  public DBClientProviderController get() {
    // The context comes from DatabaseModule_ProvideAppContextFactory on each call; nothing is
    // cached here.
    return provideDBClientProviderController(DatabaseModule_ProvideAppContextFactory.provideAppContext());
  }

  public static DBClientProviderController provideDBClientProviderController(Context context) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideDBClientProviderController(context));
  }
}
