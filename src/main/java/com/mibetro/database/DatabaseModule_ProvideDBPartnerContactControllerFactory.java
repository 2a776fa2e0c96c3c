/*
 * Supplies a DBPartnerContactController built by DatabaseModule.INSTANCE from the application
 * context, with Dagger's provides-method check failing if the module returns null.
 */
package com.mibetro.database;

import android.content.Context;

import com.mibetro.database.controllers.DBPartnerContactController;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideDBPartnerContactControllerFactory
    implements Provider<DBPartnerContactController> {

  @Override
  public DBPartnerContactController get() {
    // The context is fetched from DatabaseModule_ProvideAppContextFactory on each call; this class
    // caches nothing.
    return provideDBPartnerContactController(DatabaseModule_ProvideAppContextFactory.provideAppContext());
  }

  public static DBPartnerContactController provideDBPartnerContactController(Context context) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideDBPartnerContactController(context));
  }
}
