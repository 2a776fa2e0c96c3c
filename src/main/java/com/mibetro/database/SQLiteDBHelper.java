/*
 * Keeps one process-wide helper for the CLIENT_DB SQLite file at schema version 83 and hands out
 * one shared writable connection. A new database gets the full schema from DBScheme, and upgrades
 * go through DBMigrationAdapter. An upgrade that throws, or that starts below version 73, falls
 * back to a rebuild that keeps only the saved provider filters. Foreign keys are off while the
 * schema is configured, created or upgraded, and are switched on once the database is open.
 */
package com.mibetro.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.mibetro.database.db_scheme.DBScheme;

import timber.log.Timber;

public class SQLiteDBHelper extends SQLiteOpenHelper {

    /**
     * Guards creation and deletion of the singleton and the closing done in finalize.
     */
    public static final Object DB_LOCK = new Object();
    private static final String DB_NAME = "CLIENT_DB";
    private static final int DB_VERSION_83 = 83;

    /**
     * Read once at class load; if external storage was not mounted then, onCreate, onUpgrade and
     * deleteDatabase do nothing for the life of the process.
     */
    private static final boolean mIsStorageAccessible = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    private static volatile SQLiteDBHelper mInstance = null;
    private SQLiteDatabase mDatabase;

    private SQLiteDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION_83);
    }

    /**
     * Double-checked locking on the volatile mInstance; only the application context is kept, so
     * an activity passed in is not held.
     */
    public static SQLiteDBHelper getInstance(Context context) {
        SQLiteDBHelper inst = mInstance;
        if (inst == null) {
            synchronized (DB_LOCK) {
                inst = mInstance;
                if (inst == null) {
                    mInstance = inst = new SQLiteDBHelper(context.getApplicationContext());
                }
            }
        }
        return inst;
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        db.setForeignKeyConstraintsEnabled(false);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (isStorageAccessible()) {
            new DBScheme().create(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (isStorageAccessible()) {
            // Versions from 73 on are migrated step by step, older ones are recreated
            if (oldVersion >= 73) {
                try {
                    DBMigrationAdapter.updateDB(db, oldVersion);
                } catch (Exception e) {
                    Timber.e(e);
                    // Any failure during the stepwise migration falls back to dropping and
                    // recreating the whole schema.
                    reCreateDB(db, oldVersion);
                }
            } else {
                reCreateDB(db, oldVersion);
            }
        }

    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        db.setForeignKeyConstraintsEnabled(true);
    }

    /**
     * Drops all tables, closes the connection, deletes the file and clears the singleton, so the
     * next getInstance builds a fresh helper and a new file.
     */
    public static void deleteDatabase(Context context) {
        if (isStorageAccessible()) {
            synchronized (DB_LOCK) {
                SQLiteDBHelper helper = getInstance(context);
                SQLiteDatabase database = helper.getDatabase();

                database.setForeignKeyConstraintsEnabled(false);
                new DBScheme().drop(database);
                database.close();
                context.deleteDatabase(DB_NAME);
                mInstance = null;
            }
        }
    }

    public static boolean isStorageAccessible() {
        return mIsStorageAccessible;
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        // Blocked so that every caller goes through getDatabase and shares one connection.
        throw new UnsupportedOperationException("getReadableDatabase() method is not supported now.");
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        throw new UnsupportedOperationException("getReadableDatabase() method is not supported now.");
    }

    /**
     * Opens lazily and reopens when the previous connection was closed.
     */
    public SQLiteDatabase getDatabase() {
        if (mDatabase == null || !mDatabase.isOpen()) {
            mDatabase = super.getWritableDatabase();
        }
        return mDatabase;
    }

    @Override
    protected void finalize() throws Throwable {
        synchronized (DB_LOCK) {
            if (mDatabase != null) {
                mDatabase.close();
            }
        }
        super.finalize();
    }

    /**
     * Order matters: filters are read from the old tables before the drop and written back only
     * after the new tables exist.
     */
    private void reCreateDB(SQLiteDatabase db, int oldVersion) {
        DBFilteringMigrator migrator = new DBFilteringMigrator();
        migrator.saveData(db, oldVersion);
        DBScheme scheme = new DBScheme();
        scheme.drop(db);
        scheme.create(db);
        migrator.restoreData(db);

    }

    /**
     * Left empty so callers cannot shut the shared connection; it is closed only in deleteDatabase
     * or finalize.
     */
    @Override
    public void close() {
        // do nothing
    }

}
