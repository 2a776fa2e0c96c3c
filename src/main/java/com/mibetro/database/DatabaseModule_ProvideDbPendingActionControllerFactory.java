/*
 * Supplies a DBPendingActionController built by DatabaseModule.INSTANCE from the application
 * context, with Dagger's provides-method check failing if the module returns null.
 */
package com.mibetro.database;

import android.content.Context;

import com.mibetro.database.controllers.DBPendingActionController;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideDbPendingActionControllerFactory
    implements Provider<DBPendingActionController> {

  @Override
  public DBPendingActionController get() {
    // The context comes from DatabaseModule_ProvideAppContextFactory on each call; nothing is
    // cached here.
    return provideDbPendingActionController(DatabaseModule_ProvideAppContextFactory.provideAppContext());
  }

  public static DBPendingActionController provideDbPendingActionController(Context context) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideDbPendingActionController(context));
  }
}
