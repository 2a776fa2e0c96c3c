/*
 * Supplies a DBClientController made by DatabaseModule.INSTANCE from the application context,
 * rejecting a null result through Dagger's provides-method check.
 */
package com.mibetro.database;

import android.content.Context;

import com.mibetro.database.controllers.DBClientController;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideDBClientControllerFactory implements Provider<DBClientController> {

  @Override
  public DBClientController get() {
    // The context is fetched again on each call; no instance is kept here.
    return provideDBClientController(DatabaseModule_ProvideAppContextFactory.provideAppContext());
  }

  public static DBClientController provideDBClientController(Context context) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideDBClientController(context));
  }
}
