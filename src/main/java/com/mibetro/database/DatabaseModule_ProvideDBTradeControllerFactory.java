/*
 * Supplies a DBTradeController made by DatabaseModule.INSTANCE from the application context,
 * rejecting a null result through Dagger's provides-method check.
 */
package com.mibetro.database;

import android.content.Context;

import com.mibetro.database.controllers.DBTradeController;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideDBTradeControllerFactory
    implements Provider<DBTradeController> {

  @Override
  public DBTradeController get() {
    // Each call fetches the context again and asks the module anew; nothing is cached.
    return provideDBTradeController(DatabaseModule_ProvideAppContextFactory.provideAppContext());
  }

  public static DBTradeController provideDBTradeController(Context context) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideDBTradeController(context));
  }
}
