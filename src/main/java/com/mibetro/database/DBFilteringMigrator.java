/*
 * Keeps each provider's last used filter and invitation time across a full table rebuild. saveData
 * reads them from LnkClientProvider into memory, and restoreData writes them back once the schema
 * is recreated. The two calls share the data map, so saveData must run on the old tables before
 * they are dropped, and restoreData after the new tables exist.
 */
package com.mibetro.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mibetro.domain.model.filtering.Filtering;

import java.util.HashMap;
import java.util.Map;

class DBFilteringMigrator {

  /**
   * Keyed by ProviderId, so a later row with the same id replaces an earlier one; saveData clears
   * it first.
   */
  private Map<Integer, DataHolder> data = new HashMap<>();

  void saveData(SQLiteDatabase db, int oldVersion) {
    // Nothing to migrate below version 54
    data.clear();
    if (oldVersion < 54) return;
    Cursor cursor = db.rawQuery("SELECT L.ProviderId,L.DtInvited,L.LastFilterUsed FROM LnkClientProvider AS L", null);
    if (cursor != null) {
      int providerIdCol = cursor.getColumnIndex("ProviderId");
      int lastFilterUsedCol = cursor.getColumnIndex("LastFilterUsed");
      int dtInvitedCol = cursor.getColumnIndex("DtInvited");
      while (cursor.moveToNext()) {
        try {
          // A row whose filter decodes to null is skipped, and a row that throws while being read
          // is dropped silently, so one bad row never stops the copy.
          Filtering filtering = com.mibetro.domain.model.filtering.Utils.FilteringFromByteArray(cursor.getBlob(lastFilterUsedCol));
          if (filtering == null)
            continue;
          long dtInvited = cursor.getLong(dtInvitedCol);
          //noinspection all
          data.put(cursor.getInt(providerIdCol), new DataHolder(filtering, dtInvited));
        } catch (Exception ignore) {
        }
      }
      cursor.close();
    }
  }

  void restoreData(SQLiteDatabase db) {
    // Nothing was saved, either because the old version was below 54 or because no row held a
    // usable filter, so no transaction is opened.
    if (data.isEmpty()) return;
    db.beginTransaction();
    for (Integer p : data.keySet()) {
      DataHolder dataHolder = data.get(p);
      byte[] array = com.mibetro.domain.model.filtering.Utils.FilteringToByteArray(dataHolder.filtering);
      if (array == null)
        continue;
      ContentValues values = new ContentValues();
      values.put("ProviderId", p);
      values.put("LastFilterUsed", array);
      values.put("DtInvited", dataHolder.dtInvited);
      //noinspection all
      db.insertWithOnConflict("LnkClientProvider", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }
    db.setTransactionSuccessful();
    db.endTransaction();
  }

  private static class DataHolder {
    Filtering filtering;
    long dtInvited;

    DataHolder(Filtering filtering, long dtInvited) {
      this.filtering = filtering;
      this.dtInvited = dtInvited;
    }
  }
}
