/*
 * Supplies a DBActiveWoController built by DatabaseModule.INSTANCE from the application context,
 * with Dagger's provides-method check failing if the module returns null.
 */
package com.mibetro.database;

import android.content.Context;

import com.mibetro.database.controllers.DBActiveWoController;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideDbActiveWoControllerFactory
    implements Provider<DBActiveWoController> {

  @Override
  public DBActiveWoController get() {
    // The context is fetched again on each call; this class keeps no instance.
    return provideDbActiveWoController(DatabaseModule_ProvideAppContextFactory.provideAppContext());
  }

  public static DBActiveWoController provideDbActiveWoController(Context context) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideDbActiveWoController(context));
  }
}
