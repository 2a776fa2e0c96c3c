/*
 * Keeps the file-upload validation lists as key/value rows in the Misc table, one row per list
 * under ValidFileExtensions, InvalidFileNames or InvalidFileCharacters. Each list is saved as a
 * single lowercase comma-joined string and read back as a set by splitting on commas. The same
 * storage check, DB_LOCK, and helper close pattern as the other controllers wraps every access.
 */
package com.mibetro.database.controllers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.mibetro.database.SQLiteDBHelper;
import com.mibetro.domain.model.attachment.FileValidationSettings;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class DBMiscController
{
    private final Context mContext;
    /**
     * Writes join with this delimiter, but getValidationSet splits on a literal ",", so both sides
     * agree only while this stays a comma.
     */
    private final String delimiter = ",";

    public DBMiscController(Context context)
    {
        mContext = context.getApplicationContext();
    }

    public void setFileUploadValidationSettings(FileValidationSettings settings)
    {
        if (!SQLiteDBHelper.isStorageAccessible()) return;
        synchronized (SQLiteDBHelper.DB_LOCK)
        {
            SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
            db.beginTransaction();
            // All three keys are written in one transaction, so they are committed together.
            updateValue(db, "ValidFileExtensions", combineList(settings.getValidExtensions()));
            updateValue(db, "InvalidFileNames", combineList(settings.getInvalidNames()));
            updateValue(db, "InvalidFileCharacters", combineList(settings.getInvalidCharacters()));
            db.setTransactionSuccessful();
            db.endTransaction();
            SQLiteDBHelper.getInstance(mContext).close();
        }
    }

    public Set<String> getValidExtensions()
    {
        return getValidationSet("ValidFileExtensions");
    }

    public Set<String> getInvalidFileNames()
    {
        return getValidationSet("InvalidFileNames");
    }

    public Set<String> getInvalidFileCharacters()
    {
        return getValidationSet("InvalidFileCharacters");
    }

    private Set<String> getValidationSet(String col)
    {
        // Stays an empty immutable set when storage is inaccessible, the key has no row or its
        // value is empty; otherwise a new mutable HashSet is returned.
        Set<String> resultSet = Collections.emptySet();
        if (SQLiteDBHelper.isStorageAccessible())
        {
            synchronized (SQLiteDBHelper.DB_LOCK)
            {
                SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
                Cursor cursor = db.rawQuery(String.format(Locale.US, "SELECT * FROM Misc WHERE Key == '%s'", col), null);
                if (cursor != null)
                {
                    if (cursor.moveToFirst())
                    {
                        String value = cursor.getString(cursor.getColumnIndex("Value"));
                        if (!TextUtils.isEmpty(value))
                        {
                            // For example, "jpg,png" gives {"jpg","png"}; String.split drops
                            // trailing empty strings, so "jpg," gives just {"jpg"}.
                            String[] split = value.split(",");
                            resultSet = new HashSet<>(Arrays.asList(split));
                        }
                    }
                    cursor.close();
                }
                SQLiteDBHelper.getInstance(mContext).close();
            }
        }
        return resultSet;
    }

    private String combineList(List<String> list)
    {
        // A null or empty list is stored as "", which reads back as an empty set.
        if (list == null || list.size() <= 0) return "";

        // Lowercases the joined string, so ["JPG","Png"] is stored as "jpg,png".
        return TextUtils.join(delimiter, list).toLowerCase(Locale.US);
    }

    private void updateValue(SQLiteDatabase db, String col, String data)
    {
        ContentValues cv = new ContentValues();
        cv.put("Key", col);
        cv.put("Value", data);
        // The update changes the row if the key already exists. The insert then adds the row when
        // the update found none. CONFLICT_IGNORE makes an insert that breaks a constraint drop
        // silently instead of aborting the transaction.
        db.updateWithOnConflict("Misc", cv, "Key== '" + col + "'", null, SQLiteDatabase.CONFLICT_IGNORE);
        db.insertWithOnConflict("Misc", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
    }
}
