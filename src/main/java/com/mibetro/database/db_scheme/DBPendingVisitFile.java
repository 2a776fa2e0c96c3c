/*
 * Defines PendingVisitFile, which holds files queued for a visit and not yet sent, with size,
 * thumbnail data and a SyncPackageId filled when packaged.
 */
package com.mibetro.database.db_scheme;

import android.database.sqlite.SQLiteDatabase;

public class DBPendingVisitFile extends DBTable {

    @Override
    public String getCreateTableStatement() {
        // The AUTOINCREMENT Id is the value DBSyncPackageController matches on when it tags a
        // file. Unlike File, thumbnail sizes here default to 0. Rows cascade away with their
        // provider and discussion link.
        String strTableCreate = "CREATE TABLE PendingVisitFile ( " +
                "Id INTEGER UNIQUE PRIMARY KEY AUTOINCREMENT, " +
                "DiscussionId INTEGER NOT NULL, " +
                "ProviderId INTEGER NOT NULL, " +
                "DtSent INTEGER NOT NULL, " +
                "VisitId INTEGER, " +
                "LocalUrl TEXT, " +
                "FileName TEXT, " +
                "MimeType TEXT, " +
                "FileSize INTEGER NOT NULL DEFAULT 0, " +
                "ThumbnailHeight INTEGER NOT NULL DEFAULT 0, " +
                "ThumbnailWidth INTEGER NOT NULL DEFAULT 0, " +
                "ThumbnailUrl TEXT NOT NULL DEFAULT '', " +
                "IsConvertImage INTEGER NOT NULL DEFAULT 0, " +
                "RemoteUrl TEXT, " +
                "SyncPackageId TEXT, " +
                "FOREIGN KEY(ProviderId, DiscussionId) REFERENCES " +
                    "LnkDiscussion ( ProviderId, " +
                    "DiscussionId ) ON DELETE CASCADE )";
        return strTableCreate;
    }

    @Override
    public String getTableName() {
        return "PendingVisitFile";
    }

    @Override
    public void createTriggers(SQLiteDatabase db) {

    }
}
