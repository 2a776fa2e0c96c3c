/*
 * Defines Placemark, an address with coordinates for a message. Its Id is both primary key and a
 * foreign key to Message.Id, so each message has at most one placemark, and it is deleted with the
 * message when foreign keys are enforced.
 */
package com.mibetro.database.db_scheme;

import android.database.sqlite.SQLiteDatabase;

public class DBPlacemark extends DBTable {

    @Override
    public String getCreateTableStatement() {
        return  "CREATE TABLE Placemark ( " +
            "Id INTEGER UNIQUE PRIMARY KEY, " +
            "Name TEXT, " +
            "Street1 TEXT, " +
            "Street2 TEXT, " +
            "City TEXT, " +
            "State TEXT, " +
            "County TEXT, " +
            "CountryCode TEXT, " +
            "ZipCode TEXT, " +
            "Latitude REAL, " +
            "Longitude REAL, " +
            "FOREIGN KEY(Id) REFERENCES Message ( " +
                "Id ) ON DELETE CASCADE )";
    }

    @Override
    public String getTableName() {
        return "Placemark";
    }

    @Override
    public void createTriggers(SQLiteDatabase db) {

    }
}
