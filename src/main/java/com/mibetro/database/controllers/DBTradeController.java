/*
 * Stores and reads Trade records, each an Id and a Name, in the Trade table. insertOrUpdate writes
 * a whole list in one transaction, and get loads a chosen set of ids sorted by name. Both methods
 * check storage access, hold SQLiteDBHelper.DB_LOCK and close the helper when done.
 */
package com.mibetro.database.controllers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mibetro.database.SQLiteDBHelper;
import com.mibetro.domain.model.misc.Trade;

import java.util.ArrayList;
import java.util.List;

public class DBTradeController {
    private final Context mContext;

    public DBTradeController(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Synchronizes on this controller as well as on DB_LOCK. A null list does nothing, and an
     * empty list commits an empty transaction.
     */
    public synchronized void insertOrUpdate(List<Trade> trades) {
        if (trades != null && SQLiteDBHelper.isStorageAccessible()) {
            synchronized (SQLiteDBHelper.DB_LOCK) {
                SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
                db.beginTransaction();
                for (Trade trade : trades) {
                    ContentValues values = new ContentValues();
                    values.put("Id", trade.getId());
                    values.put("Name", trade.getName());
                    // replace runs INSERT OR REPLACE, so a trade whose row clashes with an
                    // existing one on a uniqueness constraint overwrites that row.
                    db.replace("Trade", null, values);
                }
                db.setTransactionSuccessful();
                db.endTransaction();
                SQLiteDBHelper.getInstance(mContext).close();
            }
        }
    }

    /**
     * Returns null rather than an empty list when tradeIds is null or empty, when storage is
     * inaccessible, or when no row matches, so callers must check for null.
     */
    public List<Trade> get(List<Integer> tradeIds) {
        List<Trade> res = null;
        if (tradeIds != null && !tradeIds.isEmpty() && SQLiteDBHelper.isStorageAccessible()) {
            synchronized (SQLiteDBHelper.DB_LOCK) {
                StringBuilder where = new StringBuilder();
                for (Integer tradeId : tradeIds) {
                    where.append(tradeId).append(",");
                }
                // Ids are joined as bare numbers and the trailing comma is cut. For example, [3,
                // 8] builds "3,8," and yields "Id IN (3,8)".
                String query = String.format("SELECT * FROM Trade WHERE Id IN (%s)" +
                        " ORDER BY Name ASC", where.substring(0, where.length() - 1));
                SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
                Cursor cursor = db.rawQuery(query, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // The list is sized from the cursor's row count, so it needs no regrowth.
                        res = new ArrayList<>(cursor.getCount());
                        final int tradeIdIdx = cursor.getColumnIndex("Id");
                        final int tradeNameIdx = cursor.getColumnIndex("Name");
                        do {
                            res.add(new Trade(cursor.getInt(tradeIdIdx), cursor.getString(tradeNameIdx)));
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
                SQLiteDBHelper.getInstance(mContext).close();
            }
        }
        return res;
    }
}
