/*
 * Stores and reads discussion data in the local SQLite database: per-provider link rows in
 * LnkDiscussion (ordering columns, viewed and last-message dates, pending flag, audience and
 * work-order state) and shared DiscussionInfo rows with their ServiceItem children. Every public
 * method checks SQLiteDBHelper.isStorageAccessible, directly or through the method it delegates
 * to, and then holds SQLiteDBHelper.DB_LOCK while it gets the database from the helper singleton,
 * does its work and calls close on the helper. Writes run in a transaction. Reads join
 * LnkDiscussion with DiscussionInfo and usually Client, and cursorToDiscussion maps each row to a
 * LinkedDiscussion. The two getOutdated methods merge a sorted incoming id list against sorted
 * stored rows to pick the ids that need reloading.
 */
package com.mibetro.database.controllers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.mibetro.database.SQLiteDBHelper;
import com.mibetro.database.Utils;
import com.mibetro.domain.model.client.ClientIdInfo;
import com.mibetro.domain.model.discussion.DiscussionClientInfo;
import com.mibetro.domain.model.discussion.DiscussionIdInfo;
import com.mibetro.domain.model.discussion.DiscussionInfo;
import com.mibetro.domain.model.discussion.IsmStatusEnum;
import com.mibetro.domain.model.discussion.LinkedDiscussion;
import com.mibetro.domain.model.discussion.ServiceItem;
import com.mibetro.domain.model.message.PendingAction;
import com.mibetro.domain.model.misc.WoStateEnum;
import com.mibetro.domain.model.visit.VisitStateEnum;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;

/**
 * Instances keep no data between calls except the context. Each method fetches the database anew
 * and closes the helper before it releases the lock, so callers need no setup or teardown order.
 */
public class DBDiscussionController {

    /**
     * The only state; it is passed to SQLiteDBHelper.getInstance on every call.
     */
    private final Context mContext;
    /**
     * The three %s slots take comma-joined provider ids, discussion ids and WoStateEnum values,
     * filled in by getActiveDiscussions. The NOT EXISTS subquery drops a row only when all of
     * these hold: the discussion is a VISIT work order, its link row is in PENDING_CHECK_IN, and a
     * VISIT_CHECK_IN pending action exists for it. Other pending action types do not hide the
     * discussion. The enum values are joined into the text once, when the class is loaded.
     */
    private static final String GET_ACTIVE_DISCUSSIONS = "SELECT L.*, D.*, C.Ciid, C.Name" +
            " FROM LnkDiscussion AS L" +
            " JOIN DiscussionInfo AS D" +
            " ON D.Id = DiscussionId" +
            " LEFT OUTER JOIN Client AS C" +
            " ON D.Author = C.Id" +
            " WHERE L.ProviderId IN (%s)" +
            " AND L.DiscussionId IN (%s)" +
            " AND L.WoState IN (%s)" +
            " AND NOT EXISTS (" +
            " SELECT 1" +
            " FROM PendingAction AS PA" +
            " WHERE PA.DiscussionId = D.Id" +
            " AND D.WoType = " + DiscussionInfo.WoType.VISIT.getValue() +
            " AND L.VisitState = " + VisitStateEnum.PENDING_CHECK_IN.getValue() +
            " AND PA.Type = " + PendingAction.ActionType.VISIT_CHECK_IN.getValue() + " )" +
            " ORDER BY L.DtLastVisibleMsg DESC";

    public DBDiscussionController(Context context) {
        // Taking the application context means the controller does not keep a caller's Activity
        // alive.
        mContext = context.getApplicationContext();
    }

    /**
     * Renumbers Sequence for one provider from the list order, so the first id gets 0 and the next
     * gets 1. For example, ids [42, 7] give 42 the Sequence 0 and 7 the Sequence 1. Rows whose
     * HasPendingData is not 0 are left alone by both the reset and the renumbering.
     */
    public void updateSequence(List<DiscussionIdInfo> ids, int providerId) {
        if (SQLiteDBHelper.isStorageAccessible()) {
            synchronized (SQLiteDBHelper.DB_LOCK) {
                SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
                db.beginTransaction();
                ContentValues cv = new ContentValues();
                //cleanup
                cv.put("Sequence", (Integer) null);
                db.update("LnkDiscussion", cv, "ProviderId=? AND HasPendingData"
                        + " =0", new String[]{Integer.toString(providerId)});
                // The same ContentValues is reused for each item. Sequence and DiscussionId are
                // overwritten on each pass, so both the update and the fallback insert carry the
                // provider id, the discussion id and the position.
                cv.put("ProviderId", providerId);
                for (int i = 0; i < ids.size(); i++) {
                    cv.put("Sequence", i);
                    cv.put("DiscussionId", ids.get(i).getId());
                    int ret = db.update("LnkDiscussion", cv,
                            "ProviderId=? AND "
                                    + "DiscussionId=? AND "
                                    + "HasPendingData =0", new String[]{
                                    Integer.toString(providerId),
                                    Integer.toString(ids.get(i).getId())
                            }
                    );
                    // Zero means no row for this provider and discussion had HasPendingData = 0.
                    // An insert is then tried, and CONFLICT_IGNORE makes SQLite skip it rather
                    // than fail if it breaks a table constraint.
                    if (ret == 0)
                        db.insertWithOnConflict("LnkDiscussion", null, cv,
                                SQLiteDatabase.CONFLICT_IGNORE);
                }
                db.setTransactionSuccessful();
                db.endTransaction();
                SQLiteDBHelper.getInstance(mContext).close();
            }
        }
    }

    /**
     * Works like updateSequence, but the caller names the LnkDiscussion column to fill. It also
     * ignores HasPendingData, so rows with pending data are reset and renumbered too. The same
     * column name can later be passed as orderColumn to getForProvider.
     */
    public void updateCustomSequence(List<DiscussionIdInfo> ids, int providerId, String columnName) {
        if (SQLiteDBHelper.isStorageAccessible()) {
            synchronized (SQLiteDBHelper.DB_LOCK) {
                SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
                db.beginTransaction();
                ContentValues cv = new ContentValues();
                //cleanup
                cv.put(columnName, (Integer) null);
                // Clears the chosen column on every row of this provider, so ids missing from the
                // list end up NULL and drop out of getForProvider for that column.
                db.update("LnkDiscussion", cv, "ProviderId=? ", new String[]{Integer.toString(providerId)});
                cv.put("ProviderId", providerId);
                for (int i = 0; i < ids.size(); i++) {
                    cv.put(columnName, i);
                    cv.put("DiscussionId", ids.get(i).getId());
                    int ret = db.update("LnkDiscussion", cv,
                            "ProviderId=? AND "
                                    + "DiscussionId=? ", new String[]{
                                    Integer.toString(providerId),
                                    Integer.toString(ids.get(i).getId())
                            }
                    );
                    if (ret == 0)
                        db.insertWithOnConflict("LnkDiscussion", null, cv,
                                SQLiteDatabase.CONFLICT_IGNORE);
                }
                db.setTransactionSuccessful();
                db.endTransaction();
                SQLiteDBHelper.getInstance(mContext).close();
            }
        }
    }

    /**
     * Sets InternalNote on the DiscussionInfo row with this id. No row is created if none exists,
     * and a null note stores NULL.
     */
    public void updateInternalNote(int id, String note) {
        if (SQLiteDBHelper.isStorageAccessible()) {
            synchronized (SQLiteDBHelper.DB_LOCK) {
                SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
                db.beginTransaction();
                ContentValues cv = new ContentValues();
                cv.put("InternalNote", note);
                db.updateWithOnConflict("DiscussionInfo", cv, "Id=? ",
                        new String[]{Integer.toString(id)}, SQLiteDatabase.CONFLICT_IGNORE);
                db.setTransactionSuccessful();
                db.endTransaction();
                SQLiteDBHelper.getInstance(mContext).close();
            }
        }
    }
    /**
     * Gives the discussion a Sequence one below the provider's current minimum, so it sorts first
     * in ascending Sequence order. With a minimum of 0 it gets -1, and a second call for another
     * discussion gives -2. If the provider has no rows, or all its Sequence values are NULL, MIN
     * yields NULL and -1 is used.
     */
    public void moveDiscussionToTop(int discussionId, int providerId) {
        if (SQLiteDBHelper.isStorageAccessible()) {
            synchronized (SQLiteDBHelper.DB_LOCK) {
                SQLiteDatabase database = SQLiteDBHelper.getInstance(mContext).getDatabase();

                // first get current min sequence of all records, so the discussion can be placed before all of them
                int initSequence = -1;
                // The read runs before the transaction begins. It is still ordered against other
                // calls because it runs under DB_LOCK.
                Cursor cursor = database.rawQuery("SELECT MIN(LnkDiscussion.Sequence)"
                        + " FROM LnkDiscussion"
                        + " WHERE LnkDiscussion.ProviderId = ?", new String[]{Integer.toString(providerId)});
                if (cursor != null) {
                    // MIN over zero rows or only NULL values returns NULL, not an empty result, so
                    // both moveToFirst and the isNull check are needed.
                    if (cursor.moveToFirst() && !cursor.isNull(0))
                        initSequence = cursor.getInt(0) - 1;
                    cursor.close();
                }

                String whereClause = "DiscussionId=? AND ProviderId=?";

                String[] whereArgs = new String[]{Integer.toString(discussionId), Integer.toString(providerId)};
                ContentValues cv = new ContentValues();
                cv.put("Sequence", initSequence);
                database.beginTransaction();
                // try updating record - if it does not exist nothing happens - we accept it
                database.update("LnkDiscussion", cv, whereClause, whereArgs);
                database.setTransactionSuccessful();
                database.endTransaction();
                SQLiteDBHelper.getInstance(mContext).close();
            }
        }
    }

    /**
     * Zeroes DtLastUpdate and DiscussionCiId on every DiscussionInfo row, because the where clause
     * is null. After this, getOutdatedDiscussionInfoIds reports any incoming CiId above 0 as
     * outdated unless the link row has pending data.
     */
    public void invalidateLocalDataAfterApiUpdate() {
        if (SQLiteDBHelper.isStorageAccessible()) {
            synchronized (SQLiteDBHelper.DB_LOCK) {
                SQLiteDatabase database = SQLiteDBHelper.getInstance(mContext).getDatabase();
                database.beginTransaction();
                ContentValues cv = new ContentValues();
                cv.put("DtLastUpdate", 0);
                cv.put("DiscussionCiId", 0);
                database.update("DiscussionInfo", cv, null, null);
                database.setTransactionSuccessful();
                database.endTransaction();
                SQLiteDBHelper.getInstance(mContext).close();
            }
        }
    }

    public void dropDiscussionIsPendingFlag(int discussionId, int providerId) {
        // Clears the pending flag on the single link row of this discussion and provider.
        setPendingFlag(discussionId, providerId, false);
    }

    public void markDiscussionAsPending(int discussionId, int providerId) {
        // Sets HasPendingData to 1 on one link row. getPendingDiscussionCount counts such rows,
        // and updateSequence and updateDates skip them.
        setPendingFlag(discussionId, providerId, true);
    }

    public void dropAllPendingFlags() {
        // Passing nulls removes the where clause, so HasPendingData becomes 0 on every
        // LnkDiscussion row for every provider.
        setPendingFlag(null, null, false);
    }

    /**
     * Writes one provider's link row. The update goes first, so an existing row takes the new
     * values. The insert that follows adds the row when none existed, and SQLite skips it under
     * CONFLICT_IGNORE if it breaks a constraint. Null input does nothing.
     */
    public void insertOrUpdate(DiscussionClientInfo discussionInformation, int providerId) {
        if (discussionInformation != null && SQLiteDBHelper.isStorageAccessible()) {
            synchronized (SQLiteDBHelper.DB_LOCK) {
                SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
                db.beginTransaction();
                updateDiscussionClientInfo(db, discussionInformation, providerId);
                insertDiscussionClientInfo(db, discussionInformation, providerId);
                db.setTransactionSuccessful();
                db.endTransaction();
                SQLiteDBHelper.getInstance(mContext).close();
            }
        }
    }

    /**
     * Same update-then-insert as the single-item version, with the whole list in one transaction,
     * so readers holding the lock see all of the list or none of it.
     */
    public void insertOrUpdate(List<DiscussionClientInfo> discussions, int providerId) {
        if (discussions != null && SQLiteDBHelper.isStorageAccessible()) {
            synchronized (SQLiteDBHelper.DB_LOCK) {
                SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
                db.beginTransaction();
                for (DiscussionClientInfo discussionInformation : discussions) {
                    updateDiscussionClientInfo(db, discussionInformation, providerId);
                    insertDiscussionClientInfo(db, discussionInformation, providerId);
                }
                db.setTransactionSuccessful();
                db.endTransaction();
                SQLiteDBHelper.getInstance(mContext).close();
            }
        }
    }

    //WARNING!!!
    //NOTICE: it not update LnkDiscussion
    public void insertOrUpdate(DiscussionInfo discussionInformation) {
        // Writes only DiscussionInfo and its ServiceItem rows, through replaceDiscussionInfo. Null
        // input or inaccessible storage leaves the database unchanged.
        if (discussionInformation != null && SQLiteDBHelper.isStorageAccessible()) {
            synchronized (SQLiteDBHelper.DB_LOCK) {
                SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
                db.beginTransaction();
                replaceDiscussionInfo(db, discussionInformation);
                db.setTransactionSuccessful();
                db.endTransaction();
                SQLiteDBHelper.getInstance(mContext).close();
            }
        }
    }

    /**
     * Replaces each DiscussionInfo and its service items inside one transaction. A null list is
     * ignored.
     */
    public void insertOrUpdate(List<DiscussionInfo> discussions) {
        if (discussions != null && SQLiteDBHelper.isStorageAccessible()) {
            synchronized (SQLiteDBHelper.DB_LOCK) {
                SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
                db.beginTransaction();
                for (DiscussionInfo discussionInformation : discussions) {
                    replaceDiscussionInfo(db, discussionInformation);
                }
                db.setTransactionSuccessful();
                db.endTransaction();
                SQLiteDBHelper.getInstance(mContext).close();
            }
        }
    }

    /**
     * Returns the joined row for one discussion and provider, or null when there is no such row or
     * storage is inaccessible. Unlike the list queries it selects only C.Ciid from Client, which
     * cursorToDiscussion does read. C.Name is not selected and cursorToDiscussion does not read
     * it. The LEFT OUTER JOIN keeps the row even when the author has no Client row.
     */
    public LinkedDiscussion get(int discussionId, int providerId) {
        LinkedDiscussion result = null;
        if (SQLiteDBHelper.isStorageAccessible()) {
            synchronized (SQLiteDBHelper.DB_LOCK) {
                SQLiteDBHelper dbHelper = SQLiteDBHelper.getInstance(mContext);
                SQLiteDatabase database = dbHelper.getDatabase();
                Cursor cursor = database.rawQuery(
                        String.format(Locale.US,
                                "SELECT L.*, D.*, C. Ciid" +
                                        " FROM LnkDiscussion AS L " +
                                        " JOIN DiscussionInfo AS D " +
                                        "ON D.Id = L.DiscussionId" +
                                        " LEFT OUTER JOIN Client AS C ON D.Author"
                                        + "=C.Id" +
                                        " WHERE L.DiscussionId = %d " +
                                        "AND L.ProviderId = %d"
                                , discussionId
                                , providerId
                        )
                        , null);
                if (cursor != null) {
                    if (cursor.moveToFirst())
                        result = cursorToDiscussion(cursor);
                    cursor.close();
                }
                dbHelper.close();
            }
        }
        return result;
    }

    /**
     * Returns null, not an empty list, when discussionIds is an empty list, when storage is
     * inaccessible, or when no row matches. A null discussionIds means all of the provider's rows.
     * orderColumn is pasted into the SQL text both as the IS NOT NULL filter and as the ascending
     * sort key, so it must name a LnkDiscussion column.
     */
    public List<LinkedDiscussion> getForProvider(int providerId,
                                                 String orderColumn,
                                                 List<DiscussionIdInfo> discussionIds) {
        List<LinkedDiscussion> result = null;
        if ((discussionIds == null || !discussionIds.isEmpty()) && SQLiteDBHelper.isStorageAccessible()) {
            synchronized (SQLiteDBHelper.DB_LOCK) {
                SQLiteDBHelper dbHelper = SQLiteDBHelper.getInstance(mContext);
                SQLiteDatabase database = dbHelper.getDatabase();
                Cursor cursor;
                if (discussionIds != null) {
                    // For ids 5, 9 and 12 the builder holds "5,9,12," and the substring drops the
                    // trailing comma. The earlier isEmpty check keeps the builder from being empty
                    // here.
                    StringBuilder ids = new StringBuilder();
                    for (int i = 0, n = discussionIds.size(); i < n; i++)
                        ids.append(discussionIds.get(i).getId()).append(",");
                    // %3$s is used twice, so the same column both filters out NULLs and sets the
                    // order. The ids are the only other text pasted in.
                    String query = String.format(Locale.US
                            , "SELECT L.*, D.*, C.Ciid, C.Name"
                                    + " FROM LnkDiscussion AS L"
                                    + " JOIN DiscussionInfo AS D ON D.Id = DiscussionId"
                                    + " LEFT OUTER JOIN Client AS C ON D.Author = C.Id"
                                    + " WHERE L.ProviderId"
                                    + " = %1$d AND L.DiscussionId"
                                    + " IN (%2$s)"
                                    + " AND L.%3$s IS NOT NULL"
                                    + " ORDER BY L.%3$s ASC"
                            , providerId
                            , ids.substring(0, ids.length() - 1)
                            , orderColumn);
                    cursor = database.rawQuery(query, null);
                } else
                    cursor = database.rawQuery(
                            String.format(Locale.US,
                                    "SELECT L.*, D.*, C.Ciid, C.Name"
                                            + " FROM LnkDiscussion AS L"
                                            + " JOIN DiscussionInfo AS D ON D.Id = DiscussionId"
                                            + " LEFT OUTER JOIN Client AS C ON D.Author = C.Id"
                                            + " WHERE L.ProviderId = %1$d"
                                            + " AND L.%2$s IS NOT NULL"
                                            + " ORDER BY L.%2$s ASC"
                                    , providerId
                                    , orderColumn)
                            , null
                    );
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        result = new ArrayList<LinkedDiscussion>(cursor.getCount());
                        do {
                            result.add(cursorToDiscussion(cursor));
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
                dbHelper.close();
            }
        }
        return result;
    }

    /**
     * Maps each discussion id to its latest pending timestamp for this provider, drawn from two
     * sources. The first is the newest DtUpdated among pending messages the provider may see. The
     * second is the newest DtSent among its pending actions. The larger of the two is kept per
     * discussion, and the map is empty when storage is inaccessible.
     */
    public Map<Integer, Long> getMaxPendingDatesForProvider(int providerId) {
        Map<Integer, Long> result = new HashMap<Integer, Long>();
        if (SQLiteDBHelper.isStorageAccessible()) {
            synchronized (SQLiteDBHelper.DB_LOCK) {
                SQLiteDBHelper dbHelper = SQLiteDBHelper.getInstance(mContext);
                SQLiteDatabase database = dbHelper.getDatabase();
                {
                    //Message
                    Cursor cursor = database.rawQuery(
                            "SELECT M.DiscussionId AS discussion_id"
                                    + ", MAX(M.DtUpdated) As dt_updated"
                                    + " FROM Message AS M"
                                    + " WHERE M.IsPending = 1"
                                    + " AND (M.IsPublic!=0"
                                    + " OR Provider=?)"
                                    + " AND M.Visibility"
                                    + " & (SELECT Role"
                                    + " FROM LnkClientProvider"
                                    + " WHERE ProviderId = ?)"
                                    + " !=0"
                                    + " GROUP BY M.DiscussionId"
                            , new String[]{
                                    Integer.toString(providerId),
                                    Integer.toString(providerId)
                            });
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            int discussionIdIndex = cursor.getColumnIndex("discussion_id");
                            int dtIndex = cursor.getColumnIndex("dt_updated");
                            do {
                                result.put(
                                        cursor.getInt(discussionIdIndex),
                                        cursor.getLong(dtIndex)
                                );
                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                    }
                }
                {
                    //PendingAction
                    Cursor cursor = database.rawQuery(
                            "SELECT PA.DiscussionId AS discussion_id"
                                    + ", MAX(PA.DtSent) AS dt_sent"
                                    + " FROM PendingAction AS PA"
                                    + " WHERE PA.Provider = ?"
                                    + " GROUP BY PA.DiscussionId"
                            , new String[]{Integer.toString(providerId)});
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            int discussionIdIndex = cursor.getColumnIndex("discussion_id");
                            int dtSentIndex = cursor.getColumnIndex("dt_sent");
                            do {
                                //unify: keep the latest date
                                int discussionId = cursor.getInt(discussionIdIndex);
                                long dtSent = cursor.getLong(dtSentIndex);
                                // Merges with the message result. If the message time is 1000 and
                                // the action time is 1500, the entry becomes 1500. A discussion
                                // that has only pending actions gets a new entry.
                                Long dt = result.get(discussionId);
                                if (dt == null || dtSent > dt)
                                    result.put(
                                            discussionId,
                                            dtSent
                                    );
                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                    }
                }
                dbHelper.close();
            }
        }
        return result;
    }

    /**
     * Returns Collections.emptyList, which cannot be modified, when either id collection is empty,
     * when storage is inaccessible, or when nothing matches. Otherwise it returns a new ArrayList
     * in the query's newest-message-first order. woStates needs at least one element, because an
     * empty array would leave the builder empty and the substring(0, -1) call would throw.
     */
    public List<LinkedDiscussion> getActiveDiscussions(Collection<Integer> providerIds, Collection<Integer> discussionIds, WoStateEnum[] woStates) {
        List<LinkedDiscussion> result = Collections.emptyList();
        if (!providerIds.isEmpty() && !discussionIds.isEmpty() && SQLiteDBHelper.isStorageAccessible()) {
            synchronized (SQLiteDBHelper.DB_LOCK) {
                SQLiteDBHelper dbHelper = SQLiteDBHelper.getInstance(mContext);
                SQLiteDatabase database = dbHelper.getDatabase();

                StringBuilder builder = new StringBuilder();
                for (Integer providerId : providerIds)
                    builder.append(providerId).append(",");
                String providersIdsStr = builder.substring(0, builder.length() - 1);

                // The one builder is reused for all three lists. setLength(0) clears the previous
                // list before the next is built.
                builder.setLength(0);
                for (Integer discussionId : discussionIds)
                    builder.append(discussionId).append(",");
                String discussionIdsStr = builder.substring(0, builder.length() - 1);

                builder.setLength(0);
                for (WoStateEnum woState : woStates)
                    builder.append(woState.getValue()).append(",");
                String woStatesStr = builder.substring(0, builder.length() - 1);

                String query = String.format(Locale.US, GET_ACTIVE_DISCUSSIONS,
                        providersIdsStr,
                        discussionIdsStr,
                        woStatesStr);

                Cursor cursor = database.rawQuery(query, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        result = new ArrayList<LinkedDiscussion>(cursor.getCount());
                        do {
                            result.add(cursorToDiscussion(cursor));
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
                dbHelper.close();
            }
        }
        return result;
    }

    /**
     * Counts the provider's link rows whose DiscussionInfo has the given Type. Because of the
     * inner join, link rows without a DiscussionInfo row are not counted. Returns 0 when storage
     * is inaccessible.
     */
    public int getDiscussionCount(int providerId, DiscussionInfo.Type type) {
        int result = 0;
        if (SQLiteDBHelper.isStorageAccessible()) {
            synchronized (SQLiteDBHelper.DB_LOCK) {
                SQLiteDBHelper dbHelper = SQLiteDBHelper.getInstance(mContext);
                SQLiteDatabase database = dbHelper.getDatabase();
                Cursor cursor = database.rawQuery(
                        String.format(Locale.US
                                , "SELECT COUNT(*)"
                                        + " FROM LnkDiscussion"
                                        + " AS L JOIN DiscussionInfo AS D ON D.Id = DiscussionId"
                                        + " WHERE ProviderId = %1$d"
                                        + " AND D.Type = %2$d"
                                , providerId
                                , type.getValue()
                        ), null);
                if (cursor != null) {
                    if (cursor.moveToFirst())
                        result = cursor.getInt(0);
                    cursor.close();
                }
                dbHelper.close();
            }
        }
        return result;
    }

    /**
     * Counts link rows across all providers, so a discussion pending for two providers counts
     * twice. Only the value 1 matches, the same value setPendingFlag writes.
     */
    public int getPendingDiscussionCount() {
        int result = 0;
        if (SQLiteDBHelper.isStorageAccessible()) {
            synchronized (SQLiteDBHelper.DB_LOCK) {
                SQLiteDBHelper dbHelper = SQLiteDBHelper.getInstance(mContext);
                SQLiteDatabase database = dbHelper.getDatabase();
                Cursor cursor = database.rawQuery(
                        "SELECT COUNT(*) FROM LnkDiscussion" +
                                " WHERE HasPendingData = 1", null);
                if (cursor != null) {
                    if (cursor.moveToFirst())
                        result = cursor.getInt(0);
                    cursor.close();
                }
                dbHelper.close();
            }
        }
        return result;
    }

    /**
     * Returns one provider id per link row of the discussion. The list is empty and cannot be
     * modified when there are no rows or storage is inaccessible.
     */
    public List<Integer> getProvidersForDiscussion(int discussionId) {
        List<Integer> result = Collections.emptyList();
        if (SQLiteDBHelper.isStorageAccessible()) {
            synchronized (SQLiteDBHelper.DB_LOCK) {
                SQLiteDBHelper dbHelper = SQLiteDBHelper.getInstance(mContext);
                SQLiteDatabase database = dbHelper.getDatabase();
                Cursor cursor = database.rawQuery(
                        String.format(Locale.US
                                , "SELECT ProviderId"
                                        + " FROM LnkDiscussion"
                                        + " WHERE DiscussionId = %d"
                                , discussionId
                        ), null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        result = new ArrayList<Integer>(cursor.getCount());
                        do {
                            result.add(cursor.getInt(0));
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
                dbHelper.close();
            }
        }
        return result;
    }

    /**
     * Returns the incoming ids to reload for this provider. An id is included when it has no
     * matching stored row, or when its DtLastVisibleMessage is later than the stored one and the
     * stored row has no pending data. The result is null if discussionIds is null or empty or
     * storage is inaccessible. If loadedDiscussionIds is not null, stored rows outside it are
     * treated as absent.
     */
    public List<Integer> getOutdatedDiscussionIds(List<DiscussionIdInfo> discussionIds, int providerId, Collection<Integer> loadedDiscussionIds) {
        List<Integer> result = null;
        if (discussionIds != null && !discussionIds.isEmpty() && SQLiteDBHelper.isStorageAccessible()) {
            synchronized (SQLiteDBHelper.DB_LOCK) {
                SQLiteDBHelper dbHelper = SQLiteDBHelper.getInstance(mContext);
                SQLiteDatabase database = dbHelper.getDatabase();

                Cursor cursor = database.rawQuery(
                        String.format(Locale.US
                                , "SELECT L.%1$s, L.%2$s, L.%3$s FROM %4$s AS L"
                                        + " WHERE L.ProviderId = %5$d ORDER BY L.%1$s DESC"
                                , "DiscussionId"
                                , "DtLastVisibleMsg"
                                , "HasPendingData"
                                , "LnkDiscussion"
                                , providerId
                        )
                        , null);
                if (cursor != null && cursor.getCount() > 0) {
                    int discussionIdIndex = cursor.getColumnIndex("DiscussionId");
                    int dtLastVisibleMsgIndex = cursor.getColumnIndex("DtLastVisibleMsg");
                    int hasPendingDataIndex = cursor.getColumnIndex("HasPendingData");
                    List<DiscussionIdInfo> currentIds = new ArrayList<DiscussionIdInfo>(cursor.getCount());
                    List<DiscussionIdInfo> checkedDiscussions = new ArrayList<DiscussionIdInfo>(discussionIds);
                    // Sorts a copy of the input by descending id to match the cursor's
                    // DiscussionId DESC order, which the merge below needs. The caller's list
                    // keeps its order.
                    Collections.sort(checkedDiscussions, new Comparator<DiscussionIdInfo>() {
                        @Override
                        public int compare(DiscussionIdInfo lhs, DiscussionIdInfo rhs) {
                            return rhs.getId() - lhs.getId();
                        }
                    });
                    // Safe without a check, because the branch already requires at least one row.
                    cursor.moveToFirst();
                    do {
                        // A null loadedDiscussionIds keeps every stored row. Otherwise only stored
                        // ids that appear in it take part in the comparison.
                        if (loadedDiscussionIds == null || loadedDiscussionIds.contains(cursor.getInt(discussionIdIndex))) {
                            boolean hasPendingData = cursor.getInt(hasPendingDataIndex) == 1;
                            // Only the id, the last visible message time and the pending flag are
                            // filled in, and those are the only fields the merge reads.
                            currentIds.add(
                                    new DiscussionIdInfo(
                                            cursor.getInt(discussionIdIndex)
                                            , 0
                                            , cursor.getLong(dtLastVisibleMsgIndex)
                                            , 0
                                            , hasPendingData
                                    ));
                        }
                    } while (cursor.moveToNext());
                    cursor.close();

                    Collections.sort(checkedDiscussions, new Comparator<DiscussionIdInfo>() {
                        @Override
                        public int compare(DiscussionIdInfo lhs, DiscussionIdInfo rhs) {
                            return rhs.getId() - lhs.getId();
                        }
                    });
                    result = new ArrayList<Integer>(checkedDiscussions.size());
                    ListIterator<DiscussionIdInfo> iter1 = checkedDiscussions.listIterator();
                    ListIterator<DiscussionIdInfo> iter2 = currentIds.listIterator();
                    // Both lists run in descending id order. Incoming [9,7,5] against stored [9,5]
                    // works like this: 9 matches and the dates are compared. 7 meets stored 5, so
                    // 7 is reported and previous() puts 5 back. 5 then matches and the dates are
                    // compared.
                    while (iter1.hasNext()) {
                        DiscussionIdInfo idInfo1 = iter1.next();
                        if (iter2.hasNext()) {
                            DiscussionIdInfo idInfo2 = iter2.next();
                            if (idInfo1.getId() == idInfo2.getId()) {
                                // For example, an incoming time of 2000 against a stored 1500 is
                                // reported unless the stored row has pending data. A matched row
                                // with pending data is never reported.
                                if (idInfo1.getDtLastVisibleMessage() > idInfo2.getDtLastVisibleMessage() && !idInfo2.hasPendingData())
                                    result.add(idInfo1.getId());
                            } else {
                                result.add(idInfo1.getId());
                                iter2.previous();
                            }
                        } else {
                            // The stored list is used up. Stepping back puts the current incoming
                            // item back, so the loop below reports it along with every id after
                            // it.
                            iter1.previous();
                            break;
                        }
                    }
                    while (iter1.hasNext())
                        result.add(iter1.next().getId());
                } else {
                    // When the provider has no stored rows, every incoming id is reported in the
                    // caller's order.
                    if (cursor != null)
                        cursor.close();
                    //put all records into result
                    result = new ArrayList<Integer>(discussionIds.size());
                    for (DiscussionIdInfo discussionIdInfo : discussionIds) {
                        result.add(discussionIdInfo.getId());
                    }
                }
                dbHelper.close();
            }
        }
        return result;
    }

    /**
     * Same merge as getOutdatedDiscussionIds, but it compares the incoming CiId with
     * DiscussionInfo.DiscussionCiId for rows linked to this provider. An id is reported when it is
     * missing locally or has a larger CiId and no pending data. For example, after
     * invalidateLocalDataAfterApiUpdate the stored value is 0, so an incoming CiId of 14 is
     * reported. discussionIds must not be null, and an empty list yields an empty result rather
     * than null.
     */
    public List<Integer> getOutdatedDiscussionInfoIds(List<DiscussionIdInfo> discussionIds, int providerId, Collection<Integer> loadedDiscussionIds) {
        List<Integer> result = null;
        if (SQLiteDBHelper.isStorageAccessible()) {
            synchronized (SQLiteDBHelper.DB_LOCK) {
                SQLiteDBHelper dbHelper = SQLiteDBHelper.getInstance(mContext);
                SQLiteDatabase database = dbHelper.getDatabase();

                Cursor cursor = database.rawQuery(
                        String.format(Locale.US,
                                "SELECT D.Id"
                                        + ", D.DiscussionCiId"
                                        + ", L.HasPendingData"
                                        + " FROM DiscussionInfo AS D"
                                        + " JOIN LnkDiscussion AS L ON"
                                        + " L.DiscussionId = D.Id"
                                        + " WHERE L.ProviderId = %d"
                                        + " ORDER BY D.Id DESC",
                                providerId
                        ), null);
                if (cursor != null && cursor.getCount() > 0) {
                    int idIndex = cursor.getColumnIndex("Id");
                    int ciidIdIndex = cursor.getColumnIndex("DiscussionCiId");
                    int hasPendingDataIndex = cursor.getColumnIndex("HasPendingData");
                    List<DiscussionIdInfo> currentIds = new ArrayList<DiscussionIdInfo>(cursor.getCount());
                    List<DiscussionIdInfo> checkedDiscussions = new ArrayList<DiscussionIdInfo>(discussionIds);
                    Collections.sort(checkedDiscussions, new Comparator<DiscussionIdInfo>() {
                        @Override
                        public int compare(DiscussionIdInfo lhs, DiscussionIdInfo rhs) {
                            return rhs.getId() - lhs.getId();
                        }
                    });
                    cursor.moveToFirst();
                    do {
                        // The filter and the pending flag work as in getOutdatedDiscussionIds.
                        // Here the stored side carries the id, the DiscussionCiId and the pending
                        // flag.
                        if (loadedDiscussionIds == null || loadedDiscussionIds.contains(cursor.getInt(idIndex))) {
                            boolean hasPendingData = cursor.getInt(hasPendingDataIndex) == 1;
                            currentIds.add(
                                    new DiscussionIdInfo(
                                            cursor.getInt(idIndex)
                                            , cursor.getInt(ciidIdIndex)
                                            , 0
                                            , 0
                                            , hasPendingData
                                    ));
                        }
                    } while (cursor.moveToNext());
                    cursor.close();

                    Collections.sort(checkedDiscussions, new Comparator<DiscussionIdInfo>() {
                        @Override
                        public int compare(DiscussionIdInfo lhs, DiscussionIdInfo rhs) {
                            return rhs.getId() - lhs.getId();
                        }
                    });
                    result = new ArrayList<Integer>(checkedDiscussions.size());
                    ListIterator<DiscussionIdInfo> iter1 = checkedDiscussions.listIterator();
                    ListIterator<DiscussionIdInfo> iter2 = currentIds.listIterator();
                    while (iter1.hasNext()) {
                        DiscussionIdInfo idInfo1 = iter1.next();
                        if (iter2.hasNext()) {
                            DiscussionIdInfo idInfo2 = iter2.next();
                            if (idInfo1.getId() == idInfo2.getId()) {
                                // A larger incoming CiId marks the discussion stale. An equal or
                                // smaller one, or any stored row with pending data, leaves it out.
                                if (idInfo1.getCiId() > idInfo2.getCiId() && !idInfo2.hasPendingData())
                                    result.add(idInfo1.getId());
                            } else {
                                result.add(idInfo1.getId());
                                iter2.previous();
                            }
                        } else {
                            iter1.previous();
                            break;
                        }
                    }
                    while (iter1.hasNext())
                        result.add(iter1.next().getId());
                } else {
                    if (cursor != null)
                        cursor.close();
                    //put all records into result
                    result = new ArrayList<Integer>(discussionIds.size());
                    for (DiscussionIdInfo discussionIdInfo : discussionIds) {
                        result.add(discussionIdInfo.getId());
                    }
                }
                dbHelper.close();
            }
        }
        return result;
    }

    /**
     * Returns the discussion's service items ordered by Id. The list is empty and cannot be
     * modified when there are none or storage is inaccessible.
     */
    public List<ServiceItem> getServiceItems(int discussionId) {
        List<ServiceItem> result = Collections.emptyList();
        if (SQLiteDBHelper.isStorageAccessible()) {
            synchronized (SQLiteDBHelper.DB_LOCK) {
                SQLiteDBHelper dbHelper = SQLiteDBHelper.getInstance(mContext);
                SQLiteDatabase database = dbHelper.getDatabase();
                Cursor cursor = database.query("ServiceItem",
                        new String[]{"Id", "Name"},
                        "DiscussionId=?",
                        new String[]{Integer.toString(discussionId)},
                        null,
                        null,
                        "Id");
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        result = new ArrayList<ServiceItem>(cursor.getCount());
                        int idIndex = cursor.getColumnIndex("Id");
                        int nameIndex = cursor.getColumnIndex("Name");
                        do {
                            result.add(new ServiceItem(
                                    cursor.getInt(idIndex),
                                    cursor.getString(nameIndex)));
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
                dbHelper.close();
            }
        }
        return result;
    }

    /**
     * Copies DtViewed and DtLastVisibleMsg from each item onto the provider's matching link row,
     * all in one transaction. Rows with HasPendingData not equal to 0 keep their dates, and
     * missing rows are not created. A null list does nothing.
     */
    public void updateDates(List<DiscussionIdInfo> list, int providerId) {
        if (list != null && SQLiteDBHelper.isStorageAccessible()) {
            synchronized (SQLiteDBHelper.DB_LOCK) {
                SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
                db.beginTransaction();

                for (DiscussionIdInfo idInfo : list) {
                    db.execSQL(String.format(Locale.US,
                            "UPDATE LnkDiscussion"
                                    + " SET DtViewed"
                                    + " = %1$d, DtLastVisibleMsg = %2$d"
                                    + " WHERE DiscussionId = %3$d AND ProviderId = %4$d"
                                    + " AND HasPendingData = 0"
                            , idInfo.getDtViewed()
                            , idInfo.getDtLastVisibleMessage()
                            , idInfo.getId()
                            , providerId));
                }

                db.setTransactionSuccessful();
                db.endTransaction();
                SQLiteDBHelper.getInstance(mContext).close();
            }
        }
    }

    /**
     * Sets DiscussionInfo.DtLastUpdate to the DtUpdated of the discussion's newest message with Id
     * > 0, or to 0 when the discussion has no messages. If messages exist but none has Id > 0, the
     * subquery finds no row and the column becomes NULL.
     */
    public void updateSyncDate(int discussionId) {
        if (SQLiteDBHelper.isStorageAccessible()) {
            synchronized (SQLiteDBHelper.DB_LOCK) {
                SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
                db.beginTransaction();

                db.execSQL(String.format(Locale.US,
                        "UPDATE DiscussionInfo"
                                + " SET DtLastUpdate"
                                + " = "
                                + " CASE WHEN "
                                + " EXISTS ( SELECT 1 FROM Message"
                                + " WHERE DiscussionId = %d)"
                                + " THEN "
                                + " ( SELECT DtUpdated FROM Message"
                                + " WHERE DiscussionId = %d AND Id > 0"
                                + " ORDER BY DtUpdated DESC LIMIT 1)"
                                + " ELSE 0 END" // if no messages yet, set to zero
                                + " WHERE Id = %d"
                        , discussionId
                        , discussionId
                        , discussionId));


                db.setTransactionSuccessful();
                db.endTransaction();
                SQLiteDBHelper.getInstance(mContext).close();
            }
        }
    }

    /**
     * Removes the provider's link rows whose discussion ids are not in saveList. For example,
     * [3,8] for provider 2 deletes every provider 2 row except 3 and 8. An empty list goes to
     * delete(providerId), which removes all of the provider's rows and also avoids building an
     * empty IN list. A null list does nothing.
     */
    public void deleteRedundant(List<DiscussionIdInfo> saveList, int providerId) {
        if (saveList != null && SQLiteDBHelper.isStorageAccessible()) {
            if (saveList.isEmpty())
                delete(providerId);
            else {
                synchronized (SQLiteDBHelper.DB_LOCK) {
                    SQLiteDatabase database = SQLiteDBHelper.getInstance(mContext).getDatabase();
                    StringBuilder builder = new StringBuilder();
                    for (DiscussionIdInfo idInfo : saveList) {
                        builder.append(idInfo.getId()).append(",");
                    }
                    database.beginTransaction();
                    database.execSQL(
                            String.format(Locale.US
                                    , "DELETE FROM LnkDiscussion"
                                            + " WHERE ProviderId = %d"
                                            + " AND DiscussionId NOT IN" +
                                            " (%s)"
                                    , providerId
                                    , builder.substring(0, builder.length() - 1)));
                    // Runs in the same transaction as the delete, so the removal and the follow-up
                    // cleanup commit together.
                    Utils.cleanUnusedData(database);
                    database.setTransactionSuccessful();
                    database.endTransaction();
                    SQLiteDBHelper.getInstance(mContext).close();
                }
            }
        }
    }

    /**
     * Deletes every link row of the provider, then runs Utils.cleanUnusedData in the same
     * transaction.
     */
    public void delete(int providerId) {
        if (SQLiteDBHelper.isStorageAccessible()) {
            synchronized (SQLiteDBHelper.DB_LOCK) {
                SQLiteDatabase database = SQLiteDBHelper.getInstance(mContext).getDatabase();
                database.beginTransaction();
                database.execSQL(
                        String.format(Locale.US
                                , "DELETE FROM LnkDiscussion"
                                        + " WHERE ProviderId = %d"
                                , providerId));
                Utils.cleanUnusedData(database);
                database.setTransactionSuccessful();
                database.endTransaction();
                SQLiteDBHelper.getInstance(mContext).close();
            }
        }
    }

    /**
     * Deletes one provider's link to one discussion, then runs the same cleanup inside the
     * transaction.
     */
    public void delete(int providerId, int discussionId) {
        if (SQLiteDBHelper.isStorageAccessible()) {
            synchronized (SQLiteDBHelper.DB_LOCK) {
                SQLiteDatabase database = SQLiteDBHelper.getInstance(mContext).getDatabase();
                database.beginTransaction();
                database.execSQL(
                        String.format(Locale.US
                                , "DELETE FROM LnkDiscussion"
                                        + " WHERE ProviderId = %d"
                                        + " AND DiscussionId = %d"
                                , providerId
                                , discussionId));
                Utils.cleanUnusedData(database);
                database.setTransactionSuccessful();
                database.endTransaction();
                SQLiteDBHelper.getInstance(mContext).close();
            }
        }
    }

    /**
     * Maps the cursor's current row to a LinkedDiscussion. It looks up each column by name, so it
     * expects the L.*, D.* and Ciid columns selected by the queries in this class.
     */
    private LinkedDiscussion cursorToDiscussion(Cursor cursor) {
        int idIndex = cursor.getColumnIndex("Id");
        int ciIdIndex = cursor.getColumnIndex("DiscussionCiId");
        int dtLastVisibleMsgIndex = cursor.getColumnIndex("DtLastVisibleMsg");
        int providerIdIndex = cursor.getColumnIndex("ProviderId");
        int dtviewedIndex = cursor.getColumnIndex("DtViewed");
        int titleIndex = cursor.getColumnIndex("Title");
        int formattedTitleIndex = cursor.getColumnIndex("FormattedTitle");
        int locationIndex = cursor.getColumnIndex("Location");
        int ownerProviderIdIndex = cursor.getColumnIndex("OwnerId");
        int authorIndex = cursor.getColumnIndex("Author");
        int woNumberIndex = cursor.getColumnIndex("WoNumber");
        int typeIndex = cursor.getColumnIndex("Type");
        int woTypeIndex = cursor.getColumnIndex("WoType");
        int woHierarchialTypeIndex = cursor.getColumnIndex("WoHierarchyalType");
        int isExtremeWeatherIndex = cursor.getColumnIndex("IsExtremeWeather");
        int dtLastUpdateIndex = cursor.getColumnIndex("DtLastUpdate");
        int priorityIndex = cursor.getColumnIndex("Priority");
        int priorityColorIndex = cursor.getColumnIndex("PriorityColor");
        int occupierNameIndex = cursor.getColumnIndex("OccupierName");
        int spaceNameIndex = cursor.getColumnIndex("SpaceName");
        int audienceTypeIndex = cursor.getColumnIndex("Audience");
        int woStateIndex = cursor.getColumnIndex("WoState");
        int visitStateIndex = cursor.getColumnIndex("VisitState");
        int hasPendingDataIndex = cursor.getColumnIndex("HasPendingData");
        int audienceListIndex = cursor.getColumnIndex("AudienceList");
        int ciidIndex = cursor.getColumnIndex("Ciid");
        int tZAbbreviationIndex = cursor.getColumnIndex("TZAbbreviation");
        int tZOffsetIndex = cursor.getColumnIndex("TZOffset");
        int internalNoteIndex = cursor.getColumnIndex("InternalNote");
        int requestorVersionIndex = cursor.getColumnIndex("RequestorVersion");
        int ismStatusIndex = cursor.getColumnIndex("IsmStatus");
        int workOrderTypeNameIndex = cursor.getColumnIndex("WorkOrderTypeName");
        int workOrderCategoryIndex = cursor.getColumnIndex("WorkOrderCategory");

        // An AudienceList of 0 falls back to the single Audience value. For example, AudienceList
        // 0 with Audience 2 yields 2.
        int audienceTypeList = cursor.getInt(audienceListIndex);
        if (audienceTypeList == 0)
            audienceTypeList = cursor.getInt(audienceTypeIndex);
        // A flag is true only for the exact value 1, matching the 1 or 0 that setPendingFlag and
        // replaceDiscussionInfo write.
        boolean hasPendingData = (cursor.getInt(hasPendingDataIndex) == 1);
        boolean isExtremeWeather = (cursor.getInt(isExtremeWeatherIndex) == 1);
        // WoType and VisitState may be NULL and then map to null. The other enum columns are
        // always read as integers.
        DiscussionInfo.WoType woType = cursor.isNull(woTypeIndex) ? null : DiscussionInfo.WoType.valueOf(cursor.getInt(woTypeIndex));
        VisitStateEnum visitState = cursor.isNull(visitStateIndex) ? null : VisitStateEnum.valueOf(cursor.getInt(visitStateIndex));

        return new LinkedDiscussion(
                cursor.getInt(idIndex),
                cursor.getInt(providerIdIndex),
                cursor.getLong(dtLastVisibleMsgIndex),
                cursor.getLong(dtviewedIndex),
                cursor.getString(titleIndex),
                cursor.getString(formattedTitleIndex),
                cursor.getString(locationIndex),
                DiscussionClientInfo.Audience.valueOf(cursor.getInt(audienceTypeIndex)),
                audienceTypeList,
                WoStateEnum.from(cursor.getInt(woStateIndex)),
                visitState,
                hasPendingData,
                new DiscussionInfo(
                        cursor.getInt(idIndex),
                        cursor.getInt(ciIdIndex),
                        cursor.getInt(ownerProviderIdIndex),
                        new ClientIdInfo(
                                cursor.getInt(authorIndex),
                                cursor.getInt(ciidIndex)
                        ),
                        cursor.getString(woNumberIndex),
                        //Type type, WoType woType, String woHierarchialName, boolean isExtremeWeather,
                        DiscussionInfo.Type.valueOf(cursor.getInt(typeIndex)),
                        woType,
                        cursor.getString(woHierarchialTypeIndex),
                        isExtremeWeather,
                        cursor.getString(priorityIndex),
                        cursor.getString(priorityColorIndex),
                        cursor.getString(occupierNameIndex),
                        cursor.getString(spaceNameIndex),
                        cursor.getLong(dtLastUpdateIndex),
                        cursor.getString(tZAbbreviationIndex),
                        cursor.getInt(tZOffsetIndex),
                        cursor.getString(internalNoteIndex),
                        cursor.getString(requestorVersionIndex),
                        IsmStatusEnum.from(cursor.getInt(ismStatusIndex)),
                        cursor.getString(workOrderTypeNameIndex),
                        DiscussionInfo.WorkOrderCategory.valueOf(cursor.getInt(workOrderCategoryIndex))
                ),
                IsmStatusEnum.from(cursor.getInt(ismStatusIndex)));
    }

    /**
     * SQLiteDatabase.replace works as INSERT OR REPLACE, so a DiscussionInfo row with the same key
     * is deleted and written again from these values. Any column not put here falls back to its
     * default. The service items are then rewritten in full.
     */
    private void replaceDiscussionInfo(SQLiteDatabase db, DiscussionInfo discussionInformation) {

        ContentValues cv = new ContentValues();

        cv.put("Id", discussionInformation.getId());
        cv.put("DiscussionCiId", discussionInformation.getCiId());
        cv.put("OwnerId", discussionInformation.getOwnerProviderId());
        cv.put("Author", discussionInformation.getAuthor().getId());
        cv.put("WoNumber", discussionInformation.getWoNumber());
        cv.put("Type", discussionInformation.getType().getValue());
        // A null WoType is stored as NULL, and cursorToDiscussion reads it back as null.
        cv.put("WoType", discussionInformation.getWoType() == null ? null : discussionInformation.getWoType().getValue());
        cv.put("WoHierarchyalType", discussionInformation.getWoHierarchialType());
        cv.put("IsExtremeWeather", discussionInformation.isExtremeWeather() ? 1 : 0);
        cv.put("DtLastUpdate", discussionInformation.getDtLastUpdate());
        cv.put("Priority", discussionInformation.getPriority());
        cv.put("PriorityColor", discussionInformation.getPriorityColor());
        cv.put("OccupierName", discussionInformation.getOccupierName());
        cv.put("SpaceName", discussionInformation.getSpaceName());
        cv.put("TZAbbreviation", discussionInformation.getTZAbbreviation());
        cv.put("TZOffset", discussionInformation.getTZOffset());
        cv.put("InternalNote", discussionInformation.getInternalNote());
        cv.put("RequestorVersion", discussionInformation.getRequestorVersion());
        cv.put("WorkOrderTypeName", discussionInformation.getWorkOrderTypeName());
        // A missing category is stored as BASIC, so the column always holds a value that
        // WorkOrderCategory.valueOf reads back.
        if (discussionInformation.getWorkOrderCategory() != null) {
            cv.put("WorkOrderCategory", discussionInformation.getWorkOrderCategory().getValue());
        } else {
            cv.put("WorkOrderCategory", DiscussionInfo.WorkOrderCategory.BASIC.getValue());
        }
        db.replace(
                "DiscussionInfo", null,
                cv
        );
        setServiceItems(db, discussionInformation.getId(), discussionInformation.getServiceItems());
    }

    /**
     * Deletes the discussion's existing items first, so a null or empty collection leaves the
     * discussion with none. One ContentValues is reused, keeping DiscussionId and overwriting Id
     * and Name for each item.
     */
    private void setServiceItems(SQLiteDatabase db, int id, Collection<ServiceItem> serviceItems) {
        db.delete("ServiceItem", "DiscussionId=?",
                new String[]{Integer.toString(id)});
        if (serviceItems != null && !serviceItems.isEmpty()) {
            ContentValues values = new ContentValues();
            values.put("DiscussionId", id);
            for (ServiceItem item : serviceItems) {
                values.put("Id", item.getId());
                values.put("Name", item.getName());
                db.replace("ServiceItem", null, values);
            }
        }
    }

    /**
     * Writes the object's values, including its own HasPendingData and IsmStatus (0 when null),
     * onto the existing link row for this discussion and provider. The where clause is built from
     * the two ints. CONFLICT_IGNORE makes SQLite skip the update rather than fail if it would
     * break a constraint.
     */
    private void updateDiscussionClientInfo(SQLiteDatabase db, DiscussionClientInfo discussionInformation, int providerId) {

        ContentValues cv = new ContentValues();

        cv.put("DiscussionId", discussionInformation.getId());
        cv.put("ProviderId", providerId);
        cv.put("DtLastVisibleMsg", discussionInformation.getDtLastVisibleMessage());
        cv.put("DtViewed", discussionInformation.getDtViewed());
        cv.put("Title", discussionInformation.getTitle());
        cv.put("FormattedTitle", discussionInformation.getFormattedTitle());
        cv.put("Location", discussionInformation.getLocation());
        cv.put("Audience", discussionInformation.getSelectedAudience().getValue());
        cv.put("AudienceList", discussionInformation.getAudienceListInt());
        cv.put("WoState", discussionInformation.getWoState().getValue());
        cv.put("VisitState", discussionInformation.getVisitState() == null ? null : discussionInformation.getVisitState().getValue());
        // The boolean is stored as 1 or 0, which matches the == 1 tests on read.
        cv.put("HasPendingData", discussionInformation.hasPendingData());
        cv.put("IsmStatus", discussionInformation.getIsmStatus() == null ? 0 : discussionInformation.getIsmStatus().getValue());

        db.updateWithOnConflict(
                "LnkDiscussion", cv,
                "DiscussionId = " + discussionInformation.getId() + " AND " +
                        "ProviderId = " + providerId,
                null,
                SQLiteDatabase.CONFLICT_IGNORE
        );
    }

    /**
     * Holds the same values as updateDiscussionClientInfo except IsmStatus, so a row created here
     * gets the table's default for that column. It runs after the update inside insertOrUpdate.
     */
    private void insertDiscussionClientInfo(SQLiteDatabase db, DiscussionClientInfo discussionInformation, int providerId) {

        ContentValues cv = new ContentValues();

        cv.put("DiscussionId", discussionInformation.getId());
        cv.put("ProviderId", providerId);
        cv.put("DtLastVisibleMsg", discussionInformation.getDtLastVisibleMessage());
        cv.put("DtViewed", discussionInformation.getDtViewed());
        cv.put("Title", discussionInformation.getTitle());
        cv.put("FormattedTitle", discussionInformation.getFormattedTitle());
        cv.put("Location", discussionInformation.getLocation());
        cv.put("Audience", discussionInformation.getSelectedAudience().getValue());
        cv.put("AudienceList", discussionInformation.getAudienceListInt());
        cv.put("WoState", discussionInformation.getWoState().getValue());
        cv.put("VisitState", discussionInformation.getVisitState() == null ? null : discussionInformation.getVisitState().getValue());
        cv.put("HasPendingData", discussionInformation.hasPendingData());

        //constraint failures are reported instead of crashing
        try{
            db.insertWithOnConflict(
                    "LnkDiscussion",
                    null,
                    cv,
                    SQLiteDatabase.CONFLICT_IGNORE
            );
        }catch (SQLiteConstraintException e){
            // The exception is swallowed after it is recorded. The loop in insertOrUpdate then
            // goes on to the next item, and the transaction still commits.
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Both ids must be non-null to target one row. If either is null, the where clause stays null
     * and the flag is written to every LnkDiscussion row. The public callers pass either both ids
     * or neither.
     */
    private void setPendingFlag(Integer discussionId, Integer providerId, boolean hasPendingData) {
        if (SQLiteDBHelper.isStorageAccessible()) {
            synchronized (SQLiteDBHelper.DB_LOCK) {
                SQLiteDatabase database = SQLiteDBHelper.getInstance(mContext).getDatabase();
                String whereClause = null;
                String[] whereArgs = null;
                if (discussionId != null && providerId != null) {
                    whereClause = "DiscussionId=? AND ProviderId=?";
                    whereArgs = new String[]{
                            Integer.toString(discussionId),
                            Integer.toString(providerId)
                    };
                }
                ContentValues cv = new ContentValues();
                cv.put("HasPendingData", hasPendingData ? 1 : 0);
                database.beginTransaction();
                database.update("LnkDiscussion", cv, whereClause, whereArgs);
                database.setTransactionSuccessful();
                database.endTransaction();
                SQLiteDBHelper.getInstance(mContext).close();
            }
        }
    }
}
