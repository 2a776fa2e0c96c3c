/*
 * Supplies a DBDiscussionController built by DatabaseModule.INSTANCE from the application context,
 * rejecting a null result through Dagger's provides-method check.
 */
package com.mibetro.database;

import android.content.Context;

import com.mibetro.database.controllers.DBDiscussionController;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideDBDiscussionControllerFactory
    implements Provider<DBDiscussionController> {

  @Override
  public DBDiscussionController get() {
    // Each call fetches the context again and asks the module anew; nothing is cached.
    return provideDBDiscussionController(DatabaseModule_ProvideAppContextFactory.provideAppContext());
  }

  public static DBDiscussionController provideDBDiscussionController(Context context) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideDBDiscussionController(context));
  }
}
