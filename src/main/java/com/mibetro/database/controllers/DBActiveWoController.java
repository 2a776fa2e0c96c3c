/*
 * Keeps a local cache of active work orders in the ActiveWo table, plus a companion hash row in
 * the Misc table under the key ActiveWosHash. Every public method first checks
 * SQLiteDBHelper.isStorageAccessible(), then holds SQLiteDBHelper.DB_LOCK for the whole database
 * round trip and closes the helper before the lock is released. setData replaces the whole table
 * and stores the hash it is given. addActiveWo, removeDiscussion and updateDiscussion each blank
 * the hash to an empty string in the same transaction as their row change. Reads turn rows back
 * into DiscussionWOIdInfo objects through cursorToList.
 */
package com.mibetro.database.controllers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mibetro.database.SQLiteDBHelper;
import com.mibetro.domain.model.geofencing.DiscussionWOIdInfo;
import com.mibetro.domain.model.message.GeoLocation;
import com.mibetro.domain.model.misc.WoStateEnum;
import com.mibetro.domain.model.visit.VisitStateEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DBActiveWoController {
    private final Context mContext;

    public DBActiveWoController(Context context) {
        // The application context is stored, so this controller does not hold on to an Activity or
        // other short-lived context passed in by the caller.
        mContext = context.getApplicationContext();
    }

    /**
     * Inserts one work order and blanks the stored hash in a single transaction, so both changes
     * commit together or neither does. A row that hits a constraint conflict is skipped silently,
     * because insertImpl uses CONFLICT_IGNORE.
     */
    public void addActiveWo(DiscussionWOIdInfo workOrder){
        if (SQLiteDBHelper.isStorageAccessible()) {
            synchronized (SQLiteDBHelper.DB_LOCK) {
                SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
                db.beginTransaction();
                try {
                    insertImpl(db, workOrder);
                    resetHash(db);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                SQLiteDBHelper.getInstance(mContext).close();
            }
        }
    }

    /**
     * A null list leaves the table and the hash untouched. An empty list clears every row but
     * still stores hashValue.
     */
    public void setData(List<DiscussionWOIdInfo> workOrders, String hashValue) {
        if (workOrders == null || !SQLiteDBHelper.isStorageAccessible()) return;

        synchronized (SQLiteDBHelper.DB_LOCK) {
            SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
            db.beginTransaction();
            try {
                // All existing rows are deleted before the new ones are inserted, so the table
                // ends up holding exactly the given list, minus any rows skipped on conflict.
                db.delete("ActiveWo", null, null);
                for (DiscussionWOIdInfo wo : workOrders) {
                    insertImpl(db, wo);
                }
                // The hash is written inside the same transaction as the rows, so getHash never
                // sees a new hash paired with old rows.
                insertOrUpdateHash(db, hashValue);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            SQLiteDBHelper.getInstance(mContext).close();
        }
    }

    /**
     * Returns the immutable empty list when storage is inaccessible or the table has no rows.
     * Otherwise it returns every row, ordered by Id ascending.
     */
    public List<DiscussionWOIdInfo> get() {
        List<DiscussionWOIdInfo> res = Collections.emptyList();
        if (SQLiteDBHelper.isStorageAccessible()) {
            synchronized (SQLiteDBHelper.DB_LOCK) {
                final Cursor cursor = SQLiteDBHelper.getInstance(mContext).getDatabase()
                        .query("ActiveWo", null, null, null, null, null, "Id ASC");
                res = cursorToList(cursor);
                SQLiteDBHelper.getInstance(mContext).close();
            }
        }
        return res;
    }

    /**
     * The Id is passed as a bound argument. The hash is blanked even when no row had that Id.
     */
    public void removeDiscussion(int id) {
        if (SQLiteDBHelper.isStorageAccessible()) {
            synchronized (SQLiteDBHelper.DB_LOCK) {
                SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
                db.beginTransaction();
                try {
                    db.delete("ActiveWo", "Id=?", new String[]{Integer.toString(id)});
                    resetHash(db);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                SQLiteDBHelper.getInstance(mContext).close();
            }
        }
    }

    /**
     * With a null selectedVisitState, this returns rows whose WoState is in the given set.
     * Otherwise it returns rows that are in the set and have a NULL VisitState, plus any row whose
     * VisitState equals the selected one, whatever its WoState.
     */
    public List<DiscussionWOIdInfo> getFiltered(final WoStateEnum[] selectedWoStates, final VisitStateEnum selectedVisitState) {
        List<DiscussionWOIdInfo> res = Collections.emptyList();
        if(SQLiteDBHelper.isStorageAccessible()){
            synchronized (SQLiteDBHelper.DB_LOCK){
                SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();

                final StringBuilder sb = new StringBuilder();
                for (WoStateEnum woState: selectedWoStates) {
                    sb.append(woState.getValue()).append(",");
                }
                // The trailing comma is cut off, so selectedWoStates must hold at least one entry.
                // For example, states with values 1 and 3 build "1,3," and leave "1,3".
                String wostates = sb.substring(0, sb.length() - 1);
                String query = selectedVisitState == null ?
                                    String.format(Locale.US, "SELECT * " +
                                            " FROM ActiveWo WHERE WoState IN (%s)",
                                            wostates) :
                                    String.format(Locale.US, "SELECT * " +
                                            " FROM ActiveWo WHERE (WoState IN (%s) AND VisitState IS NULL) OR VisitState = %d",
                                    wostates,
                                    selectedVisitState.getValue());

                res = cursorToList(db.rawQuery(query, null));
                SQLiteDBHelper.getInstance(mContext).close();
            }
        }
        return res;
    }

    /**
     * moveToFirst returns false on an empty cursor, so the result is true only when at least one
     * row has this Id.
     */
    public boolean hasDiscussion(int woId){
        boolean res = false;
        if(SQLiteDBHelper.isStorageAccessible()){
            synchronized (SQLiteDBHelper.DB_LOCK){
                Cursor cursor = SQLiteDBHelper.getInstance(mContext).getDatabase()
                        .rawQuery(String.format(Locale.US, "SELECT * " +
                                        " FROM ActiveWo WHERE Id = %d",
                                woId), null);
                if(cursor != null){
                    res = cursor.moveToFirst();
                    cursor.close();
                }
                SQLiteDBHelper.getInstance(mContext).close();
            }
        }
        return res;
    }

    /**
     * Overwrites both state columns of the row with this Id. newWoState must be non-null. A null
     * newVisitState stores SQL NULL, which getFiltered treats as having no visit state.
     */
    public void updateDiscussion(int woId, WoStateEnum newWoState, VisitStateEnum newVisitState) {
        if(SQLiteDBHelper.isStorageAccessible()){
            synchronized (SQLiteDBHelper.DB_LOCK){
                final SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
                db.beginTransaction();
                try {
                    ContentValues cv = new ContentValues();
                    cv.put("WoState", newWoState.getValue());
                    cv.put("VisitState", newVisitState == null ? null : newVisitState.getValue());
                    db.update("ActiveWo", cv, "Id = " + woId, null);
                    resetHash(db);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                SQLiteDBHelper.getInstance(mContext).close();
            }
        }
    }

    /**
     * Returns null when storage is inaccessible or no hash row exists yet. It returns an empty
     * string after any single-row change, and otherwise the value stored by the last setData.
     */
    public String getHash() {
        String hash = null;
        if(SQLiteDBHelper.isStorageAccessible()){
            synchronized (SQLiteDBHelper.DB_LOCK){
                final Cursor cursor = SQLiteDBHelper.getInstance(mContext).getDatabase()
                        .rawQuery(String.format(
                                Locale.US,
                                "SELECT * FROM Misc WHERE Key == '%s'",
                                "ActiveWosHash"), null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        hash = cursor.getString(cursor.getColumnIndex("Value"));
                    }
                    cursor.close();
                }
                SQLiteDBHelper.getInstance(mContext).close();
            }
        }
        return hash;
    }

    //region Private methods
    private void insertImpl(SQLiteDatabase db, DiscussionWOIdInfo wo) {
        // getLocation() and getwoState() must be non-null. A null visit state is stored as SQL
        // NULL, which cursorToList reads back as null.
        final ContentValues cv = new ContentValues();
        cv.put("Id",         wo.getDiscussionId());
        cv.put("Providers",  wo.getSerializedProviders());
        cv.put("WoState",    wo.getwoState().getValue());
        cv.put("VisitState", wo.getVisitState() == null ? null : wo.getVisitState().getValue());
        cv.put("Latitude",   wo.getLocation().getLatitude());
        cv.put("Longitude",  wo.getLocation().getLongitude());
        db.insertWithOnConflict("ActiveWo", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
    }

    private void resetHash(SQLiteDatabase db) {
        // The empty string marks the cached rows as changed since the last hash came from setData.
        insertOrUpdateHash(db, "");
    }

    private void insertOrUpdateHash(SQLiteDatabase db, String hash) {
        ContentValues cv = new ContentValues();
        cv.put("Key",   "ActiveWosHash");
        cv.put("Value", hash);

        // This condition matches the same key that getHash queries and that is put into cv.
        String where = "Key== 'ActiveWosHash'";

        // Update the existing row if present, otherwise insert a new one
        db.updateWithOnConflict("Misc", cv, where, null, SQLiteDatabase.CONFLICT_IGNORE);
        db.insertWithOnConflict("Misc", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Closes every non-null cursor it receives. It returns the immutable empty list when there are
     * no rows, and otherwise a new ArrayList sized from the row count.
     */
    private List<DiscussionWOIdInfo> cursorToList(final Cursor cursor) {
        List<DiscussionWOIdInfo> res = Collections.emptyList();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                res = new ArrayList<>(cursor.getCount());
                // Column indexes are looked up once, before the loop, and reused for every row.
                int idIndex = cursor.getColumnIndex("Id");
                int providerIndex = cursor.getColumnIndex("Providers");
                int woStateIndex = cursor.getColumnIndex("WoState");
                int visitStateIndex = cursor.getColumnIndex("VisitState");
                int latIndex = cursor.getColumnIndex("Latitude");
                int lngIndex = cursor.getColumnIndex("Longitude");
                do {
                    GeoLocation geoLocation = new GeoLocation(cursor.getDouble(latIndex), cursor.getDouble(lngIndex));
                    // Integer state columns are turned back into enums. A NULL VisitState becomes
                    // null rather than being passed to VisitStateEnum.valueOf.
                    DiscussionWOIdInfo woInfo = new DiscussionWOIdInfo(
                                                            cursor.getInt(idIndex),
                                                            cursor.getString(providerIndex),
                                                            WoStateEnum.from(cursor.getInt(woStateIndex)),
                                                            cursor.isNull(visitStateIndex) ? null : VisitStateEnum.valueOf(cursor.getInt(visitStateIndex)),
                                                            geoLocation);
                    res.add(woInfo);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return res;
    }
    //endregion
}
