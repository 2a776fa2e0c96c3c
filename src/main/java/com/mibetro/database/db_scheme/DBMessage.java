/*
 * Defines the Message table. Send and update times are required, and the type, visibility, public
 * flag and discussion are also required. IsPending and SyncPackageId are the columns
 * DBSyncPackageController tags and filters on when it packages or clears pending messages.
 */
package com.mibetro.database.db_scheme;

import android.database.sqlite.SQLiteDatabase;

public class DBMessage extends DBTable {

    @Override
    public String getCreateTableStatement() {
        String strTableCreate = "CREATE TABLE Message ( " +
                "Id INTEGER UNIQUE PRIMARY KEY, " +
                "Text TEXT NOT NULL DEFAULT '', " +
                "SenderName TEXT NOT NULL DEFAULT '', " +
                "Sender INTEGER, " +
                "Provider INTEGER, " +

                "DtSent INTEGER NOT NULL, " +
                "DtUpdated INTEGER NOT NULL, " +
                "DtUpdatedMs INTEGER NOT NULL DEFAULT 0, " +

                "Type INTEGER NOT NULL, " +
                "Visibility INTEGER NOT NULL, " +
                "IsPublic INTEGER NOT NULL, " +

                "DiscussionId INTEGER NOT NULL, " +
                "IsPending INTEGER NOT NULL DEFAULT 0, " +
                "SyncPackageId TEXT )";
        return strTableCreate;
    }

    @Override
    public String getTableName() {
        return "Message";
    }

    @Override
    public void createTriggers(SQLiteDatabase db) {
        // Indexes DiscussionId so that per-discussion lookups and the DiscussionInfo trigger's
        // delete need not scan the whole table. IF NOT EXISTS makes running it again harmless.
        String message_discussion_id = "CREATE INDEX IF NOT EXISTS message_discussion_id ON Message" +
                "(DiscussionId)";
        db.execSQL(message_discussion_id);
    }
}
