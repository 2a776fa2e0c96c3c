/*
 * Defines the ServiceItem table, whose rows belong to a discussion. The key is the pair
 * (DiscussionId, Id), so the same Id may appear once under each discussion. The foreign key to
 * DiscussionInfo declares that deleting a discussion deletes its items.
 */
package com.mibetro.database.db_scheme;

import android.database.sqlite.SQLiteDatabase;

public class DBServiceItem extends DBTable {

    public static final String TABLE_NAME = "ServiceItem";

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getCreateTableStatement() {
        return "CREATE TABLE " + getTableName() + " ( "
                + Fld.DISCUSSION_ID + " INTEGER NOT NULL, "
                + Fld.ID + " INTEGER NOT NULL, "
                + Fld.NAME + " TEXT" + " , "
                + "FOREIGN KEY(" + Fld.DISCUSSION_ID + ") REFERENCES DiscussionInfo ( Id ) ON DELETE CASCADE" + ", "
                + "PRIMARY KEY("
                + Fld.DISCUSSION_ID + ", "
                + Fld.ID
                + ")"
                + " )";
    }

    @Override
    public void createTriggers(SQLiteDatabase db) {
        //no triggers
    }

    interface Fld {
        String DISCUSSION_ID = "DiscussionId";
        String ID = "Id";
        String NAME = "Name";
    }
}
