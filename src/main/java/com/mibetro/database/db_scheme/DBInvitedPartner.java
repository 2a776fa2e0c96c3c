/*
 * Defines InvitedPartner, contact details keyed by the text InviteId. Rows are removed through the
 * Partner table's delete trigger that matches the same InviteId.
 */
package com.mibetro.database.db_scheme;

import android.database.sqlite.SQLiteDatabase;

public class DBInvitedPartner extends DBTable {

    @Override
    public String getCreateTableStatement() {
        String strTableCreate = "CREATE TABLE InvitedPartner ( " +
                "InviteId TEXT UNIQUE PRIMARY KEY, " +
                "Name TEXT, " +
                "Phone TEXT, " +
                "Email TEXT )";
        return strTableCreate;
    }

    @Override
    public String getTableName() {
        return "InvitedPartner";
    }

    @Override
    public void createTriggers(SQLiteDatabase db) {

    }
}
