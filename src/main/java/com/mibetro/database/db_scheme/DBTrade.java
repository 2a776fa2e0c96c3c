/*
 * Defines the Trade table, a plain lookup from a trade Id to its Name, with no foreign keys and no
 * triggers. DBScheme creates it along with the other tables.
 */
package com.mibetro.database.db_scheme;

import android.database.sqlite.SQLiteDatabase;

public class DBTrade extends DBTable {

    public static final String TABLE_NAME = "Trade";

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getCreateTableStatement() {
        return "CREATE TABLE " + getTableName() + " ( "
                + Fld.ID + " INTEGER UNIQUE PRIMARY KEY, "
                + Fld.NAME + " TEXT"
                + " )";
    }

    @Override
    public void createTriggers(SQLiteDatabase db) {
        // no triggers for this table
    }

    interface Fld {
        String ID = "Id";
        String NAME = "Name";
    }
}
