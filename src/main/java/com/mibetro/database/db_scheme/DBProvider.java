/*
 * Describes the Provider SQLite table: its name, the CREATE TABLE text built from the column names
 * in Fld, and a helper that reads the landlord flag from a cursor row. DBScheme creates it
 * together with the other tables.
 */
package com.mibetro.database.db_scheme;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import timber.log.Timber;

public class DBProvider extends DBTable {

    public static final String TABLE_NAME = "Provider";

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getCreateTableStatement() {
        // Rating may be null, while RatingCount and isLandlord are NOT NULL with default 0, so a
        // row inserted without them reads as not a landlord.
        return "CREATE TABLE " + getTableName() + " ( "
                + Fld.ID + " INTEGER UNIQUE PRIMARY KEY, "
                + Fld.DT_UPDATED + " INTEGER NOT NULL DEFAULT 0, "
                + Fld.NAME + " TEXT, "
                + Fld.PHONE + " TEXT, "
                + Fld.CITY + " TEXT, "
                + Fld.RATING + " INTEGER DEFAULT 0, "
                + Fld.RATING_COUNT + " INTEGER NOT NULL DEFAULT 0, "
                + Fld.IS_LANDLORD + " INTEGER NOT NULL DEFAULT 0 "
                + ")";
    }

    /**
     * Reads from the cursor's current row, so the caller must move the cursor onto a row first. A
     * missing column logs an error and returns false; otherwise only a stored 1 gives true, and 0
     * or any other number gives false.
     */
    public static boolean isLandlord(Cursor cursor) {
        boolean res;
        int index = cursor.getColumnIndex(Fld.IS_LANDLORD);
        if (index == -1) {
            Timber.e("column does not exist");
            return false;
        }
        res = cursor.getInt(index) == 1;
        Timber.d("value=%s", res);
        return res;
    }

    @Override
    public void createTriggers(SQLiteDatabase db) {
        // no triggers for this table
    }

    interface Fld {
        String ID = "Id";
        String DT_UPDATED = "DtUpdated";
        String NAME = "Name";
        String PHONE = "Phone";
        String CITY = "City";
        String RATING = "Rating";
        String RATING_COUNT = "RatingCount";
        String IS_LANDLORD = "isLandlord";
    }
}
