/*
 * Defines LnkProviderTrade, which pairs provider ids with trade ids. The composite primary key
 * rejects a duplicate pair, and the foreign key to Provider.Id cascades deletions of a provider to
 * its trade links.
 */
package com.mibetro.database.db_scheme;

import android.database.sqlite.SQLiteDatabase;

public class DBLnkProviderTrade extends DBTable{

    @Override
    public String getCreateTableStatement() {
        String strTableCreate = "CREATE TABLE LnkProviderTrade ( " +
                "ProviderId INTEGER NOT NULL, " +
                "TradeId INTEGER NOT NULL, " +
                "FOREIGN KEY(ProviderId) REFERENCES Provider ( " +
                    "Id ) ON DELETE CASCADE, " +
                "PRIMARY KEY(ProviderId, TradeId) )";
        return strTableCreate;
    }

    @Override
    public String getTableName() {
        return "LnkProviderTrade";
    }

    @Override
    public void createTriggers(SQLiteDatabase db) {
        
    }
}
