/*
 * Supplies factory functions that each build one database controller from a Context, twelve in
 * all, one per controller type. No function keeps state or caches its result, so each call yields
 * a fresh controller.
 */
package com.mibetro.database

import android.content.Context
import com.mibetro.database.controllers.DBActiveWoController
import com.mibetro.database.controllers.DBClientContactController
import com.mibetro.database.controllers.DBClientController
import com.mibetro.database.controllers.DBClientProviderController
import com.mibetro.database.controllers.DBDiscussionController
import com.mibetro.database.controllers.DBMessageController
import com.mibetro.database.controllers.DBPartnerContactController
import com.mibetro.database.controllers.DBPendingActionController
import com.mibetro.database.controllers.DBPendingVisitFileController
import com.mibetro.database.controllers.DBProviderController
import com.mibetro.database.controllers.DBSyncPackageController
import com.mibetro.database.controllers.DBTradeController

/**
 * A Kotlin object is a single instance, so these functions are called as
 * DatabaseModule.provideX(context) without creating a module.
 */
object DatabaseModule {

    /**
     * Returns a new instance on every call, so two callers never share a DBClientController
     * through this function.
     */
    fun provideDBClientController(context: Context): DBClientController {
        return DBClientController(context)
    }

    fun provideDBClientProviderController(context: Context): DBClientProviderController {
        return DBClientProviderController(context)
    }

    fun provideDBProviderController(context: Context): DBProviderController {
        return DBProviderController(context)
    }

    fun provideDBTradeController(context: Context): DBTradeController {
        return DBTradeController(context)
    }

    fun provideDBClientContactController(context: Context): DBClientContactController {
        return DBClientContactController(context)
    }

    fun provideDBPartnerContactController(context: Context): DBPartnerContactController {
        return DBPartnerContactController(context)
    }

    /**
     * The "Db" casing in this name differs from the "DB" prefix of most functions here, and
     * callers must use it exactly.
     */
    fun provideDbMessageController(context: Context): DBMessageController {
        return DBMessageController(context)
    }

    fun provideDbPendingActionController(context: Context): DBPendingActionController {
        return DBPendingActionController(context)
    }

    /**
     * Like every other function here, this passes the given Context straight to the constructor
     * and does no other setup.
     */
    fun provideDbPendingVisitFileController(context: Context): DBPendingVisitFileController {
        return DBPendingVisitFileController(context)
    }

    fun provideDBSyncPackageController(context: Context): DBSyncPackageController {
        return DBSyncPackageController(context)
    }

    fun provideDBDiscussionController(context: Context): DBDiscussionController {
        return DBDiscussionController(context)
    }

    /**
     * This is the last factory and follows the same pattern: one new controller built from the
     * Context on each call.
     */
    fun provideDbActiveWoController(context: Context): DBActiveWoController {
        return DBActiveWoController(context)
    }
}
