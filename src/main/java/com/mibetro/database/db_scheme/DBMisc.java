/*
 * Defines Misc, a key-value table of text values under a unique text Key. It has no triggers.
 */
package com.mibetro.database.db_scheme;

import android.database.sqlite.SQLiteDatabase;

public class DBMisc extends DBTable {

    @Override
    public String getCreateTableStatement() {
        String strTableCreate = "CREATE TABLE Misc ( " +
                "Key TEXT UNIQUE PRIMARY KEY, " +
                "Value TEXT )";
        return strTableCreate;
    }

    @Override
    public String getTableName() {
        return "Misc";
    }

    @Override
    public void createTriggers(SQLiteDatabase db) {

    }
}
