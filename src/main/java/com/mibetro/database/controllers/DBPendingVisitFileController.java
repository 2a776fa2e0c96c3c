/*
 * Stores, updates and reads pending visit file records in the PendingVisitFile table, turning each
 * PendingVisitFile into column values with visitToMap and turning query rows back into objects
 * with cursorToPendingVisitFiles. Rows whose SyncPackageId is NULL are the ones the sync queries
 * treat as not yet packaged. updateSyncPackageId moves rows from one package id to another, and
 * updateRemoteUrlAndSize records upload results on an existing row. Each public method first
 * checks SQLiteDBHelper.isStorageAccessible(), returning early or with an empty, false or zero
 * result, and does its database work while holding SQLiteDBHelper.DB_LOCK.
 */
package com.mibetro.database.controllers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.mibetro.database.SQLiteDBHelper;
import com.mibetro.domain.model.message.MessageThumbnail;
import com.mibetro.domain.model.visit.PendingVisitFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DBPendingVisitFileController {

    private final Context appContext;

    public DBPendingVisitFileController(Context context) {
        // Only the application context is kept, so a shorter-lived context passed in is not held
        // by this controller.
        appContext = context.getApplicationContext();
    }

    public void add(Collection<PendingVisitFile> pendingVisitFiles) {
        // An empty collection returns before the database is opened or locked.
        if (!SQLiteDBHelper.isStorageAccessible() || pendingVisitFiles.isEmpty()) {
            return;
        }
        synchronized (SQLiteDBHelper.DB_LOCK) {
            final SQLiteDatabase db = SQLiteDBHelper.getInstance(appContext).getDatabase();
            // All rows go into one transaction, so they commit together when endTransaction
            // follows setTransactionSuccessful. SQLiteDatabase.insert returns -1 on a failed row
            // instead of throwing, so one bad row does not stop the rest.
            db.beginTransaction();
            for (PendingVisitFile visitFile : pendingVisitFiles) {
                // visitToMap never puts Id, so the database assigns each row's id.
                db.insert("PendingVisitFile", null, visitToMap(visitFile));
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            // The helper is closed after the work; every method gets the database again through
            // getInstance before using it.
            SQLiteDBHelper.getInstance(appContext).close();
        }
    }

    public void updateRemoteUrlAndSize(PendingVisitFile pendingVisitFile) {
        if (!SQLiteDBHelper.isStorageAccessible()) {
            return;
        }
        synchronized (SQLiteDBHelper.DB_LOCK) {
            final SQLiteDatabase db = SQLiteDBHelper.getInstance(appContext).getDatabase();
            final ContentValues visitValues = new ContentValues();
            // RemoteUrl and FileSize are written every time, even when the object holds null or
            // zero.
            visitValues.put("RemoteUrl", pendingVisitFile.getRemoteUrl());
            visitValues.put("FileSize", pendingVisitFile.getFileSize());

            final MessageThumbnail thumbnail = pendingVisitFile.getThumbnail();
            // Thumbnail columns change only when a thumbnail is present, and ThumbnailUrl only
            // when it is non-null, so a null url leaves a stored one in place.
            if (thumbnail != null) {
                visitValues.put("ThumbnailHeight", thumbnail.getHeight());
                visitValues.put("ThumbnailWidth", thumbnail.getWidth());
                if (thumbnail.getUrl() != null) {
                    visitValues.put("ThumbnailUrl", thumbnail.getUrl());
                }
            }
            // The row is matched by DtSent, DiscussionId and ProviderId (see updateInternal), not
            // by its Id.
            updateInternal(pendingVisitFile, visitValues, db);
            SQLiteDBHelper.getInstance(appContext).close();
        }
    }

    public void updateSyncPackageId(String oldSyncPackageId,
                                    String newSyncPackageId) {
        if (!SQLiteDBHelper.isStorageAccessible()) {
            return;
        }
        synchronized (SQLiteDBHelper.DB_LOCK) {
            final SQLiteDatabase db = SQLiteDBHelper.getInstance(appContext).getDatabase();
            db.beginTransaction();
            final ContentValues visitValues = new ContentValues();
            visitValues.put("SyncPackageId", newSyncPackageId);
            // A null old id becomes the text "null" through String.valueOf, so it matches only
            // rows holding that text; rows whose SyncPackageId is SQL NULL are never matched by
            // "=".
            final String where = "SyncPackageId = ?";
            // With CONFLICT_IGNORE, an update that would break a constraint is skipped instead of
            // raising an error.
            db.updateWithOnConflict("PendingVisitFile", visitValues, where,
                    new String[]{String.valueOf(oldSyncPackageId)},
                    SQLiteDatabase.CONFLICT_IGNORE);
            db.setTransactionSuccessful();
            db.endTransaction();
            SQLiteDBHelper.getInstance(appContext).close();
        }
    }

    public List<PendingVisitFile> get(int providerId, int discussionId) {
        List<PendingVisitFile> result = Collections.emptyList();
        if (SQLiteDBHelper.isStorageAccessible()) {
            synchronized (SQLiteDBHelper.DB_LOCK) {
                final SQLiteDatabase db = SQLiteDBHelper.getInstance(appContext).getDatabase();
                // The ids are ints formatted with Locale.US, so the digits are plain ASCII; rows
                // come oldest DtSent first.
                final Cursor cursor = db.rawQuery(String.format(Locale.US,
                        "SELECT * FROM PendingVisitFile" +
                                " WHERE ProviderId = %d AND " +
                                "DiscussionId = %d" +
                                " ORDER BY DtSent ASC",
                        providerId, discussionId), null);
                result = cursorToPendingVisitFiles(cursor);
                SQLiteDBHelper.getInstance(appContext).close();
            }
        }
        return result;
    }

    public boolean hasUnsentForDiscussion(int providerId, int discussionId) {
        boolean result = false;
        if (SQLiteDBHelper.isStorageAccessible()) {
            synchronized (SQLiteDBHelper.DB_LOCK) {
                final SQLiteDatabase db = SQLiteDBHelper.getInstance(appContext).getDatabase();
                final Cursor cursor = db.rawQuery(String.format(Locale.US,
                        "SELECT * FROM PendingVisitFile" +
                                " WHERE ProviderId = %d AND " +
                                "DiscussionId = %d AND " +
                                "SyncPackageId IS NULL",
                        providerId, discussionId), null);
                if (cursor != null) {
                    // True as soon as one unpackaged row exists for the discussion; the rows
                    // themselves are not read.
                    result = cursor.moveToFirst();
                    cursor.close();
                }
                SQLiteDBHelper.getInstance(appContext).close();
            }
        }
        return result;
    }

    public List<PendingVisitFile> getPendinVisitFilesToSync() {
        List<PendingVisitFile> result = Collections.emptyList();
        if (SQLiteDBHelper.isStorageAccessible()) {
            synchronized (SQLiteDBHelper.DB_LOCK) {
                final SQLiteDatabase db = SQLiteDBHelper.getInstance(appContext).getDatabase();
                // Unpackaged rows across all providers and discussions, oldest DtSent first.
                final Cursor cursor = db.rawQuery(
                        "SELECT * FROM PendingVisitFile"
                                + " WHERE SyncPackageId IS NULL"
                                + " ORDER BY DtSent ASC"
                        , null);
                result = cursorToPendingVisitFiles(cursor);
                SQLiteDBHelper.getInstance(appContext).close();
            }
        }
        return result;
    }

    public int getNumFilesToSync() {
        int result = 0;
        if (SQLiteDBHelper.isStorageAccessible()) {
            synchronized (SQLiteDBHelper.DB_LOCK) {
                final SQLiteDatabase db = SQLiteDBHelper.getInstance(appContext).getDatabase();
                // COUNT(*) yields a single row, so the ORDER BY has no effect on the result;
                // result stays 0 if the cursor is null or empty.
                final Cursor cursor = db.rawQuery(
                        "SELECT COUNT(*) FROM PendingVisitFile"
                                + " WHERE SyncPackageId IS NULL"
                                + " ORDER BY DtSent ASC"
                        , null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        result = cursor.getInt(0);
                    }
                    cursor.close();
                }
            }
        }
        return result;
    }

    public List<PendingVisitFile> getAll() {
        List<PendingVisitFile> result = Collections.emptyList();
        if (SQLiteDBHelper.isStorageAccessible()) {
            synchronized (SQLiteDBHelper.DB_LOCK) {
                final SQLiteDatabase db = SQLiteDBHelper.getInstance(appContext).getDatabase();
                // No filter and no ORDER BY, so the row order is whatever SQLite returns.
                final Cursor cursor = db.rawQuery(
                        "SELECT * FROM PendingVisitFile"
                        , null);
                result = cursorToPendingVisitFiles(cursor);
                SQLiteDBHelper.getInstance(appContext).close();
            }
        }
        return result;
    }

    public void deleteForDiscussion(int providerId, int discussionId) {
        if (SQLiteDBHelper.isStorageAccessible()) {
            synchronized (SQLiteDBHelper.DB_LOCK) {
                final SQLiteDatabase db = SQLiteDBHelper.getInstance(appContext).getDatabase();
                // Removes every file of the discussion, whether or not it has a SyncPackageId.
                db.execSQL("DELETE " +
                                " FROM PendingVisitFile" +
                                " WHERE ProviderId = ?" +
                                " AND DiscussionId = ?",
                        new Object[]{providerId, discussionId});
                SQLiteDBHelper.getInstance(appContext).close();
            }
        }
    }

    private List<PendingVisitFile> cursorToPendingVisitFiles(Cursor cursor) {
        // Collections.emptyList() is immutable, so callers must not add to the list returned for a
        // null or empty cursor.
        List<PendingVisitFile> result = Collections.emptyList();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Column indexes are looked up once, before the loop, since they are the same for
                // every row.
                final int idxId = cursor.getColumnIndex("Id");
                final int idxDiscussionId = cursor.getColumnIndex("DiscussionId");
                final int idxProviderId = cursor.getColumnIndex("ProviderId");
                final int idxDtSent = cursor.getColumnIndex("DtSent");
                final int idxVisitId = cursor.getColumnIndex("VisitId");
                final int idxLocalUrl = cursor.getColumnIndex("LocalUrl");
                final int idxFileName = cursor.getColumnIndex("FileName");
                final int idxMimeType = cursor.getColumnIndex("MimeType");
                final int idxFileSize = cursor.getColumnIndex("FileSize");
                final int idxConvertImage = cursor.getColumnIndex("IsConvertImage");
                final int idxRemoteUrl = cursor.getColumnIndex("RemoteUrl");

                final int idxSyncPackageId = cursor.getColumnIndex("SyncPackageId");
                final int idxThumbnailWidth = cursor.getColumnIndex("ThumbnailWidth");
                final int idxThumbnailHeight = cursor.getColumnIndex("ThumbnailHeight");
                final int idxThumbnailUrl = cursor.getColumnIndex("ThumbnailUrl");

                result = new ArrayList<>(cursor.getCount());

                do {
                    final String localUrl = cursor.getString(idxLocalUrl);
                    final int thumbnailWidth = cursor.getInt(idxThumbnailWidth);
                    final int thumbnailHeight = cursor.getInt(idxThumbnailHeight);
                    final String thumbnailUrl = cursor.getString(idxThumbnailUrl);

                    MessageThumbnail thumbnail = null;
                    // A thumbnail is built only when both sizes are positive; a row with width 320
                    // and height 0 gets a null thumbnail.
                    if (thumbnailWidth > 0 && thumbnailHeight > 0) {
                        thumbnail = new MessageThumbnail(thumbnailWidth, thumbnailHeight, thumbnailUrl);
                    }
                    // A NULL VisitId stays null instead of reading as 0, an empty LocalUrl gives a
                    // null Uri, and any IsConvertImage above 0 reads as true.
                    result.add(new PendingVisitFile(
                                    cursor.getInt(idxId),
                                    cursor.getInt(idxDiscussionId),
                                    cursor.getInt(idxProviderId),
                                    cursor.getLong(idxDtSent),
                                    cursor.isNull(idxVisitId) ? null : cursor.getInt(idxVisitId),
                                    TextUtils.isEmpty(localUrl) ? null : Uri.parse(localUrl),
                                    cursor.getString(idxFileName),
                                    cursor.getString(idxMimeType),
                                    cursor.getInt(idxFileSize),
                                    cursor.getInt(idxConvertImage) > 0,
                                    thumbnail,
                                    cursor.getString(idxRemoteUrl),
                                    cursor.getString(idxSyncPackageId)
                            )
                    );
                } while (cursor.moveToNext());
            }
            // The cursor is closed whenever it is non-null, including when it has no rows.
            cursor.close();
        }
        return result;
    }

    private ContentValues visitToMap(PendingVisitFile visit) {
        final ContentValues visitValues = new ContentValues();
        visitValues.put("DiscussionId", visit.discussionId);
        visitValues.put("ProviderId", visit.providerId);
        visitValues.put("DtSent", visit.dtSent);
        // A null visitId is stored as SQL NULL.
        visitValues.put("VisitId", visit.visitId);

        final Uri localUrl = visit.localUrl;
        visitValues.put("LocalUrl", localUrl != null ? localUrl.toString() : null);

        visitValues.put("FileName", visit.fileName);
        visitValues.put("MimeType", visit.mimeType);

        // FileSize is left out of the insert when it is 0 or below, so updateRemoteUrlAndSize can
        // set it later.
        if (visit.getFileSize() > 0) {
            visitValues.put("FileSize", visit.getFileSize());
        }
        // The flag is stored as 1 or 0 and read back by cursorToPendingVisitFiles as "greater than
        // 0".
        visitValues.put("IsConvertImage", visit.convertImage ? 1 : 0);
        return visitValues;
    }

    /**
     * Runs on the caller's open database under the caller's lock, and updates every row that
     * shares the same DtSent, DiscussionId and ProviderId.
     */
    private void updateInternal(PendingVisitFile visit, ContentValues values, SQLiteDatabase db) {
        db.update("PendingVisitFile", values,
                "DtSent=? AND " +
                        "DiscussionId=? AND " +
                        "ProviderId=?",
                new String[]{Long.toString(visit.dtSent),
                        Integer.toString(visit.discussionId),
                        Integer.toString(visit.providerId)
                });
    }
}
