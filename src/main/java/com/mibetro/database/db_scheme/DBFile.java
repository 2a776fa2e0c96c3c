/*
 * Defines the File table of attachment metadata. Its Id is both primary key and a foreign key to
 * Message.Id, so each message has at most one file row, and that row is removed with the message
 * when foreign keys are enforced.
 */
package com.mibetro.database.db_scheme;

import android.database.sqlite.SQLiteDatabase;

public class DBFile extends DBTable {

    @Override
    public String getCreateTableStatement() {
        // Thumbnail width and height default to 1, and Area and DocumentType default to -1 when
        // not given. Flags such as IsConvertImage and IsReadOnly are stored as 0/1 integers.
        String strTableCreate = "CREATE TABLE File ( " +
                "Id INTEGER UNIQUE PRIMARY KEY, " +
                "PublicId TEXT, " +
                "MimeType TEXT, " +
                "LocalUrl TEXT, " +
                "FileName TEXT, " +
                "FileSize INTEGER NOT NULL DEFAULT 0, " +
                "ThumbnailHeight INTEGER NOT NULL DEFAULT 1, " +
                "ThumbnailWidth INTEGER NOT NULL DEFAULT 1, " +
                "ThumbnailUrl TEXT NOT NULL DEFAULT '', " +
                "IsConvertImage INTEGER NOT NULL DEFAULT 0, " +
                "RemoteUrl TEXT, " +
                "Area INTEGER NOT NULL DEFAULT -1, " +
                "DocumentType INTEGER NOT NULL DEFAULT -1, " +
                "DisplayAs TEXT, " +
                "IsReadOnly INTEGER NOT NULL DEFAULT 0, " +
                "FOREIGN KEY(Id) REFERENCES Message ( " +
                        "Id ) ON DELETE CASCADE )";
        return strTableCreate;
    }

    @Override
    public String getTableName() {
        return "File";
    }

    @Override
    public void createTriggers(SQLiteDatabase db) {

    }
}
