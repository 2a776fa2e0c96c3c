/*
 * Supplies a DBClientContactController built by DatabaseModule.INSTANCE from the application
 * context, with Dagger's provides-method check failing if the module returns null.
 */
package com.mibetro.database;

import android.content.Context;

import com.mibetro.database.controllers.DBClientContactController;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideDBClientContactControllerFactory
    implements Provider<DBClientContactController> {

  @Override
  public DBClientContactController get() {
    // The context is fetched from DatabaseModule_ProvideAppContextFactory on each call; this class
    // caches nothing.
    return provideDBClientContactController(DatabaseModule_ProvideAppContextFactory.provideAppContext());
  }

  public static DBClientContactController provideDBClientContactController(Context context) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideDBClientContactController(context));
  }
}
