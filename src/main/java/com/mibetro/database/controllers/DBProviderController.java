/*
 * Keeps a local copy of providers in the Provider table and their trade links in LnkProviderTrade.
 * Writes go through replaceImpl inside a transaction, so a provider row and its links are stored
 * together. Reads build a Provider from one row with cursorToProvider, then attach its trade ids
 * with getTrades on the same open database. getOutdatedProviderIds compares a list of (id, update
 * time) pairs with the stored rows and returns the ids that are missing locally or newer than the
 * stored copy. Every public method holds SQLiteDBHelper.DB_LOCK and closes the helper when it is
 * done.
 */
package com.mibetro.database.controllers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mibetro.database.SQLiteDBHelper;
import com.mibetro.database.db_scheme.DBProvider;
import com.mibetro.domain.model.provider.Provider;
import com.mibetro.domain.model.provider.ProviderIdInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

public class DBProviderController {

    private final Context mContext;

    public DBProviderController(Context context) {
        // Only the application context is kept, so a shorter-lived context passed in is not held
        // here.
        mContext = context.getApplicationContext();
    }

    public void insertOrUpdate(Provider provider) {
        // A null provider or inaccessible storage makes the call a no-op.
        if (provider == null || !SQLiteDBHelper.isStorageAccessible()) {
            return;
        }

        synchronized (SQLiteDBHelper.DB_LOCK) {
            final SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
            db.beginTransaction();
            // The finally block ends the transaction and closes the helper even if replaceImpl
            // throws; without setTransactionSuccessful, endTransaction rolls the changes back.
            try {
                replaceImpl(db, provider);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                SQLiteDBHelper.getInstance(mContext).close();
            }
        }
    }

    public void insertOrUpdate(List<Provider> providers) {
        if (providers == null || !SQLiteDBHelper.isStorageAccessible()) {
            return;
        }

        synchronized (SQLiteDBHelper.DB_LOCK) {
            final SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
            // The whole list shares one transaction, so an exception on any provider rolls back
            // all of them.
            db.beginTransaction();
            try {
                for (Provider provider : providers) {
                    replaceImpl(db, provider);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                SQLiteDBHelper.getInstance(mContext).close();
            }
        }
    }

    public Provider get(int providerId) {
        Provider result = null;
        if (SQLiteDBHelper.isStorageAccessible()) {
            synchronized (SQLiteDBHelper.DB_LOCK) {
                final SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
                // The int id is concatenated directly into the selection.
                final Cursor cursor = db.query("Provider", null,
                        "Id=" + providerId, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        result = cursorToProvider(cursor);
                        // Trades are read on the same open database before the helper is closed;
                        // getTrades yields null when the provider has no links.
                        final List<Integer> trades = getTrades(db, providerId);
                        result.setTradeIds(trades);
                    }
                    cursor.close();
                }
                SQLiteDBHelper.getInstance(mContext).close();
            }
        }
        return result;
    }

    public List<Provider> get(List<Integer> providerIds) {
        List<Provider> result = Collections.emptyList();
        // Requiring a non-empty list guarantees a trailing comma for the replace below to turn
        // into ")".
        if (providerIds != null && !providerIds.isEmpty() && SQLiteDBHelper.isStorageAccessible()) {
            synchronized (SQLiteDBHelper.DB_LOCK) {
                final StringBuilder sqlIdStringBuilder = new StringBuilder();
                sqlIdStringBuilder.append("(");
                for (Integer id : providerIds) {
                    sqlIdStringBuilder.append(id).append(",");
                }
                // For ids [4, 7], the builder holds "(4,7," and becomes "(4,7)".
                sqlIdStringBuilder.replace(
                        sqlIdStringBuilder.length() - 1, sqlIdStringBuilder.length(), ")");
                final SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
                final Cursor cursor = db.query("Provider", null,
                        "Id IN " + sqlIdStringBuilder.toString(), null,
                        null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // Ids with no stored row are left out, and rows come in SQLite's order,
                        // which need not match providerIds.
                        result = new ArrayList<>(cursor.getCount());
                        do {
                            final Provider provider = cursorToProvider(cursor);
                            final List<Integer> trades = getTrades(db, provider.getId());
                            provider.setTradeIds(trades);
                            result.add(provider);
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
                SQLiteDBHelper.getInstance(mContext).close();
            }
        }
        return result;
    }

    public List<Integer> getOutdatedProviderIds(List<? extends ProviderIdInfo> providerIdInfos) {
        // Stays null, not an empty list, when the input is null or empty or storage is not
        // accessible.
        List<Integer> result = null;
        if (providerIdInfos != null && !providerIdInfos.isEmpty() && SQLiteDBHelper.isStorageAccessible()) {
            synchronized (SQLiteDBHelper.DB_LOCK) {
                final StringBuilder sqlIdStringBuilder = new StringBuilder();
                sqlIdStringBuilder.append("(");
                for (ProviderIdInfo idInfo : providerIdInfos) {
                    sqlIdStringBuilder.append(idInfo.getId()).append(",");
                }
                sqlIdStringBuilder.replace(
                        sqlIdStringBuilder.length() - 1, sqlIdStringBuilder.length(), ")");
                final SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
                // Sorting by Id ASC lets the merge walk below follow the stored rows in the same
                // order as the sorted input.
                final Cursor cursor = db.query("Provider", new String[]{"Id", "DtUpdated"},
                        "Id IN " + sqlIdStringBuilder.toString(), null,
                        null, null, "Id ASC");

                // With no stored rows, the else branch returns every given id.
                if (cursor != null && cursor.getCount() > 0) {
                    final int idxId = cursor.getColumnIndex("Id");
                    final int idxDtUpdated = cursor.getColumnIndex("DtUpdated");
                    // Because of the IN clause, the stored ids are a subset of the given ids.
                    final List<ProviderIdInfo> initialProviderIdInfoList =
                            new ArrayList<>(cursor.getCount());
                    cursor.moveToFirst();
                    do {
                        initialProviderIdInfoList.add(new ProviderIdInfo(cursor.getInt(idxId),
                                cursor.getLong(idxDtUpdated)));
                    } while (cursor.moveToNext());
                    cursor.close();

                    // Both lists are sorted by id; walk them together to find ids that are
                    // missing locally or newer than the stored ones.
                    Collections.sort(providerIdInfos, (lhs, rhs) -> lhs.getId() - rhs.getId());
                    // Collections.sort reorders the caller's own list, and the ids are added in
                    // ascending order.
                    result = new ArrayList<>(providerIdInfos.size());
                    final ListIterator<? extends ProviderIdInfo> infosToTestIterator =
                            providerIdInfos.listIterator();
                    final ListIterator<ProviderIdInfo> initialInfosIterator =
                            initialProviderIdInfoList.listIterator();

                    while (infosToTestIterator.hasNext()) {
                        final ProviderIdInfo infoToTest = infosToTestIterator.next();
                        // When the stored rows run out, the iterator steps back so that the tail
                        // loop adds the current id and all ids after it; given [1,3,5] with only 1
                        // stored, 3 and 5 are returned.
                        if (!initialInfosIterator.hasNext()) {
                            infosToTestIterator.previous();
                            break;
                        }
                        final ProviderIdInfo initialInfo = initialInfosIterator.next();
                        // Given [1,3,5] and stored [1,5]: 1 matches and is added only if its
                        // DtUpdated is newer; 3 differs from 5, so 3 is added and the stored
                        // iterator steps back; then 5 matches 5.
                        if (infoToTest.getId() == initialInfo.getId()) {
                            if (infoToTest.getDtUpdated() > initialInfo.getDtUpdated()) {
                                result.add(infoToTest.getId());
                            }
                        } else {
                            // Since the stored ids are a subset, a mismatch means this id has no
                            // local row; the stored iterator steps back so the same stored row is
                            // compared with the next given id.
                            result.add(infoToTest.getId());
                            initialInfosIterator.previous();
                        }
                    }

                    // Adds the given ids left over after the stored rows ran out.
                    while (infosToTestIterator.hasNext()) {
                        result.add(infosToTestIterator.next().getId());
                    }
                } else {
                    if (cursor != null) {
                        // The cursor can be non-null with zero rows, so it is closed here as well.
                        cursor.close();
                    }
                    result = new ArrayList<>(providerIdInfos.size());
                    for (ProviderIdInfo infoToTest : providerIdInfos) {
                        result.add(infoToTest.getId());
                    }
                }

                SQLiteDBHelper.getInstance(mContext).close();
            }
        }
        return result;
    }

    private ContentValues providerToMap(Provider provider) {
        final ContentValues providerValues = new ContentValues();
        // Id is included so that replace, which deletes any row it conflicts with on a unique key
        // and then inserts, overwrites the stored copy.
        providerValues.put("Id", provider.getId());
        providerValues.put("DtUpdated", provider.getDtUpdated());
        providerValues.put("Name", provider.getName());
        providerValues.put("Phone", provider.getPhone());
        providerValues.put("City", provider.getCity());
        providerValues.put("Rating", provider.getRating());
        providerValues.put("RatingCount", provider.getRatingCount());
        // The flag is stored as 1 or 0 and read back through DBProvider.isLandlord.
        providerValues.put("isLandlord", provider.isLandlord() ? 1 : 0);
        return providerValues;
    }

    private void replaceImpl(SQLiteDatabase db, Provider provider) {
        /* Provider */
        db.replace("Provider", null, providerToMap(provider));

        /* Lnk Provider trade */
        final ContentValues lnkProviderTradeValues = new ContentValues();
        // One ContentValues is reused, with TradeId overwritten on each pass. Links are only
        // inserted or replaced, so stored links for trades not in the list stay, and a null list
        // writes no links.
        lnkProviderTradeValues.put("ProviderId", provider.getId());
        if (provider.getTradeIds() != null) {
            for (Integer tradeId : provider.getTradeIds()) {
                lnkProviderTradeValues.put("TradeId", tradeId);
                db.replace("LnkProviderTrade", null, lnkProviderTradeValues);
            }
        }
    }

    private Provider cursorToProvider(Cursor cursor) {
        final int idxId = cursor.getColumnIndex("Id");
        final int idxDtUpdated = cursor.getColumnIndex("DtUpdated");
        final int idxName = cursor.getColumnIndex("Name");
        final int idxPhone = cursor.getColumnIndex("Phone");
        final int idxCity = cursor.getColumnIndex("City");
        final int idxRating = cursor.getColumnIndex("Rating");
        final int idxRatingCount = cursor.getColumnIndex("RatingCount");

        // Trade ids are passed as null; the get methods set them afterwards from getTrades.
        return new Provider(
                cursor.getInt(idxId), cursor.getLong(idxDtUpdated),
                cursor.getString(idxName), cursor.getString(idxPhone), cursor.getString(idxCity),
                cursor.getInt(idxRating), cursor.getInt(idxRatingCount),
                null, DBProvider.isLandlord(cursor));
    }


    /**
     * Uses the caller's open database and relies on the caller holding DB_LOCK; it returns null
     * rather than an empty list when there are no links.
     */
    List<Integer> getTrades(SQLiteDatabase db, int providerId) {
        final String sql = String.format(Locale.US, "SELECT TradeId" +
                " FROM LnkProviderTrade" +
                " WHERE ProviderId" +
                " = %d", providerId);

        List<Integer> result = null;
        final Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = new ArrayList<>(cursor.getCount());
                do {
                    result.add(cursor.getInt(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return result;
    }
}
