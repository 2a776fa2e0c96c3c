/*
 * Supplies a DBMessageController made by DatabaseModule.INSTANCE from the application context,
 * rejecting a null result through Dagger's provides-method check.
 */
package com.mibetro.database;

import android.content.Context;

import com.mibetro.database.controllers.DBMessageController;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideDbMessageControllerFactory
    implements Provider<DBMessageController> {

  @Override
  public DBMessageController get() {
    // Each call fetches the context again and asks the module anew; nothing is cached here.
    return provideDbMessageController(DatabaseModule_ProvideAppContextFactory.provideAppContext());
  }

  public static DBMessageController provideDbMessageController(Context context) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideDbMessageController(context));
  }
}
