/*
 * Defines LnkClientProvider, with one row per ProviderId as enforced by UNIQUE, holding role,
 * invite data, 0/1 flags, the last filter as a blob and Kpi text. ClientContact, LnkDiscussion and
 * Partner reference its ProviderId with cascading deletes.
 */
package com.mibetro.database.db_scheme;

import android.database.sqlite.SQLiteDatabase;

public class DBLnkProvider extends DBTable{

    @Override
    public String getCreateTableStatement() {
        // Flags default to 0 except LocalTimeZoneConversionEnabled and IsCruMemberCanDeleteFiles,
        // which default to 1, so rows inserted without them come out enabled.
        String strTableCreate = "CREATE TABLE LnkClientProvider ( " +
                "ProviderId INTEGER UNIQUE NOT NULL, " +
                "Role INTEGER NOT NULL DEFAULT 0, " +
                "IsInviteAccepted INTEGER NOT NULL DEFAULT 0, " +
                "DtInvited INTEGER NOT NULL DEFAULT 0, " +
                "HasUnreadMessages INTEGER NOT NULL DEFAULT 0, " +
                "HasWoCruChats INTEGER NOT NULL DEFAULT 0, " +
                "IsWasAdjusted INTEGER NOT NULL DEFAULT 0, " +
                "IsHintDisposed INTEGER NOT NULL DEFAULT 0, " +
                "LastFilterUsed BLOB, " +
                "Kpi TEXT, " +
                "LocalTimeZoneConversionEnabled INTEGER NOT NULL DEFAULT 1, " +
                "IsCruMemberCanDeleteFiles INTEGER NOT NULL DEFAULT 1 )";
        return strTableCreate;
    }

    @Override
    public String getTableName() {
        return "LnkClientProvider";
    }

    @Override
    public void createTriggers(SQLiteDatabase db) {

    }
}
