/*
 * Caches a provider's contacts in the ClientContact table, one row per provider and client, and
 * reads them back joined with the Client table for the client's Ciid, name and phone. Every method
 * checks storage accessibility, holds SQLiteDBHelper.DB_LOCK for the whole database work and
 * closes the helper before the lock is released. Writes run inside a transaction. The two delete
 * paths also run Utils.cleanUnusedData in that same transaction. getByRoles filters by provider
 * and role in SQL, then by name substring in Java.
 */
package com.mibetro.database.controllers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mibetro.database.SQLiteDBHelper;
import com.mibetro.database.Utils;
import com.mibetro.domain.model.client.ClientContact;
import com.mibetro.domain.model.client.ClientIdInfo;
import com.mibetro.domain.model.client.ClientRoleEnum;
import com.mibetro.domain.model.client.UserIdInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DBClientContactController {
    private final Context mContext;

    public DBClientContactController(Context context) {
        mContext = context.getApplicationContext();
    }

    //region Public methods
    public void insertOrUpdate(List<UserIdInfo> contacts, int providerId) {
        // A null or empty list, or inaccessible storage, makes this a no-op. Entries whose
        // getUser() is null are skipped.
        if (contacts == null || contacts.isEmpty() || !SQLiteDBHelper.isStorageAccessible()) return;

        synchronized (SQLiteDBHelper.DB_LOCK) {
            SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
            db.beginTransaction();
            for (UserIdInfo user : contacts) {
                if (user.getUser() != null) {
                    replaceImpl(db, user, providerId);
                }
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            SQLiteDBHelper.getInstance(mContext).close();
        }
    }

    /**
     * Returns null, not an empty list, when storage is inaccessible or no row matches the provider
     * and roles. It returns an empty list when rows match but none of their names contains filter.
     * filter must be non-null, and an empty filter keeps every row because contains("") is true.
     */
    public List<ClientContact> getByRoles(int providerId, List<ClientRoleEnum> roles, String filter) {
        List<ClientContact> res = null;
        if (SQLiteDBHelper.isStorageAccessible()) {
            synchronized (SQLiteDBHelper.DB_LOCK) {
                StringBuilder sb = new StringBuilder();
                for (ClientRoleEnum role : roles) {
                    sb.append(role.getValue()).append(",");
                }
                // Role values are joined by commas, so roles with values 2 and 5 give "2,5". An
                // empty roles list gives an empty string.
                String rolesStr = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";

                final Cursor cursor = SQLiteDBHelper.getInstance(mContext).getDatabase()
                        .rawQuery(String.format(
                                Locale.US,
                                "SELECT " +
                                        " CC.ClientId, CC.Role, CC.DtInvited, C.Ciid, C.Name, C.Phone" +
                                        " FROM ClientContact AS CC JOIN Client AS C" +
                                            " ON CC.ClientId = C.Id" +
                                        " WHERE CC.ProviderId = %d AND CC.Role IN (%s)",
                                providerId,
                                rolesStr),
                                null);

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        res = new ArrayList<>(cursor.getCount());
                        // The filter is lowercased once, outside the loop. A NULL name is treated
                        // as empty, so it matches only an empty filter.
                        final String lowercaseFilter = filter.toLowerCase();
                        final int nameIndex = cursor.getColumnIndex("Name");
                        String name;
                        do {
                            name = cursor.getString(nameIndex);
                            if(name == null) name = "";
                            if(name.toLowerCase().contains(lowercaseFilter)) {
                                res.add(cursorToContact(cursor));
                            }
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
     * For this provider, keeps only contacts whose ClientId appears in users. For example, users
     * with ids 4 and 9 delete every other contact of the provider via NOT IN (4,9). An empty list
     * hands off to delete(providerId), which removes all of the provider's contacts. Each entry
     * must have a non-null getUser().
     */
    public void deleteRedundant(List<UserIdInfo> users, int providerId) {
        if (users == null || !SQLiteDBHelper.isStorageAccessible()) return;
        if(users.isEmpty()){
            delete(providerId);
        } else {
            synchronized (SQLiteDBHelper.DB_LOCK) {
                SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
                StringBuilder sb = new StringBuilder();
                for (UserIdInfo user : users) {
                    sb.append(user.getUser().getId()).append(",");
                }
                db.beginTransaction();
                db.execSQL(String.format(
                        Locale.US,
                        "DELETE" +
                                " FROM ClientContact" +
                                " WHERE ProviderId = %d AND ClientId NOT IN (%s)",
                        providerId,
                        sb.substring(0, sb.length() - 1)));

                // Runs in the same transaction as the delete, so it sees the contact rows already
                // removed.
                Utils.cleanUnusedData(db);

                db.setTransactionSuccessful();
                db.endTransaction();
                SQLiteDBHelper.getInstance(mContext).close();
            }
        }
    }

    /**
     * Removes every contact row for this provider, then runs Utils.cleanUnusedData inside the same
     * transaction.
     */
    public void delete(int providerId) {
        if (SQLiteDBHelper.isStorageAccessible()) {
            synchronized (SQLiteDBHelper.DB_LOCK) {
                SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
                db.beginTransaction();
                db.delete("ClientContact", "ProviderId = " + providerId, null);
                Utils.cleanUnusedData(db);
                db.setTransactionSuccessful();
                db.endTransaction();
                SQLiteDBHelper.getInstance(mContext).close();
            }
        }
    }
    //endregion

    //region Private methods
    private void replaceImpl(SQLiteDatabase db, UserIdInfo userIdInfo, int providerId) {
        // db.replace uses SQLite's REPLACE, so a row that conflicts on a unique key is deleted and
        // this one inserted in its place. The role is stored as its integer value and read back
        // with ClientRoleEnum.valueOf.
        final ContentValues cv = new ContentValues();
        cv.put("ProviderId", providerId);
        cv.put("ClientId",   userIdInfo.getUser().getId());
        cv.put("Role",       userIdInfo.getRole().getValue());
        cv.put("DtInvited",  userIdInfo.getDtInvited());
        db.replace("ClientContact", null, cv);
    }

    /**
     * Reads the row the cursor currently points at. The caller must have positioned the cursor and
     * must close it. ClientId and the joined Client's Ciid together build the ClientIdInfo.
     */
    private ClientContact cursorToContact(Cursor cursor){
        final int idIndex = cursor.getColumnIndex("ClientId");
        final int roleIndex = cursor.getColumnIndex("Role");
        final int dtInvitedIndex = cursor.getColumnIndex("DtInvited");
        final int ciidIndex = cursor.getColumnIndex("Ciid");
        final int nameIndex = cursor.getColumnIndex("Name");
        final int phoneIndex = cursor.getColumnIndex("Phone");
        return new ClientContact(
                new ClientIdInfo(cursor.getInt(idIndex), cursor.getInt(ciidIndex)),
                ClientRoleEnum.valueOf(cursor.getInt(roleIndex)),
                cursor.getLong(dtInvitedIndex),
                cursor.getString(nameIndex),
                cursor.getString(phoneIndex)
        );
    }
    //endregion
}
