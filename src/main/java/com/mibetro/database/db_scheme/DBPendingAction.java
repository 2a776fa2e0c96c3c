/*
 * Defines PendingAction, which holds actions not yet sent for a provider and discussion pair:
 * type, time, comment, location and selected items. SyncPackageId is filled when the action is
 * packaged.
 */
package com.mibetro.database.db_scheme;

import android.database.sqlite.SQLiteDatabase;

public class DBPendingAction extends DBTable{

    @Override
    public String getCreateTableStatement() {
        // DtSent, Provider and DiscussionId form the key, so two actions for the same pair at the
        // same DtSent clash. Rows cascade away with their LnkDiscussion link.
        String strTableCreate = "CREATE TABLE PendingAction ( " +
                "Type INTEGER NOT NULL, " +
                "DtSent INTEGER NOT NULL, " +
                "Comment TEXT , " +
                "Latitude REAL, " +
                "Longitude REAL, " +
                "Provider INTEGER NOT NULL, " +
                "DiscussionId INTEGER NOT NULL, " +
                "SyncPackageId TEXT, " +
                "SelectedItems TEXT, " +
                "FOREIGN KEY(Provider, DiscussionId) REFERENCES " +
                "LnkDiscussion ( ProviderId, " +
                "DiscussionId ) " +
                "ON DELETE CASCADE, " +
                "PRIMARY KEY(DtSent, Provider, DiscussionId) )";
        return strTableCreate;
    }

    @Override
    public String getTableName() {
        return "PendingAction";
    }

    @Override
    public void createTriggers(SQLiteDatabase db) {

    }
}
