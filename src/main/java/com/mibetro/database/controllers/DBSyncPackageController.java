/*
 * Records sync packages and removes them again. A package id is written into the SyncPackageId
 * column of pending Message, PendingAction and PendingVisitFile rows, and the package itself is
 * kept in the SyncPackage table under its discussion and provider. addSyncPackageId tags the rows
 * and registers the package in one transaction. The two getters read packages back, deletePackages
 * drops packages along with every row tagged with them, and deleteAllData clears the pending data.
 * Every method does nothing unless SQLiteDBHelper.isStorageAccessible() is true, does its work
 * while holding SQLiteDBHelper.DB_LOCK, and closes the helper before it releases the lock.
 */
package com.mibetro.database.controllers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.mibetro.database.SQLiteDBHelper;
import com.mibetro.domain.model.message.Message;
import com.mibetro.domain.model.message.PendingAction;
import com.mibetro.domain.model.misc.SyncPackage;
import com.mibetro.domain.model.visit.PendingVisitFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class DBSyncPackageController {

    /**
     * Holds the application context rather than the caller's, so a long-lived controller does not
     * keep a shorter-lived context reachable.
     */
    private final Context mContext;

    public DBSyncPackageController(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * A null collection is skipped, and the SyncPackage row is written even when all three
     * collections are null. For example, tagging messages 10 and 11 with "p1" for discussion 5 and
     * provider 2 sets SyncPackageId to "p1" on both rows and stores the row ("p1", 5, 2).
     */
    public void addSyncPackageId(int discussionId, int providerId, String syncPackageId,
                                 Collection<Message> messages,
                                 Collection<PendingAction> pendingActions,
                                 Collection<PendingVisitFile> pendingVisitFiles) {
        if (SQLiteDBHelper.isStorageAccessible()) {
            synchronized (SQLiteDBHelper.DB_LOCK) {
                SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
                // One transaction covers the row tagging and the package registration, so the
                // tagged rows and their SyncPackage entry are committed together.
                db.beginTransaction();
                if (messages != null) {
                    final ContentValues messageCV = new ContentValues();
                    messageCV.put("SyncPackageId", syncPackageId);

                    for (Message m : messages) {
                        // CONFLICT_IGNORE skips a row whose update would break a constraint
                        // instead of failing. An id with no matching row simply updates nothing.
                        db.updateWithOnConflict("Message", messageCV, "Id = " + m.getId(),
                                null, SQLiteDatabase.CONFLICT_IGNORE);
                    }
                }
                if (pendingActions != null) {
                    final ContentValues pActionsCV = new ContentValues();
                    pActionsCV.put("SyncPackageId", syncPackageId);
                    for (PendingAction pA : pendingActions) {
                        // PendingAction has no Id column because its key is DtSent, Provider and
                        // DiscussionId, so matching the row is left to DBPendingActionController,
                        // which is handed the open database and the shared values.
                        DBPendingActionController.updatePendingAction(pA, pActionsCV, db);
                    }
                }
                if (pendingVisitFiles != null) {
                    ContentValues values = new ContentValues();
                    values.put("SyncPackageId", syncPackageId);
                    for (PendingVisitFile pVF : pendingVisitFiles) {
                        db.updateWithOnConflict("PendingVisitFile", values, "Id = " + pVF.id,
                                null, SQLiteDatabase.CONFLICT_IGNORE);
                    }
                }
                ContentValues values = new ContentValues();
                values.put("PackageId", syncPackageId);
                values.put("DiscussionId", discussionId);
                values.put("Provider", providerId);
                // CONFLICT_REPLACE makes an insert that clashes with an existing row on a
                // uniqueness constraint replace that row rather than fail.
                db.insertWithOnConflict(
                        "SyncPackage", null,
                        values, SQLiteDatabase.CONFLICT_REPLACE
                );

                db.setTransactionSuccessful();
                db.endTransaction();
                // The helper is closed while the lock is still held, so no other thread can start
                // using the database between the commit and the close.
                SQLiteDBHelper.getInstance(mContext).close();
            }
        }
    }

    /**
     * Maps each SyncPackage row through cursorToSyncPackage. If storage is inaccessible or the
     * table is empty, it returns the immutable Collections.emptyList(), so callers must not add to
     * the result.
     */
    public List<SyncPackage> getAllPackages() {
        List<SyncPackage> res = Collections.emptyList();
        if (SQLiteDBHelper.isStorageAccessible()) {
            synchronized (SQLiteDBHelper.DB_LOCK) {
                String query = "SELECT * FROM SyncPackage";
                SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
                Cursor cursor = db.rawQuery(query, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // A mutable list is created only once a first row exists.
                        res = new ArrayList<>();
                        do {
                            res.add(cursorToSyncPackage(cursor));
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
                SQLiteDBHelper.getInstance(mContext).close();
            }
        }
        return res;
    }

    /**
     * Returns the PackageId of each package registered for this discussion and provider pair. The
     * ints are bound as text selection arguments, so discussion 42 and provider 7 bind "42" and
     * "7". With no match the result is an immutable empty list.
     */
    public List<String> getPackageIdsForDiscussion(int discussionId, int providerId) {
        List<String> packageIds = Collections.emptyList();
        if (SQLiteDBHelper.isStorageAccessible()) {
            synchronized (SQLiteDBHelper.DB_LOCK) {
                String message_query = "SELECT PackageId FROM SyncPackage" +
                        " WHERE DiscussionId =? AND Provider =?";

                SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
                Cursor cursor = db.rawQuery(message_query, new String[]{discussionId + "", providerId + ""});

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        packageIds = new ArrayList<>();
                        // The column index is looked up once before the loop and reused for every
                        // row.
                        int packageIdColIndex = cursor.getColumnIndex("PackageId");
                        do {
                            packageIds.add(cursor.getString(packageIdColIndex));
                        } while (cursor.moveToNext());

                    }
                    cursor.close();
                }
                SQLiteDBHelper.getInstance(mContext).close();
            }
        }
        return packageIds;
    }

    /**
     * Deletes the listed packages and every Message, PendingAction and PendingVisitFile row tagged
     * with one of them, all in one transaction.
     */
    public void deletePackages(Collection<String> syncPackageIds) {
        // Returning on an empty collection guarantees at least one comma below, which the trim at
        // the end relies on.
        if (syncPackageIds.isEmpty()) {
            return;
        }
        if (SQLiteDBHelper.isStorageAccessible()) {
            synchronized (SQLiteDBHelper.DB_LOCK) {

                StringBuilder packageIdSb = new StringBuilder();
                for (String packageId : syncPackageIds) {
                    // Each id is quoted and escaped as an SQL string literal, so ids a and b'
                    // become 'a','b'', and a null id becomes the text 'null'.
                    DatabaseUtils.appendEscapedSQLString(packageIdSb, String.valueOf(packageId));
                    packageIdSb.append(",");
                }
                // Drops the trailing comma left by the last id.
                packageIdSb.setLength(packageIdSb.length() - 1);

                SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();

                db.beginTransaction();

                // The same IN list is reused so that all four tables are filtered by the same set
                // of ids.
                String inClause = String.format(" IN (%s)", packageIdSb.toString());
                db.delete("SyncPackage", "PackageId" + inClause, null);
                db.delete("Message", "SyncPackageId" + inClause, null);
                db.delete("PendingAction", "SyncPackageId" + inClause, null);
                db.delete("PendingVisitFile", "SyncPackageId" + inClause, null);

                db.setTransactionSuccessful();
                db.endTransaction();
                SQLiteDBHelper.getInstance(mContext).close();
            }
        }
    }

    /**
     * Empties SyncPackage, PendingAction and PendingVisitFile completely, but removes only
     * messages with IsPending = 1, so messages already stored as sent stay.
     */
    public void deleteAllData() {
        if (SQLiteDBHelper.isStorageAccessible()) {
            synchronized (SQLiteDBHelper.DB_LOCK) {
                SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
                db.beginTransaction();

                db.delete("SyncPackage", null, null);
                db.delete("Message", "IsPending = 1", null);
                db.delete("PendingAction", null, null);
                db.delete("PendingVisitFile", null, null);

                db.setTransactionSuccessful();
                db.endTransaction();
                SQLiteDBHelper.getInstance(mContext).close();
            }
        }
    }

    /**
     * Columns are found by name on each call, so the mapping does not depend on the column order
     * of SELECT *.
     */
    private SyncPackage cursorToSyncPackage(Cursor cursor) {
        final int packageIdColIndex = cursor.getColumnIndex("PackageId");
        final int providerIdColIndex = cursor.getColumnIndex("Provider");
        final int discussionIdColIndex = cursor.getColumnIndex("DiscussionId");
        return new SyncPackage(
                cursor.getString(packageIdColIndex),
                cursor.getInt(providerIdColIndex),
                cursor.getInt(discussionIdColIndex)
        );
    }
}
