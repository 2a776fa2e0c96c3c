/*
 * Upgrades the SQLite schema in place from version 73 on, inside one transaction. updateDB runs
 * the step that matches oldVersion, and each step calls the next one, so a database at 76 runs
 * 76-77, 77-78 and so on through 82-83 in order. An oldVersion outside 73 to 82 runs no step but
 * still commits the empty transaction. Exceptions from any step propagate to the caller.
 */
package com.mibetro.database;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.mibetro.database.db_scheme.DBProvider;
import com.mibetro.database.db_scheme.DBServiceItem;
import com.mibetro.database.db_scheme.DBTable;

public class DBMigrationAdapter {

  public static void updateDB(SQLiteDatabase db, int oldVersion ) {
    db.execSQL("PRAGMA foreign_keys = OFF");
    db.beginTransaction();

    // Each step chains into the next one, up to the current version
    if (oldVersion == 73) {
      update_73_74(db);
    } else if (oldVersion == 74) {
      update_74_75(db);
    } else if (oldVersion == 75) {
      update_75_76(db);
    } else if (oldVersion == 76) {
      update_76_77(db);
    } else if (oldVersion == 77) {
      update_77_78(db);
    } else if (oldVersion == 78) {
      update_78_79(db);
    } else if (oldVersion == 79) {
      update_79_80(db);
    } else if (oldVersion == 80) {
      update_80_81(db);
    } else if (oldVersion == 81) {
      update_81_82(db);
    } else if (oldVersion == 82) {
      update_82_83(db);
    }

    // Reached only when every step finished; a thrown exception skips both this and endTransaction
    // and goes up to SQLiteDBHelper.onUpgrade.
    db.setTransactionSuccessful();
    db.endTransaction();
  }

  private static void update_73_74(SQLiteDatabase db) {
    db.execSQL(new DBServiceItem().getCreateTableStatement());
    db.execSQL("ALTER TABLE DiscussionInfo ADD COLUMN WoHierarchyalType TEXT");
    db.execSQL("ALTER TABLE DiscussionInfo ADD COLUMN IsExtremeWeather INTEGER NOT NULL DEFAULT 0");
    db.execSQL("ALTER TABLE PendingAction ADD COLUMN SelectedItems TEXT");

    update_74_75(db);
  }

  private static void update_74_75(SQLiteDatabase db) {
    // Rebuilds Provider keeping only these seven columns; values in any other column of the old
    // table are not carried over.
    dropColumns(db, new DBProvider(),
        new String[]{"Id", "DtUpdated", "Name", "Phone", "City", "Rating", "RatingCount"});

    update_75_76(db);
  }

  private static void update_75_76(SQLiteDatabase db) {
    db.execSQL("ALTER TABLE LnkDiscussion ADD COLUMN SequenceDashboard INTEGER");

    update_76_77(db);
  }

  private static void update_76_77(SQLiteDatabase db) {
    db.execSQL("ALTER TABLE LnkClientProvider ADD COLUMN Kpi TEXT");
    db.execSQL("ALTER TABLE LnkDiscussion ADD COLUMN SequencePredefinedFilter INTEGER");

    update_77_78(db);
  }

  private static void update_77_78(SQLiteDatabase db) {
    db.execSQL("ALTER TABLE DiscussionInfo ADD COLUMN InternalNote TEXT");

    update_78_79(db);
  }

  private static void update_78_79(SQLiteDatabase db) {
    db.execSQL("ALTER TABLE File ADD COLUMN Area INTEGER NOT NULL DEFAULT -1");
    db.execSQL("ALTER TABLE File ADD COLUMN DocumentType INTEGER NOT NULL DEFAULT -1");
    db.execSQL("ALTER TABLE File ADD COLUMN DisplayAs TEXT");
    db.execSQL("ALTER TABLE File ADD COLUMN IsReadOnly INTEGER NOT NULL DEFAULT 0");
    db.execSQL("ALTER TABLE LnkClientProvider ADD COLUMN IsCruMemberCanDeleteFiles INTEGER NOT NULL DEFAULT 1");

    update_79_80(db);
  }

  private static void update_79_80(SQLiteDatabase db) {
    db.execSQL("ALTER TABLE PendingVisitFile ADD COLUMN ThumbnailHeight INTEGER NOT NULL DEFAULT 0");
    db.execSQL("ALTER TABLE PendingVisitFile ADD COLUMN ThumbnailWidth INTEGER NOT NULL DEFAULT 0");
    db.execSQL("ALTER TABLE PendingVisitFile ADD COLUMN ThumbnailUrl TEXT NOT NULL DEFAULT ''");
    db.execSQL("ALTER TABLE DiscussionInfo ADD COLUMN RequestorVersion TEXT");
    db.execSQL("ALTER TABLE File ADD COLUMN ThumbnailUrl TEXT NOT NULL DEFAULT ''");

    update_80_81(db);
  }

  private static void update_80_81(SQLiteDatabase db) {
    db.execSQL("ALTER TABLE LnkDiscussion ADD COLUMN IsmStatus INTEGER");

    update_81_82(db);
  }

  private static void update_81_82(SQLiteDatabase db) {
    db.execSQL("ALTER TABLE Provider ADD COLUMN isLandlord INTEGER NOT NULL DEFAULT 0");

    update_82_83(db);
  }

  private static void update_82_83(SQLiteDatabase db) {
    // All DiscussionInfo rows are removed before the two new NOT NULL columns are added, so no
    // existing row ends up holding their default values.
    db.execSQL("DELETE FROM DiscussionInfo");
    db.execSQL("ALTER TABLE DiscussionInfo ADD COLUMN WorkOrderTypeName TEXT NOT NULL DEFAULT ''");
    db.execSQL("ALTER TABLE DiscussionInfo ADD COLUMN WorkOrderCategory INTEGER NOT NULL DEFAULT 1");
  }

  /**
   * Emulates dropping columns: renames the table to its name plus _TMP, recreates it from the
   * table's current definition, copies the kept columns across and drops the renamed copy. Every
   * name in columnsToSave must exist in both the old and the new table or the INSERT fails; new
   * columns not listed get their defaults.
   */
  private static void dropColumns(SQLiteDatabase db, DBTable table, String[] columnsToSave) {
    String tmpTableName = table.getTableName() + "_TMP";

    db.execSQL(String.format("ALTER TABLE %s RENAME TO %s", table.getTableName(), tmpTableName));

    table.createTable(db);
    // The same column list is used on both sides, so values are matched by position.
    db.execSQL("INSERT INTO " + table.getTableName()
        + " (" + TextUtils.join(", ", columnsToSave) + ") SELECT " + TextUtils.join(", ", columnsToSave) + " FROM "
        + tmpTableName);

    db.execSQL(String.format("DROP TABLE %s", tmpTableName));
  }
}
