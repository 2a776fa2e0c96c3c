package com.mibetro.database.db_scheme;

import android.database.sqlite.SQLiteDatabase;

import timber.log.Timber;

/**
 * All database table classes must extends this class
 */
public abstract class DBTable {

    /**
     * @return name of the table
     */
    public abstract String getTableName();

    /** get an instance of tables SQL querySearch
     *
     * @return querySearch which used for creating table from scratch
     */
    public abstract String getCreateTableStatement();

    /**
     * Logs which table failed, then rethrows so the caller's transaction is not marked successful.
     */
    public void createTable(SQLiteDatabase db) {
        try {
            db.execSQL(getCreateTableStatement());
            Timber.d("%s created successfully", getTableName());
        } catch (Exception e) {
            Timber.e("exception occured on %s", getTableName());
            throw e;
        }
    }

    /**
     * foreign_key_check only reports violations as rows; execSQL discards them, so this never
     * fails on bad references.
     */
    public void checkConstraints(SQLiteDatabase db) {
        db.execSQL("PRAGMA foreign_key_check(" + getTableName() + ")");
    }

    public abstract void createTriggers(SQLiteDatabase db);
}
