/*
 * Keeps user actions on discussions as rows of the PendingAction table. addOrUpdate turns a
 * PendingAction into a row through actionToMap, and the read methods rebuild objects through
 * cursorToPendingActions. A row whose SyncPackageId is NULL is what getActionsToSync,
 * getNumActionsToSync and hasUnsentForDiscussion look for. updateSyncPackageId moves rows from one
 * package id to another. Single rows are found for updates by DtSent, DiscussionId and Provider
 * together. Every public instance method checks storage access and runs under
 * SQLiteDBHelper.DB_LOCK, and most close the helper before releasing the lock.
 */
package com.mibetro.database.controllers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.mibetro.database.SQLiteDBHelper;
import com.mibetro.domain.model.message.GeoLocation;
import com.mibetro.domain.model.message.PendingAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class DBPendingActionController
{
    /**
     * Separator for the SelectedItems column, which stores ints as text such as "3,7,12";
     * actionToMap joins with it and cursorToPendingActions splits on it.
     */
    private final String ITEMS_SEPARATOR = ",";
    private final Context appContext;

    public DBPendingActionController(Context context)
    {
        appContext = context.getApplicationContext();
    }

    /**
     * Inserts the action's row. With CONFLICT_REPLACE, any row that clashes on a unique key is
     * deleted first and the new row is inserted. Columns that actionToMap leaves out take their
     * column defaults in the new row. These are an empty comment, missing coordinates, null
     * selected items, and SyncPackageId, which it never sets.
     */
    public void addOrUpdate(PendingAction pendingAction)
    {
        if(!SQLiteDBHelper.isStorageAccessible()) return;

        synchronized (SQLiteDBHelper.DB_LOCK)
        {
            SQLiteDBHelper.getInstance(appContext).getDatabase().insertWithOnConflict("PendingAction", null, actionToMap(pendingAction), SQLiteDatabase.CONFLICT_REPLACE);
            SQLiteDBHelper.getInstance(appContext).close();
        }
    }

    /**
     * Sets only Latitude and Longitude on the row matched by the action's DtSent, DiscussionId and
     * provider id; the action object itself is left unchanged.
     */
    public void updateLocation(PendingAction action, double latitude, double longitude)
    {
        if(!SQLiteDBHelper.isStorageAccessible()) return;

        synchronized (SQLiteDBHelper.DB_LOCK)
        {
            SQLiteDatabase database = SQLiteDBHelper.getInstance(appContext).getDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("Latitude", latitude);
            contentValues.put("Longitude", longitude);
            updatePendingAction(action, contentValues, database);
            SQLiteDBHelper.getInstance(appContext).close();
        }
    }

    /**
     * Moves every row with SyncPackageId oldId to newId. CONFLICT_IGNORE skips a row whose change
     * would break a constraint instead of aborting the whole update. A NULL SyncPackageId never
     * matches "= ?", so this call cannot move rows with no package, and a null oldId is bound as
     * the text "null".
     */
    public void updateSyncPackageId(String oldId, String newId)
    {
        if(!SQLiteDBHelper.isStorageAccessible()) return;

        synchronized (SQLiteDBHelper.DB_LOCK)
        {
            final SQLiteDatabase database = SQLiteDBHelper.getInstance(appContext).getDatabase();
            database.beginTransaction();
            ContentValues contentValues = new ContentValues();
            contentValues.put("SyncPackageId", newId);
            database.updateWithOnConflict("PendingAction", contentValues, "SyncPackageId = ?", new String[]{String.valueOf(oldId)}, SQLiteDatabase.CONFLICT_IGNORE);
            database.setTransactionSuccessful();
            database.endTransaction();
            SQLiteDBHelper.getInstance(appContext).close();
        }
    }

    /**
     * Returns the distinct discussion ids that have at least one row with this raw Type value.
     * Returns an empty set when storage is inaccessible or nothing matches.
     */
    public Collection<Integer> getDiscussionsWithPendingAction(int type)
    {
        final Collection<Integer> discussions;
        if(!SQLiteDBHelper.isStorageAccessible())
        {
            discussions = Collections.emptySet();
        }
        else
        {
            synchronized (SQLiteDBHelper.DB_LOCK)
            {
                SQLiteDatabase database = SQLiteDBHelper.getInstance(appContext).getDatabase();
                final Cursor cursor = database.query("PendingAction", new String[]{"DiscussionId"}, "Type=" + type, null, null, null, null);
                if(cursor != null)
                {
                    if(cursor.moveToFirst())
                    {
                        discussions = new HashSet<Integer>(cursor.getCount());
                        do
                        {
                            discussions.add(cursor.getInt(0));
                        }
                        while (cursor.moveToNext());
                    }
                    else
                    {
                        discussions = Collections.emptySet();
                    }
                    cursor.close();
                }
                else
                {
                    discussions = Collections.emptySet();
                }
                SQLiteDBHelper.getInstance(appContext).close();
            }
        }
        return discussions;
    }

    /**
     * Returns the actions for one provider and discussion, with or without a package id, oldest
     * DtSent first, and an empty list instead of null when there are none.
     */
    public List<PendingAction> get(int providerId, int discussionId)
    {
        final List<PendingAction> actions;
        if(!SQLiteDBHelper.isStorageAccessible())
        {
              actions = Collections.emptyList();
        }
        else
        {
            synchronized (SQLiteDBHelper.DB_LOCK)
            {
                final SQLiteDatabase db = SQLiteDBHelper.getInstance(appContext).getDatabase();
                final Cursor cursor = db.rawQuery(String.format(Locale.US, "SELECT * FROM PendingAction WHERE Provider = %d AND DiscussionId = %d ORDER BY DtSent ASC",
                        providerId, discussionId), null);
                actions = cursorToPendingActions(cursor);
                SQLiteDBHelper.getInstance(appContext).close();
            }
        }
        return actions;
    }

    /**
     * Returns true when at least one row has this type and discussion id, for any provider;
     * moveToFirst succeeds only on a non-empty result.
     */
    public boolean hasActionForDiscussion(PendingAction.ActionType type, int discussionId)
    {
        final boolean hasActions;
        if(!SQLiteDBHelper.isStorageAccessible())
        {
            hasActions = false;
        }
        else
        {
            synchronized (SQLiteDBHelper.DB_LOCK)
            {
                final SQLiteDatabase db = SQLiteDBHelper.getInstance(appContext).getDatabase();
                final Cursor cursor = db.rawQuery(String.format(Locale.US, "SELECT * FROM PendingAction WHERE Type = %d AND DiscussionId = %d",
                        type.getValue(), discussionId), null);
                if(cursor != null)
                {
                    hasActions = cursor.moveToFirst();
                    cursor.close();
                }
                else
                {
                    hasActions = false;
                }
                SQLiteDBHelper.getInstance(appContext).close();
            }
        }
        return hasActions;
    }

    /**
     * Returns true when this provider's discussion still has a row with no SyncPackageId.
     */
    public boolean hasUnsentForDiscussion(int providerId, int discussionId)
    {
        final boolean hasActions;
        if(!SQLiteDBHelper.isStorageAccessible())
        {
            hasActions = false;
        }
        else
        {
            synchronized (SQLiteDBHelper.DB_LOCK)
            {
                final SQLiteDatabase db = SQLiteDBHelper.getInstance(appContext).getDatabase();
                final Cursor cursor = db.rawQuery(String.format(Locale.US, "SELECT * FROM PendingAction WHERE Provider = %d AND DiscussionId = %d AND SyncPackageId IS NULL",
                        providerId, discussionId), null);
                if(cursor != null)
                {
                    hasActions = cursor.moveToFirst();
                    cursor.close();
                }
                else
                {
                    hasActions = false;
                }
                SQLiteDBHelper.getInstance(appContext).close();
            }
        }
        return hasActions;
    }

    /**
     * Returns the rows without a SyncPackageId across all discussions, oldest DtSent first.
     */
    public List<PendingAction> getActionsToSync()
    {
        final List<PendingAction> pendingActions;
        if(!SQLiteDBHelper.isStorageAccessible())
        {
            pendingActions = Collections.emptyList();
        }
        else
        {
            synchronized (SQLiteDBHelper.DB_LOCK)
            {
                final SQLiteDatabase db = SQLiteDBHelper.getInstance(appContext).getDatabase();
                final String query = "SELECT * FROM PendingAction WHERE SyncPackageId IS NULL ORDER BY DtSent ASC";
                final Cursor cursor = db.rawQuery(query, null);
                pendingActions = cursorToPendingActions(cursor);
                SQLiteDBHelper.getInstance(appContext).close();
            }
        }
        return pendingActions;
    }

    public int getNumActionsToSync()
    {
        final int numActionToSync;
        if(!SQLiteDBHelper.isStorageAccessible())
        {
            numActionToSync = 0;
        }
        else
        {
            synchronized (SQLiteDBHelper.DB_LOCK)
            {
                final SQLiteDatabase db = SQLiteDBHelper.getInstance(appContext).getDatabase();
                // COUNT(*) returns one row even when nothing matches, so column 0 holds the
                // number, and 0 when there are no rows.
                final String query = "SELECT COUNT(*) FROM PendingAction WHERE SyncPackageId IS NULL ORDER BY DtSent ASC";
                final Cursor cursor = db.rawQuery(query, null);
                if(cursor != null)
                {
                    if(cursor.moveToFirst())
                    {
                        numActionToSync = cursor.getInt(0);
                    }
                    else
                    {
                        numActionToSync = 0;
                    }
                    cursor.close();
                }
                else
                {
                    numActionToSync = 0;
                }
            }
        }
        return numActionToSync;
    }

    /**
     * Returns every row whatever its discussion or package; with no ORDER BY, the order is
     * whatever SQLite returns.
     */
    public List<PendingAction> getAll() {
        final List<PendingAction> pendingActions;
        if(!SQLiteDBHelper.isStorageAccessible())
        {
            pendingActions = Collections.emptyList();
        }
        else
        {
            synchronized (SQLiteDBHelper.DB_LOCK)
            {
                final SQLiteDatabase db = SQLiteDBHelper.getInstance(appContext).getDatabase();
                final String query = "SELECT * FROM PendingAction";
                final Cursor cursor = db.rawQuery(query, null);
                pendingActions = cursorToPendingActions(cursor);
                SQLiteDBHelper.getInstance(appContext).close();
            }
        }
        return pendingActions;
    }

    /**
     * Removes every row of the provider and discussion, with or without a package id; both ids are
     * passed as bound arguments.
     */
    public void deleteForDiscussion(int providerId, int discussionId)
    {
        if(!SQLiteDBHelper.isStorageAccessible()) return;

        synchronized (SQLiteDBHelper.DB_LOCK)
        {
            SQLiteDBHelper.getInstance(appContext).getDatabase().execSQL(
                    "DELETE  FROM PendingAction WHERE Provider = ? AND DiscussionId = ?",
                    new Object[]{providerId, discussionId});
            SQLiteDBHelper.getInstance(appContext).close();
        }
    }

    /**
     * Turns each cursor row into a PendingAction and closes a non-null cursor. A null or empty
     * cursor gives an immutable empty list. Column indexes are looked up by name once, so the
     * query must select all these columns, as SELECT * does.
     */
    private List<PendingAction> cursorToPendingActions(Cursor cursor)
    {
        final List<PendingAction> actions;
        if(cursor != null)
        {
            if(cursor.moveToFirst())
            {
                final int typeIndex = cursor.getColumnIndex("Type");
                final int dtSentIndex = cursor.getColumnIndex("DtSent");
                final int commentIndex = cursor.getColumnIndex("Comment");
                final int latitudeIndex = cursor.getColumnIndex("Latitude");
                final int longitudeIndex = cursor.getColumnIndex("Longitude");
                final int providerIndex = cursor.getColumnIndex("Provider");
                final int discussionIdIndex = cursor.getColumnIndex("DiscussionId");
                final int syncPackageIdIndex = cursor.getColumnIndex("SyncPackageId");
                final int selectedItemsIndex = cursor.getColumnIndex("SelectedItems");

                actions = new ArrayList<PendingAction>(cursor.getCount());
                do
                {
                    final GeoLocation geoLocation;
                    // A location is built only when both Latitude and Longitude are set; if either
                    // is NULL, the location is null.
                    if(!cursor.isNull(latitudeIndex) && !cursor.isNull(longitudeIndex))
                    {
                        final double latitude = cursor.getDouble(latitudeIndex);
                        final double longitude = cursor.getDouble(longitudeIndex);
                        geoLocation = new GeoLocation(latitude, longitude);
                    }
                    else
                    {
                        geoLocation = null;
                    }


                    final int[] selectedItems;
                    String ids;
                    // Parses SelectedItems back into ints; for example "3,7,12" gives {3, 7, 12}.
                    // A NULL or empty value gives null, not an empty array. The loop runs
                    // backwards, but each item keeps its index, so the order is unchanged. A
                    // non-numeric item throws NumberFormatException and aborts the whole read.
                    if(!cursor.isNull(selectedItemsIndex) && !TextUtils.isEmpty((ids = cursor.getString(selectedItemsIndex))))
                    {
                        String[] items = ids.split(ITEMS_SEPARATOR);
                        selectedItems = new int[items.length];
                        for(int i = items.length - 1; i >= 0; --i)
                        {
                            selectedItems[i] = Integer.valueOf(items[i]);
                        }
                    }
                    else
                    {
                        selectedItems = null;
                    }

                    // Type holds the int that actionToMap wrote with getValue. SyncPackageId is
                    // read as stored, so a NULL comes back as null.
                    actions.add(new PendingAction(PendingAction.ActionType.valueOf(cursor.getInt(typeIndex)),
                            cursor.getLong(dtSentIndex),
                            cursor.isNull(commentIndex) ? null : cursor.getString(commentIndex),
                            geoLocation,
                            cursor.getInt(providerIndex),
                            cursor.getInt(discussionIdIndex),
                            cursor.getString(syncPackageIdIndex),
                            selectedItems));
                }
                while (cursor.moveToNext());
            }
            else
            {
                actions = Collections.emptyList();
            }
            cursor.close();
        }
        else
        {
            actions = Collections.emptyList();
        }
        return actions;
    }

    /**
     * Builds a row's column values. Optional fields are added only when present, so an empty
     * comment, missing coordinates or null selected items leave their columns out. SyncPackageId
     * is never set here.
     */
    private ContentValues actionToMap(PendingAction action)
    {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("Type", action.getActionType().getValue());
        contentValues.put("DtSent", action.getDtSend());

        if(!TextUtils.isEmpty(action.getComment()))
        {
            contentValues.put("Comment", action.getComment());
        }
        if(action.getCoordinates() != null)
        {
            contentValues.put("Latitude", action.getCoordinates().getLatitude());
            contentValues.put("Longitude", action.getCoordinates().getLongitude());
        }
        contentValues.put("Provider", action.getProviderId());
        contentValues.put("DiscussionId", action.getDiscussionId());

        if(action.getSelectedServiceItems() != null)
        {
            final int[] serviceIds = action.getSelectedServiceItems();
            final StringBuilder sb = new StringBuilder();
            for(int id : serviceIds){
                sb.append(id).append(ITEMS_SEPARATOR);
            }
            // Removes the trailing separator: for {3, 7} the builder holds "3,7," and becomes
            // "3,7". An empty array leaves it empty, so "" is stored, which cursorToPendingActions
            // reads back as null.
            if(sb.length() > 0){
                sb.setLength(sb.length() - ITEMS_SEPARATOR.length());
            }
            contentValues.put("SelectedItems", sb.toString());
        }

        return contentValues;
    }

    /**
     * Updates the row that matches the action's DtSent, DiscussionId and provider id with the
     * given values. It uses the caller's database and neither checks storage, locks nor closes, so
     * the caller must hold DB_LOCK with the database open, as updateLocation does.
     */
    public static void updatePendingAction(PendingAction action, ContentValues contentValues, SQLiteDatabase db){
        final String query = "DtSent=?"
                + " AND " + "DiscussionId=?"
                + " AND " + "Provider=?";
        db.update("PendingAction", contentValues, query,
                new String[]{Long.toString(action.getDtSend()),
                        Integer.toString(action.getDiscussionId()),
                        Integer.toString(action.getProviderId())});
    }
}
