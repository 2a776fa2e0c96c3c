/*
 * Supplies a DBSyncPackageController built by DatabaseModule.INSTANCE from the application
 * context, with Dagger's provides-method check failing on a null result.
 */
package com.mibetro.database;

import android.content.Context;

import com.mibetro.database.controllers.DBSyncPackageController;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideDBSyncPackageControllerFactory
    implements Provider<DBSyncPackageController> {

  @Override
  public DBSyncPackageController get() {
    // The context comes from DatabaseModule_ProvideAppContextFactory on each call; nothing is
    // cached here.
    return provideDBSyncPackageController(DatabaseModule_ProvideAppContextFactory.provideAppContext());
  }

  public static DBSyncPackageController provideDBSyncPackageController(Context context) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideDBSyncPackageController(context));
  }
}
