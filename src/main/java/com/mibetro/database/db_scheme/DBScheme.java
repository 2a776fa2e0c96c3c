package com.mibetro.database.db_scheme;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import timber.log.Timber;

public class DBScheme {

    private final DBTable[] mTables;

    public DBScheme() {
        // A new table class takes part in create only once it is added to this array, and its
        // position sets its creation order.
        mTables = new DBTable[]{
                new DBClient(),
                new DBClientContact(),
                new DBDiscussion(),
                new DBInvitedPartner(),
                new DBLnkProvider(),
                new DBLnkDiscussion(),
                new DBLnkProviderTrade(),
                new DBFile(),
                new DBMessage(),
                new DBPartner(),
                new DBPlacemark(),
                new DBProvider(),
                new DBTrade(),
                new DBSmartMessage(),
                new DBActiveWO(),
                new DBMisc(),
                new DBPendingAction(),
                new DBSyncPackage(),
                new DBPendingVisitFile(),
                new DBServiceItem()
        };
    }

    public void create(SQLiteDatabase db) {
        db.beginTransaction();
        for (DBTable table : mTables) {
            table.createTable(db);
            table.createTriggers(db);
        }
        db.setTransactionSuccessful();
        db.endTransaction();

        // after successful schema creation check foreign key constraints
        // in a separate transaction
        db.beginTransaction();
        for (DBTable dbTable : mTables) {
            dbTable.checkConstraints(db);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public void drop(SQLiteDatabase db) {
        Timber.d("running");
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null);
        if (cursor != null) {
            db.beginTransaction();
            if (cursor.moveToFirst()) {
                do {
                    String tableName = cursor.getString(0);
                    // sqlite_sequence is SQLite's internal counter table for AUTOINCREMENT keys
                    // and cannot be dropped with DROP TABLE, so it is left in place.
                    if (!"sqlite_sequence".equalsIgnoreCase(tableName)) {
                        // The name is escaped as an SQL string literal because it is read from the
                        // database rather than taken from a constant.
                        db.execSQL("DROP TABLE IF EXISTS " + DatabaseUtils.sqlEscapeString(tableName));
                        Timber.d("%s dropped successfully", tableName);
                    } else {
                        Timber.d("skip table: %s", tableName);
                    }
                } while (cursor.moveToNext());
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            cursor.close();
        }
    }
}
