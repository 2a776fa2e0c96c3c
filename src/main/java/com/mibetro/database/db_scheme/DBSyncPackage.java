/*
 * Defines the SyncPackage table, keyed by a text PackageId. Each package points at one
 * LnkDiscussion row through the composite foreign key (Provider, DiscussionId) and declares
 * cascading deletes from that link.
 */
package com.mibetro.database.db_scheme;

import android.database.sqlite.SQLiteDatabase;

public class DBSyncPackage extends DBTable {

    private static final String NAME = "SyncPackage";

    @Override
    public String getTableName() {
        return NAME;
    }

    @Override
    public String getCreateTableStatement() {
        return "CREATE TABLE " + getTableName() + " ( "
                + Fld.PACKAGE_ID + " TEXT UNIQUE PRIMARY KEY, "
                + Fld.PROVIDER_ID + " INTEGER NOT NULL, "
                + Fld.DISCUSSION_ID + " INTEGER NOT NULL"
                + ", "
                + "FOREIGN KEY(" + Fld.PROVIDER_ID + ", " + Fld.DISCUSSION_ID + ") REFERENCES "
                + "LnkDiscussion ( ProviderId, DiscussionId ) ON DELETE CASCADE"
                + " )";
    }

    @Override
    public void createTriggers(SQLiteDatabase db) {

    }

    public interface Fld {
        String PACKAGE_ID = "PackageId";
        /**
         * The local column is named Provider, while the referenced column in LnkDiscussion is
         * ProviderId; the foreign key matches the two by position.
         */
        String PROVIDER_ID = "Provider";
        String DISCUSSION_ID = "DiscussionId";
    }
}
