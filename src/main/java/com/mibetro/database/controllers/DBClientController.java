/*
 * Stores client records (Id, Ciid, Name, Phone) in the Client table and reports which clients need
 * refreshing. Writes take SQLiteDBHelper.DB_LOCK, run in a transaction and close the helper inside
 * the lock. Reads take the same lock. getOutdatedClientIds compares incoming (id, Ciid) pairs with
 * the stored rows. It returns the ids that are absent locally or whose incoming Ciid is greater
 * than the stored one.
 */
package com.mibetro.database.controllers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mibetro.database.SQLiteDBHelper;
import com.mibetro.domain.model.client.Client;
import com.mibetro.domain.model.client.ClientIdInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

public class DBClientController {
    private final Context mContext;

    public DBClientController(Context context) {
        mContext = context.getApplicationContext();
    }

    //region Public methods
    public void insertOrUpdate(Client client) {
        // A null client or inaccessible storage is a no-op. replaceImpl overwrites any row that
        // conflicts on a unique key.
        if (client == null || !SQLiteDBHelper.isStorageAccessible()) return;
        synchronized (SQLiteDBHelper.DB_LOCK) {
            SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
            db.beginTransaction();
            replaceImpl(db, client);
            db.setTransactionSuccessful();
            db.endTransaction();
            SQLiteDBHelper.getInstance(mContext).close();
        }
    }

    public void insertOrUpdate(List<Client> clients) {
        // The whole list is written in one transaction. An empty list commits an empty
        // transaction.
        if (clients == null || !SQLiteDBHelper.isStorageAccessible()) return;
        synchronized (SQLiteDBHelper.DB_LOCK) {
            SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
            db.beginTransaction();
            for (Client client : clients) {
                replaceImpl(db, client);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            SQLiteDBHelper.getInstance(mContext).close();
        }
    }

    /**
     * Returns null when storage is inaccessible or no row has this Id.
     */
    public Client get(int clientId){
        Client res = null;
        if (SQLiteDBHelper.isStorageAccessible()) {
            synchronized (SQLiteDBHelper.DB_LOCK) {
                final Cursor cursor = SQLiteDBHelper.getInstance(mContext).getDatabase()
                        .query("Client",
                                null,
                                "Id=" + clientId,
                                null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        res = cursorToClient(cursor);
                    }
                    cursor.close();
                }
                SQLiteDBHelper.getInstance(mContext).close();
            }
        }
        return res;
    }

    /**
     * Returns null for a null or empty ids list, for inaccessible storage, or when no stored row
     * matches. Ids with no row are simply left out, and the result is ordered by Id ascending.
     */
    public List<Client> get(List<ClientIdInfo> ids) {
        List<Client> res = null;
        if (ids == null || ids.isEmpty() || !SQLiteDBHelper.isStorageAccessible()) return res;

        synchronized (SQLiteDBHelper.DB_LOCK) {
            StringBuilder sb = new StringBuilder();
            sb.append("(");
            for (ClientIdInfo id : ids) {
                sb.append(id.getId()).append(",");
            }
            // The trailing comma is swapped for the closing parenthesis. For example, ids 3 and 7
            // build "(3,7," and then "(3,7)".
            sb.replace(sb.length() - 1, sb.length(), ")");

            final Cursor cursor = SQLiteDBHelper.getInstance(mContext).getDatabase()
                    .query("Client",
                            null,
                            "Id IN " + sb.toString(),
                            null, null, null, "Id ASC");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    res = new ArrayList<>(cursor.getCount());
                    do {
                        res.add(cursorToClient(cursor));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            SQLiteDBHelper.getInstance(mContext).close();
        }

        return res;
    }

    /**
     * Returns null for a null or empty ids list or inaccessible storage. It sorts the caller's ids
     * list in place by id as a side effect.
     */
    public List<Integer> getOutdatedClientIds(List<ClientIdInfo> ids) {
        List<Integer> res = null;
        if (ids == null || ids.isEmpty() || !SQLiteDBHelper.isStorageAccessible()) return res;

        synchronized (SQLiteDBHelper.DB_LOCK) {
            StringBuilder sb = new StringBuilder();
            sb.append("(");
            for (ClientIdInfo id : ids) {
                sb.append(id.getId()).append(",");
            }
            sb.replace(sb.length() - 1, sb.length(), ")");

            final Cursor cursor = SQLiteDBHelper.getInstance(mContext).getDatabase()
                    .query("Client",
                            new String[]{"Id", "Ciid"},
                            "Id IN " + sb.toString(),
                            null, null, null, "Id ASC");
            // When no requested id has a stored row, every requested id counts as outdated.
            if (cursor != null && cursor.getCount() > 0) {
                int idIndex = cursor.getColumnIndex("Id");
                int ciidIndex = cursor.getColumnIndex("Ciid");

                List<ClientIdInfo> dbInfos = new ArrayList<>(cursor.getCount());

                // Moving to the first row cannot fail here, because the row count was checked to
                // be above zero.
                cursor.moveToFirst();
                do {
                    ClientIdInfo info = new ClientIdInfo(cursor.getInt(idIndex), cursor.getInt(ciidIndex));
                    dbInfos.add(info);
                } while (cursor.moveToNext());
                cursor.close();

                // Both lists must be sorted by id for the merge walk below. dbInfos is already
                // ordered by the query's Id ASC.
                Collections.sort(ids, (lhs, rhs) -> lhs.getId() - rhs.getId());

                res = new ArrayList<>(ids.size());

                // Walk both id-sorted lists together; ids missing locally or with a newer Ciid are outdated
                ListIterator<ClientIdInfo> clientIdIter = ids.listIterator();
                ListIterator<ClientIdInfo> dbIterator = dbInfos.listIterator();
                // The stored rows are a subset of the requested ids, because the query was limited
                // to them. So when the two ids differ, the requested id has no stored row. Trace:
                // requested [2 Ciid 5, 4 Ciid 1, 6 Ciid 3] against stored [2 Ciid 5, 6 Ciid 2]
                // gives 2 equal and skipped, 4 added with the stored 6 stepped back, then 6 added
                // since 3 > 2. The result is [4, 6].
                while (clientIdIter.hasNext()) {
                    ClientIdInfo newClientIdInfo = clientIdIter.next();
                    if (!dbIterator.hasNext()) {
                        // Steps the requested iterator back so the id just read is added by the
                        // tail loop below, instead of being lost.
                        clientIdIter.previous();
                        break;
                    }
                    ClientIdInfo dbClientIdInfo = dbIterator.next();
                    if (newClientIdInfo.getId() == dbClientIdInfo.getId()) {
                        if (newClientIdInfo.getCiId() > dbClientIdInfo.getCiId()) {
                            res.add(newClientIdInfo.getId());
                        }
                    } else {
                        res.add(newClientIdInfo.getId());
                        dbIterator.previous();
                    }
                }

                // Any requested ids left once the stored rows run out have no local row, so all of
                // them are outdated.
                while (clientIdIter.hasNext()) {
                    ClientIdInfo newClientIdInfo = clientIdIter.next();
                    res.add(newClientIdInfo.getId());
                }
            } else {
                res = new ArrayList<>(ids.size());
                for (ClientIdInfo id : ids) {
                    res.add(id.getId());
                }
            }

            if(cursor != null) cursor.close();
            SQLiteDBHelper.getInstance(mContext).close();
        }

        return res;
    }

    /**
     * Changes Ciid, Name and Phone of an existing row only. Unlike insertOrUpdate, nothing is
     * inserted when no row has this Id.
     */
    public void update(Client client) {
        if (client == null || !SQLiteDBHelper.isStorageAccessible()) return;
        synchronized (SQLiteDBHelper.DB_LOCK) {
            SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
            db.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put("Ciid",  client.getCiId());
            cv.put("Name",  client.getName());
            cv.put("Phone", client.getPhone());
            String where = "Id=" + client.getId();
            db.update("Client", cv, where, null);
            db.setTransactionSuccessful();
            db.endTransaction();
            SQLiteDBHelper.getInstance(mContext).close();
        }
    }
    //endregion

    //region Private methods
    private void replaceImpl(SQLiteDatabase db, Client client) {
        // All four columns are written together, so a replaced row never keeps stale values from
        // the row it overwrote.
        final ContentValues cv = new ContentValues();
        cv.put("Id", client.getId());
        cv.put("Ciid", client.getCiId());
        cv.put("Name", client.getName());
        cv.put("Phone", client.getPhone());
        db.replace("Client", null, cv);
    }

    /**
     * Reads the row the cursor currently points at, looking the column indexes up again on every
     * call. The caller positions and closes the cursor.
     */
    private Client cursorToClient(Cursor cursor){
        final int idIndex = cursor.getColumnIndex("Id");
        final int CiidIndex = cursor.getColumnIndex("Ciid");
        final int nameIndex = cursor.getColumnIndex("Name");
        final int phoneIndex = cursor.getColumnIndex("Phone");
        return new Client(cursor.getInt(idIndex), cursor.getInt(CiidIndex), cursor.getString(nameIndex), cursor.getString(phoneIndex));
    }
    //endregion
}
