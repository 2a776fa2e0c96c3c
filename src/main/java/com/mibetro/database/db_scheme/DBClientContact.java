/*
 * Defines ClientContact, a table keyed by the pair of ProviderId and ClientId with a role and
 * invite time that both default to 0.
 */
package com.mibetro.database.db_scheme;

import android.database.sqlite.SQLiteDatabase;

public class DBClientContact extends DBTable{

    @Override
    public String getCreateTableStatement() {
        // When SQLite foreign-key enforcement is on, deleting a LnkClientProvider row cascades to
        // that provider's contacts. A repeated provider and client pair is rejected by the
        // composite primary key.
        String strTableCreate = "CREATE TABLE ClientContact ( " +
                "ProviderId INTEGER NOT NULL, " +
                "ClientId INTEGER NOT NULL, " +
                "Role INTEGER NOT NULL DEFAULT 0, " +
                "DtInvited INTEGER NOT NULL DEFAULT 0, " +
                "FOREIGN KEY(ProviderId) REFERENCES LnkClientProvider" +
                "(ProviderId) ON DELETE CASCADE, " +
                "PRIMARY KEY(ProviderId, ClientId) )";
        return strTableCreate;
    }

    @Override
    public String getTableName() {
        return "ClientContact";
    }

    @Override
    public void createTriggers(SQLiteDatabase db) {

    }
}
