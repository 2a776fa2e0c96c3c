/*
 * Defines LnkDiscussion, the link between a provider and a discussion. It holds per-provider view
 * state, titles, sequence orders and a pending-data flag. Rows cascade away with their
 * LnkClientProvider row, and the trigger drops the shared DiscussionInfo once no link is left.
 */
package com.mibetro.database.db_scheme;

import android.database.sqlite.SQLiteDatabase;

public class DBLnkDiscussion extends DBTable {

    @Override
    public String getCreateTableStatement() {
        // The primary key on ProviderId and DiscussionId allows one link per pair. PendingAction
        // and PendingVisitFile rows reference this pair and cascade with it.
        String strTableCreate = "CREATE TABLE LnkDiscussion ( " +
                "ProviderId INTEGER NOT NULL, " +
                "DiscussionId INTEGER NOT NULL, " +
                "DtLastVisibleMsg INTEGER NOT NULL DEFAULT 0, " +
                "DtViewed INTEGER NOT NULL DEFAULT 0, " +
                "Title TEXT, " +
                "FormattedTitle TEXT, " +
                "Location TEXT, " +
                "Audience INTEGER NOT NULL DEFAULT 1, " +
                "AudienceList INTEGER NOT NULL DEFAULT 1, " +
                "WoState INTEGER NOT NULL DEFAULT 0, " +
                "VisitState INTEGER, " +
                "Sequence INTEGER , " +
                "SequenceDashboard INTEGER , " +
                "SequencePredefinedFilter INTEGER , " +
                "HasPendingData INTEGER NOT NULL DEFAULT 0, " +
                "IsmStatus INTEGER, " +
                "FOREIGN KEY(ProviderId) REFERENCES " +
                "LnkClientProvider ( ProviderId ) ON DELETE CASCADE, " +
                "PRIMARY KEY(ProviderId, DiscussionId) )";
        return strTableCreate;
    }

    @Override
    public String getTableName() {
        return "LnkDiscussion";
    }

    /**
     * The NOT EXISTS check runs after the row is already gone. For example, with discussion 5
     * linked to providers 1 and 2, deleting (1,5) leaves (2,5), so DiscussionInfo 5 stays.
     * Deleting (2,5) then removes DiscussionInfo 5, which fires its own trigger and deletes the
     * discussion's messages.
     */
    @Override
    public void createTriggers(SQLiteDatabase db) {
        // Removes the discussion info once no link to the discussion is left
        String deleteStaticInfo = " CREATE TRIGGER on_delete_remove_static_info "
                + "AFTER DELETE ON LnkDiscussion BEGIN " +
                " DELETE FROM DiscussionInfo" +
                " WHERE DiscussionInfo.Id = OLD.DiscussionId" +
                " AND NOT EXISTS (" +
                " SELECT DiscussionId FROM LnkDiscussion WHERE DiscussionId = OLD.DiscussionId); " +
                "END";
        db.execSQL(deleteStaticInfo);
    }
}
