/*
 * Defines the SmartMessage table as a one-to-one extension of Message. Its Id is both the primary
 * key and a foreign key to Message.Id with ON DELETE CASCADE, so there is at most one row per
 * message.
 */
package com.mibetro.database.db_scheme;

import android.database.sqlite.SQLiteDatabase;

public class DBSmartMessage extends DBTable {

    public static final String TABLE_NAME = "SmartMessage";

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getCreateTableStatement() {
        return "CREATE TABLE " + getTableName() + " ( "
                + Fld.ID + " INTEGER UNIQUE PRIMARY KEY, "

                + Fld.TEXT + " TEXT, "
                + Fld.TYPE + " INTEGER, "

                + "FOREIGN KEY(" + Fld.ID + ") REFERENCES "
                + "Message ( Id ) ON DELETE CASCADE"
                + " )";
    }

    @Override
    public void createTriggers(SQLiteDatabase db) {
        // no triggers in this table
    }

    interface Fld {
        String ID = "Id";

        /**
         * The constant names differ from the stored column names: TEXT is the Body column and TYPE
         * is the SmartType column.
         */
        String TEXT = "Body";
        String TYPE = "SmartType";
    }
}
