/*
 * Defines the ActiveWo table for the DBTable hooks and creates no triggers. Id is the key,
 * Providers is stored as text, WoState defaults to 0, and VisitState and the coordinates may be
 * null.
 */
package com.mibetro.database.db_scheme;

import android.database.sqlite.SQLiteDatabase;

public class DBActiveWO extends DBTable{

    @Override
    public String getCreateTableStatement() {
        String strTableCreate = "CREATE TABLE ActiveWo ( " +
                "Id INTEGER UNIQUE PRIMARY KEY, " +
                "Providers TEXT, " +
                "WoState INTEGER NOT NULL DEFAULT 0, " +
                "VisitState INTEGER, " +
                "Latitude REAL, Longitude REAL )";
        return strTableCreate;
    }

    @Override
    public String getTableName() {
        return "ActiveWo";
    }

    @Override
    public void createTriggers(SQLiteDatabase db) {

    }
}
