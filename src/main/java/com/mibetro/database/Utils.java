/*
 * Deletes Client and Provider rows that no row in Message, ClientContact, DiscussionInfo or
 * LnkClientProvider refers to any more, one table at a time.
 */
package com.mibetro.database;

import android.database.sqlite.SQLiteDatabase;

public class Utils {
    public static void cleanUnusedData(
      final SQLiteDatabase db) {
        // A client is kept only if it is a message sender, a contact's ClientId or a discussion
        // author.
        db.execSQL(" DELETE FROM Client WHERE Client.Id NOT IN "
                         + "( SELECT Message.Sender FROM Message"
                         + " WHERE Message.Sender IS NOT NULL" +
                         " UNION " + " SELECT ClientContact.ClientId FROM "
                         + "ClientContact UNION " + " SELECT DiscussionInfo.Author"
                         + " FROM DiscussionInfo" +
                         " ) ");
        // Providers follow the same rule, with a LnkClientProvider link or a discussion OwnerId
        // also keeping a row.
        db.execSQL(" DELETE FROM Provider WHERE Provider.Id" +
                         " NOT IN( SELECT Message.Provider FROM Message"
                         + " WHERE Message.Provider IS NOT NULL" + " UNION " +
                         " SELECT LnkClientProvider.ProviderId FROM LnkClientProvider" +
                         " UNION " + " SELECT ClientContact.ProviderId FROM " +
                         "ClientContact UNION " + " SELECT DiscussionInfo.OwnerId" +
                         " FROM DiscussionInfo" + " ) ");
    }
}
