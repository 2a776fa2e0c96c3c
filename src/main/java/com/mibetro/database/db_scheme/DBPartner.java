/*
 * Defines Partner, keyed by the triple of owning provider, partner ProviderId and InviteId. Rows
 * are deleted with their LnkClientProvider row when foreign keys are enforced.
 */
package com.mibetro.database.db_scheme;

import android.database.sqlite.SQLiteDatabase;

public class DBPartner extends DBTable {

    @Override
    public String getCreateTableStatement() {
        String strTableCreate = "CREATE TABLE Partner ( " +
                "LnkClientProviderId INTEGER NOT NULL, " +
                "ProviderId INTEGER NOT NULL DEFAULT 0, " +
                "InviteId TEXT NOT NULL DEFAULT '', " +
                "DtInvited INTEGER NOT NULL DEFAULT 0, " +
                "FOREIGN KEY(LnkClientProviderId) REFERENCES LnkClientProvider" +
                " ( ProviderId ) ON DELETE CASCADE, " +
                "PRIMARY KEY(LnkClientProviderId, ProviderId, InviteId) )";
        return strTableCreate;
    }

    @Override
    public String getTableName() {
        return "Partner";
    }

    @Override
    public void createTriggers(SQLiteDatabase db) {
        // Deleting any Partner row, including one removed by the cascade, deletes every
        // InvitedPartner with the same InviteId, without checking whether another Partner row
        // still uses it.
        String deleteInvitedPartners = " CREATE TRIGGER on_delete_partner_remove_invited_partner " +
                "AFTER DELETE ON Partner BEGIN" +
                " DELETE FROM InvitedPartner" +
                " WHERE InviteId = OLD.InviteId; " +
                "END";
        db.execSQL(deleteInvitedPartners);
    }
}
