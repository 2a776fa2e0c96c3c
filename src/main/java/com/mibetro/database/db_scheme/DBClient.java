/*
 * Defines the Client table for the DBTable hooks and creates no triggers. Id is the key, Ciid
 * defaults to 0, and Name and Phone are free text.
 */
package com.mibetro.database.db_scheme;

import android.database.sqlite.SQLiteDatabase;

public class DBClient extends DBTable{

    @Override
    public String getCreateTableStatement() {
        String strTableCreate = "CREATE TABLE Client ( " +
                "Id INTEGER UNIQUE PRIMARY KEY, " +
                "Ciid INTEGER NOT NULL DEFAULT 0, " +
                "Name TEXT, " +
                "Phone TEXT )";
        return strTableCreate;
    }

    @Override
    public String getTableName() {
        return "Client";
    }

    @Override
    public void createTriggers(SQLiteDatabase db) {

    }
}
