/*
 * Supplies a DBPendingVisitFileController made by DatabaseModule.INSTANCE from the application
 * context, rejecting a null result through Dagger's provides-method check.
 */
package com.mibetro.database;

import android.content.Context;

import com.mibetro.database.controllers.DBPendingVisitFileController;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideDbPendingVisitFileControllerFactory
    implements Provider<DBPendingVisitFileController> {

  @Override
  public DBPendingVisitFileController get() {
    // Each call fetches the context again from DatabaseModule_ProvideAppContextFactory; this class
    // caches nothing.
    return provideDbPendingVisitFileController(DatabaseModule_ProvideAppContextFactory.provideAppContext());
  }

  public static DBPendingVisitFileController provideDbPendingVisitFileController(Context context) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideDbPendingVisitFileController(context));
  }
}
