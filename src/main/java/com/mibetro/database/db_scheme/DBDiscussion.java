/*
 * Defines DiscussionInfo, one row of descriptive data per discussion Id, such as work-order
 * number, type, priority, time zone and notes. Its trigger removes a discussion's messages when
 * its row goes away.
 */
package com.mibetro.database.db_scheme;

import android.database.sqlite.SQLiteDatabase;

public class DBDiscussion extends DBTable {

    @Override
    public String getCreateTableStatement() {
        String strTableCreate = "CREATE TABLE DiscussionInfo ( " +
                "Id INTEGER UNIQUE PRIMARY KEY, " +
                "DiscussionCiId INTEGER NOT NULL, " +
                "OwnerId INTEGER NOT NULL, " +
                "Author INTEGER NOT NULL, " +
                "WoNumber TEXT, " +
                "Type INTEGER NOT NULL DEFAULT 0, " +
                "WoType INTEGER, " +
                "WoHierarchyalType TEXT, " +
                "IsExtremeWeather INTEGER NOT NULL DEFAULT 0, " +
                "DtLastUpdate INTEGER NOT NULL DEFAULT 0, " +
                "Priority TEXT, " +
                "PriorityColor TEXT, " +
                "OccupierName TEXT, " +
                "SpaceName TEXT, " +
                "TZAbbreviation TEXT, " +
                "TZOffset INTEGER, " +
                "InternalNote TEXT, " +
                "RequestorVersion TEXT, " +
                "WorkOrderTypeName TEXT, " +
                "WorkOrderCategory INTEGER )";
        return strTableCreate;
    }

    @Override
    public String getTableName() {
        return "DiscussionInfo";
    }

    @Override
    public void createTriggers(SQLiteDatabase db) {
        // After a DiscussionInfo row is deleted, every Message with that DiscussionId is removed.
        // This works through the trigger regardless of foreign-key settings. With enforcement on,
        // the File and Placemark rows keyed to those messages cascade in turn.
        String deleteDiscussionRemoveMessages = " CREATE TRIGGER on_delete_discussion_remove_messages "
                + "AFTER DELETE ON DiscussionInfo BEGIN " +
                " DELETE FROM Message" +
                " WHERE Message.DiscussionId" +
                " = OLD.Id; " +
                "END";
        // The statement has no IF NOT EXISTS, so it must run only once per database, when the
        // table is created.
        db.execSQL(deleteDiscussionRemoveMessages);
    }
}
