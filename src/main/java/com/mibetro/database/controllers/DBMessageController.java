/*
 * Stores chat messages in SQLite and reads them back as Message objects or their File, Placemark
 * and Smart subclasses. Each public method that touches the database itself first checks
 * SQLiteDBHelper.isStorageAccessible, then works while holding SQLiteDBHelper.DB_LOCK, opens the
 * connection with getInstance(...).getDatabase() and ends by calling close on the helper. Writes
 * go through insertOrUpdateImpl. It stores the Message row and then, by type, a child row in File,
 * Placemark or SmartMessage that shares the message Id. Reads run joined SELECTs whose column
 * aliases cursorToMessage maps back into the matching subclass. Writes that change a discussion's
 * messages then call updateDiscussions, which refreshes the title, location and date columns of
 * that discussion's LnkDiscussion rows.
 */
package com.mibetro.database.controllers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.mibetro.database.SQLiteDBHelper;
import com.mibetro.database.Utils;
import com.mibetro.domain.model.client.ClientIdInfo;
import com.mibetro.domain.model.document.DocumentAreaEnum;
import com.mibetro.domain.model.document.DocumentTypeEnum;
import com.mibetro.domain.model.message.FileMessage;
import com.mibetro.domain.model.message.GeoLocation;
import com.mibetro.domain.model.message.Message;
import com.mibetro.domain.model.message.MessageAddress;
import com.mibetro.domain.model.message.MessageThumbnail;
import com.mibetro.domain.model.message.MessageTypeEnum;
import com.mibetro.domain.model.message.PlacemarkMessage;
import com.mibetro.domain.model.message.SmartMessage;
import com.mibetro.domain.model.provider.ProviderIdInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Work with Message table
 */
public class DBMessageController {
    /**
     * Application context handed to SQLiteDBHelper.getInstance on every call; the helper itself is
     * looked up again in each method rather than kept in a field.
     */
    private final Context mContext;

    public DBMessageController (Context context) {
        // use application context
        mContext = context.getApplicationContext();
    }

    /**
     * insert or update message for discussion
     * @param message
     * @param discussionId
     */
    public void insertOrUpdate(Message message, int discussionId) {
        // A null message returns before any database work, so no discussion refresh happens
        // either.
        if (message == null) {
            return;
        }
        // When storage is not accessible the write is dropped silently; callers get no return
        // value or exception to tell them.
        if (!SQLiteDBHelper.isStorageAccessible()) {
            return;
        }
        // Every database call in this class runs under this one shared monitor, so reads and
        // writes from different controller instances and threads are serialized with each other.
        synchronized (SQLiteDBHelper.DB_LOCK) {
            SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
            // The Message row and its type-specific child row are written in one transaction, so
            // they are committed together.
            db.beginTransaction();

            insertOrUpdateImpl(db, message, discussionId);

            db.setTransactionSuccessful();
            db.endTransaction();
            // updateDiscussions runs after the write transaction has ended, so its query sees the
            // newly committed message; it opens its own transaction only when it finds rows to
            // update.
            updateDiscussions(db, discussionId);

            // The helper is closed at the end of every call; the next call reopens the database
            // through getDatabase.
            SQLiteDBHelper.getInstance(mContext).close();
        }
    }

    /**
     * insert or update messages list for discussion
     * @param messages
     * @param discussionId
     */
    public void insertOrUpdate(List<Message> messages, int discussionId) {
        // A null list returns at once, but an empty list still opens and commits an empty
        // transaction and then runs updateDiscussions for the discussion.
        if (messages == null) {
            return;
        }
        if (!SQLiteDBHelper.isStorageAccessible()) {
            return;
        }
        synchronized (SQLiteDBHelper.DB_LOCK) {
            SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();

            // The whole list shares one transaction, so N messages cost one commit instead of N
            // and become visible together.
            db.beginTransaction();

            // Each element takes the same path as the single-message insertOrUpdate, and all of
            // them are stored under the same discussionId argument.
            for (Message message: messages) {
                insertOrUpdateImpl(db, message, discussionId);
            }

            db.setTransactionSuccessful();
            db.endTransaction();
            // The discussion summary is refreshed once, after all messages of the list are
            // committed, rather than once per message.
            updateDiscussions(db, discussionId);

            SQLiteDBHelper.getInstance(mContext).close();
        }
    }

    /**
     * Runs as two separate locked calls: delete(oldId) commits first, then the new message is
     * written under its own getId(). Example: replace(msg, -5, 12) removes Message row -5, then
     * stores msg in discussion 12. Between the two calls neither row exists, and only
     * insertOrUpdate refreshes the discussion.
     */
    public void replace(Message message, int oldId, int discussionId) {
        delete(oldId);
        insertOrUpdate(message, discussionId);
    }

    /**
     * Get instance of stored Message
     * @param messageId
     * @return Message instance or null if not exists
     */
    public Message get(int messageId) {
        // Returns null both when storage is inaccessible and when no row has this Id, so callers
        // cannot tell the two cases apart.
        if (!SQLiteDBHelper.isStorageAccessible()) {
            return null;
        }

        synchronized (SQLiteDBHelper.DB_LOCK) {
            // Every column is aliased with a table prefix (m, c, p, f or mf, pm, sm) because
            // cursorToMessage finds columns by these alias names. The LEFT OUTER JOINs keep the
            // message even when it has no File, Placemark or SmartMessage row, in which case those
            // columns are NULL. Formatting with Locale.US keeps the %d digits ASCII.
            String sql = String.format(Locale.US, "SELECT M.Id AS mId, " +
                    "M.Text AS mText, " +
                    "M.SenderName AS mSenderName, " +
                    "M.Sender AS mSender, " +
                    "M.Provider AS mProvider, " +
                    "M.DtSent AS mDtSent, " +
                    "M.DtUpdated AS mDtUpdated, " +
                    "M.DtUpdatedMs AS mDtUpdatedMs, " +
                    "M.Type AS mType, " +
                    "M.Visibility AS mVisibility, " +
                    "M.IsPublic AS mIsPublic, " +
                    "M.DiscussionId AS mDiscussion, " +
                    "M.IsPending AS mIsPending, " +
                    "M.SyncPackageId AS mSyncPackageId, " +
                    "C.Ciid AS cCIID, " +
                    "P.DtUpdated AS pDtUpdated, " +
                    "MF.PublicId AS fPublicId, " +
                    "MF.MimeType AS fMimeType, " +
                    "MF.LocalUrl AS fLocalUrl, " +
                    "MF.FileName AS fFileName, " +
                    "MF.FileSize AS fFileSize, " +
                    "MF.ThumbnailHeight AS mfThumbnailHeight, " +
                    "MF.ThumbnailWidth AS mfThumbnailWidth, " +
                    "MF.ThumbnailUrl AS mfThumbnailUrl, " +
                    "MF.IsConvertImage AS mfIsConvertImage, " +
                    "MF.RemoteUrl AS mfRemoteUrl, " +
                    "MF.Area AS fArea, " +
                    "MF.DocumentType AS fDocumentType, " +
                    "MF.DisplayAs AS fDisplayAs, " +
                    "MF.IsReadOnly AS fIsReadOnly, " +
                    "PM.Name AS pmName, " +
                    "PM.Street1 AS pmSt1, " +
                    "PM.Street2 AS pmSt2, " +
                    "PM.City AS pmCity, " +
                    "PM.State AS pmState, " +
                    "PM.County AS pmCounty, " +
                    "PM.CountryCode AS pmCC, " +
                    "PM.ZipCode AS pmZip, " +
                    "PM.Latitude AS pmLat, " +
                    "PM.Longitude AS pmLon, " +
                    "SM.Body AS smBody, " +
                    "SM.SmartType AS smSmartType " +
                    "FROM Message AS M " +
                    "LEFT OUTER JOIN Client AS C ON M.Sender=C.Id " +
                    "LEFT OUTER JOIN Provider AS P ON M.Provider=P.Id " +
                    "LEFT OUTER JOIN File AS MF ON M.Id=MF.Id " +
                    "LEFT OUTER JOIN Placemark AS PM ON M.Id=PM.Id " +
                    "LEFT OUTER JOIN SmartMessage AS SM ON M.Id=SM.Id " +
                    "WHERE M.Id=%d", messageId);

            SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
            // The cursor may be null; in that case message stays null and only the helper is
            // closed.
            Cursor cursor = db.rawQuery(sql, null);
            Message message = null;
            if (cursor != null) {
                // Only the first row is converted; the filter is on M.Id, and the joins are all on
                // Id columns.
                if (cursor.moveToFirst()) {
                    message = cursorToMessage(cursor);
                }

                cursor.close();
            }
            SQLiteDBHelper.getInstance(mContext).close();

            return message;
        }
    }

    /**
     * Get all Message that marked as Pending
     * @return
     */
    public List<Message> getPendingMessages() {
        // Returns an empty list when storage is inaccessible, unlike getForDiscussion, which
        // returns null in the same case.
        if (!SQLiteDBHelper.isStorageAccessible()) {
            return Collections.<Message>emptyList();
        }

        List<Message> messages = null;

        synchronized (SQLiteDBHelper.DB_LOCK) {
            // Same column list and joins as get, filtered only by IsPending=1, so pending messages
            // of every discussion and every provider are returned.
            String sql = "SELECT M.Id AS mId, " +
                    "M.Text AS mText, " +
                    "M.SenderName AS mSenderName, " +
                    "M.Sender AS mSender, " +
                    "M.Provider AS mProvider, " +
                    "M.DtSent AS mDtSent, " +
                    "M.DtUpdated AS mDtUpdated, " +
                    "M.DtUpdatedMs AS mDtUpdatedMs, " +
                    "M.Type AS mType, " +
                    "M.Visibility AS mVisibility, " +
                    "M.IsPublic AS mIsPublic, " +
                    "M.DiscussionId AS mDiscussion, " +
                    "M.IsPending AS mIsPending, " +
                    "M.SyncPackageId AS mSyncPackageId, " +
                    "C.Ciid AS cCIID, " +
                    "P.DtUpdated AS pDtUpdated, " +
                    "MF.PublicId AS fPublicId, " +
                    "MF.MimeType AS fMimeType, " +
                    "MF.LocalUrl AS fLocalUrl, " +
                    "MF.FileName AS fFileName, " +
                    "MF.FileSize AS fFileSize, " +
                    "MF.ThumbnailHeight AS mfThumbnailHeight, " +
                    "MF.ThumbnailWidth AS mfThumbnailWidth, " +
                    "MF.ThumbnailUrl AS mfThumbnailUrl, " +
                    "MF.IsConvertImage AS mfIsConvertImage, " +
                    "MF.RemoteUrl AS mfRemoteUrl, " +
                    "MF.Area AS fArea, " +
                    "MF.DocumentType AS fDocumentType, " +
                    "MF.DisplayAs AS fDisplayAs, " +
                    "MF.IsReadOnly AS fIsReadOnly, " +
                    "PM.Name AS pmName, " +
                    "PM.Street1 AS pmSt1, " +
                    "PM.Street2 AS pmSt2, " +
                    "PM.City AS pmCity, " +
                    "PM.State AS pmState, " +
                    "PM.County AS pmCounty, " +
                    "PM.CountryCode AS pmCC, " +
                    "PM.ZipCode AS pmZip, " +
                    "PM.Latitude AS pmLat, " +
                    "PM.Longitude AS pmLon, " +
                    "SM.Body AS smBody, " +
                    "SM.SmartType AS smSmartType " +
                    "FROM Message AS M " +
                    "LEFT OUTER JOIN Client AS C ON M.Sender=C.Id " +
                    "LEFT OUTER JOIN Provider AS P ON M.Provider=P.Id " +
                    "LEFT OUTER JOIN File AS MF ON M.Id=MF.Id " +
                    "LEFT OUTER JOIN Placemark AS PM ON M.Id=PM.Id " +
                    "LEFT OUTER JOIN SmartMessage AS SM ON M.Id=SM.Id " +
                    "WHERE M.IsPending=1";

            SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
            Cursor cursor = db.rawQuery(sql, null);
            // cursorToMessages closes the cursor and returns null when there are no rows, which
            // the return statement below turns into an empty list.
            messages = cursorToMessages(cursor);
            SQLiteDBHelper.getInstance(mContext).close();
        }

        // Callers of this method never receive null: both the no-storage and the no-rows cases
        // give an empty list.
        return messages != null ? messages : Collections.<Message>emptyList();
    }

    /**
     * Get all Message that marked as Pending and still not synced with server
     * @return
     */
    public List<Message> getMessagesToSync() {
        // Narrower than getPendingMessages: a pending message drops out of this result as soon as
        // it has a SyncPackageId, and updateSyncPackageId can put it back by setting that column
        // to null.
        if (!SQLiteDBHelper.isStorageAccessible()) {
            return Collections.<Message>emptyList();
        }

        List<Message> messages = null;

        synchronized (SQLiteDBHelper.DB_LOCK) {
            // The filter is the same pair of conditions that getNumMessagesToSync counts, so the
            // two results agree when no write happens between the calls.
            String sql = "SELECT M.Id AS mId, " +
                    "M.Text AS mText, " +
                    "M.SenderName AS mSenderName, " +
                    "M.Sender AS mSender, " +
                    "M.Provider AS mProvider, " +
                    "M.DtSent AS mDtSent, " +
                    "M.DtUpdated AS mDtUpdated, " +
                    "M.DtUpdatedMs AS mDtUpdatedMs, " +
                    "M.Type AS mType, " +
                    "M.Visibility AS mVisibility, " +
                    "M.IsPublic AS mIsPublic, " +
                    "M.DiscussionId AS mDiscussion, " +
                    "M.IsPending AS mIsPending, " +
                    "M.SyncPackageId AS mSyncPackageId, " +
                    "C.Ciid AS cCIID, " +
                    "P.DtUpdated AS pDtUpdated, " +
                    "MF.PublicId AS fPublicId, " +
                    "MF.MimeType AS fMimeType, " +
                    "MF.LocalUrl AS fLocalUrl, " +
                    "MF.FileName AS fFileName, " +
                    "MF.FileSize AS fFileSize, " +
                    "MF.ThumbnailHeight AS mfThumbnailHeight, " +
                    "MF.ThumbnailWidth AS mfThumbnailWidth, " +
                    "MF.ThumbnailUrl AS mfThumbnailUrl, " +
                    "MF.IsConvertImage AS mfIsConvertImage, " +
                    "MF.RemoteUrl AS mfRemoteUrl, " +
                    "MF.Area AS fArea, " +
                    "MF.DocumentType AS fDocumentType, " +
                    "MF.DisplayAs AS fDisplayAs, " +
                    "MF.IsReadOnly AS fIsReadOnly, " +
                    "PM.Name AS pmName, " +
                    "PM.Street1 AS pmSt1, " +
                    "PM.Street2 AS pmSt2, " +
                    "PM.City AS pmCity, " +
                    "PM.State AS pmState, " +
                    "PM.County AS pmCounty, " +
                    "PM.CountryCode AS pmCC, " +
                    "PM.ZipCode AS pmZip, " +
                    "PM.Latitude AS pmLat, " +
                    "PM.Longitude AS pmLon, " +
                    "SM.Body AS smBody, " +
                    "SM.SmartType AS smSmartType " +
                    "FROM Message AS M " +
                    "LEFT OUTER JOIN Client AS C ON M.Sender=C.Id " +
                    "LEFT OUTER JOIN Provider AS P ON M.Provider=P.Id " +
                    "LEFT OUTER JOIN File AS MF ON M.Id=MF.Id " +
                    "LEFT OUTER JOIN Placemark AS PM ON M.Id=PM.Id " +
                    "LEFT OUTER JOIN SmartMessage AS SM ON M.Id=SM.Id " +
                    "WHERE M.IsPending=1 AND M.SyncPackageId IS NULL";

            SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
            Cursor cursor = db.rawQuery(sql, null);
            messages = cursorToMessages(cursor);
            SQLiteDBHelper.getInstance(mContext).close();
        }

        // Null from cursorToMessages (no rows) is mapped to an empty list here, as in
        // getPendingMessages.
        return messages != null ? messages : Collections.<Message>emptyList();
    }

    /**
     * Get number of pending message to sync
     * @return
     */
    public int getNumMessagesToSync() {
        // Counts the rows getMessagesToSync would return without building Message objects; it is 0
        // when storage is inaccessible.
        if (!SQLiteDBHelper.isStorageAccessible()) {
            return 0;
        }

        int count = 0;

        synchronized (SQLiteDBHelper.DB_LOCK) {
            String sql = "SELECT COUNT(*) FROM Message WHERE IsPending=1 AND SyncPackageId IS NULL";

            SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // COUNT(*) always yields exactly one row, so moveToFirst succeeds whenever the
                    // cursor is non-null, and an empty table gives 0.
                    count = cursor.getInt(0);
                }

                cursor.close();
            }
            SQLiteDBHelper.getInstance(mContext).close();
        }

        return count;
    }

    /**
     * Get messages for specified discussion
     * @param discussionId
     * @return
     */
    public List<Message> getForDiscussion(int discussionId, int ownProviderId) {
        // Returns null both when storage is inaccessible and when no message passes the filter,
        // because cursorToMessages gives null for an empty cursor.
        if (!SQLiteDBHelper.isStorageAccessible()) {
            return null;
        }

        List<Message> messages = null;

        synchronized (SQLiteDBHelper.DB_LOCK) {
            // The WHERE clause keeps a message when it belongs to the discussion, is public or was
            // sent by the own provider, and is either not pending or pending from the own
            // provider. Its Visibility bit mask must also share a bit with the own provider's
            // Role. Example: Visibility 6 and Role 2 give 6 & 2 = 2, so the message is shown; Role
            // 1 gives 0, so it is hidden. With no LnkClientProvider row the Role is NULL and the
            // comparison is never true. ownProviderId fills three placeholders, hence the repeated
            // arguments.
            String sql = String.format(Locale.US, "SELECT M.Id AS mId, " +
                    "M.Text AS mText, " +
                    "M.SenderName AS mSenderName, " +
                    "M.Sender AS mSender, " +
                    "M.Provider AS mProvider, " +
                    "M.DtSent AS mDtSent, " +
                    "M.DtUpdated AS mDtUpdated, " +
                    "M.DtUpdatedMs AS mDtUpdatedMs, " +
                    "M.Type AS mType, " +
                    "M.Visibility AS mVisibility, " +
                    "M.IsPublic AS mIsPublic, " +
                    "M.DiscussionId AS mDiscussion, " +
                    "M.IsPending AS mIsPending, " +
                    "M.SyncPackageId AS mSyncPackageId, " +
                    "C.Ciid AS cCIID, " +
                    "P.DtUpdated AS pDtUpdated, " +
                    "MF.PublicId AS fPublicId, " +
                    "MF.MimeType AS fMimeType, " +
                    "MF.LocalUrl AS fLocalUrl, " +
                    "MF.FileName AS fFileName, " +
                    "MF.FileSize AS fFileSize, " +
                    "MF.ThumbnailHeight AS mfThumbnailHeight, " +
                    "MF.ThumbnailWidth AS mfThumbnailWidth, " +
                    "MF.ThumbnailUrl AS mfThumbnailUrl, " +
                    "MF.IsConvertImage AS mfIsConvertImage, " +
                    "MF.RemoteUrl AS mfRemoteUrl, " +
                    "MF.Area AS fArea, " +
                    "MF.DocumentType AS fDocumentType, " +
                    "MF.DisplayAs AS fDisplayAs, " +
                    "MF.IsReadOnly AS fIsReadOnly, " +
                    "PM.Name AS pmName, " +
                    "PM.Street1 AS pmSt1, " +
                    "PM.Street2 AS pmSt2, " +
                    "PM.City AS pmCity, " +
                    "PM.State AS pmState, " +
                    "PM.County AS pmCounty, " +
                    "PM.CountryCode AS pmCC, " +
                    "PM.ZipCode AS pmZip, " +
                    "PM.Latitude AS pmLat, " +
                    "PM.Longitude AS pmLon, " +
                    "SM.Body AS smBody, " +
                    "SM.SmartType AS smSmartType " +
                    "FROM Message AS M " +
                    "LEFT OUTER JOIN Client AS C ON M.Sender=C.Id " +
                    "LEFT OUTER JOIN Provider AS P ON M.Provider=P.Id " +
                    "LEFT OUTER JOIN File AS MF ON M.Id=MF.Id " +
                    "LEFT OUTER JOIN Placemark AS PM ON M.Id=PM.Id " +
                    "LEFT OUTER JOIN SmartMessage AS SM ON M.Id=SM.Id " +
                    "WHERE M.DiscussionId=%d " +
                    "AND (M.IsPublic!= 0 OR M.Provider = %d) " +
                    "AND M.Visibility & (SELECT Role FROM LnkClientProvider WHERE ProviderId = %d) != 0 " +
                    "AND (M.IsPending= 0 OR M.Provider = %d)", discussionId, ownProviderId, ownProviderId, ownProviderId);

            SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
            Cursor cursor = db.rawQuery(sql, null);
            messages = cursorToMessages(cursor);
            SQLiteDBHelper.getInstance(mContext).close();
        }

        return messages;
    }

    /**
     * Get messages for specified discussion
     * @param discussionId
     * @return
     */
    public List<Message> getPendingForDiscussion(int discussionId, int ownProviderId) {
        // Unlike getForDiscussion, no public or visibility check is applied: only the own
        // provider's pending messages of the discussion are returned. The result is null when
        // storage is inaccessible or there are no rows.
        if (!SQLiteDBHelper.isStorageAccessible()) {
            return null;
        }

        List<Message> messages = null;

        synchronized (SQLiteDBHelper.DB_LOCK) {
            // The arguments are filled in order: discussionId for the first %d and ownProviderId
            // for the second.
            String sql = String.format(Locale.US, "SELECT M.Id AS mId, " +
                    "M.Text AS mText, " +
                    "M.SenderName AS mSenderName, " +
                    "M.Sender AS mSender, " +
                    "M.Provider AS mProvider, " +
                    "M.DtSent AS mDtSent, " +
                    "M.DtUpdated AS mDtUpdated, " +
                    "M.DtUpdatedMs AS mDtUpdatedMs, " +
                    "M.Type AS mType, " +
                    "M.Visibility AS mVisibility, " +
                    "M.IsPublic AS mIsPublic, " +
                    "M.DiscussionId AS mDiscussion, " +
                    "M.IsPending AS mIsPending, " +
                    "M.SyncPackageId AS mSyncPackageId, " +
                    "C.Ciid AS cCIID, " +
                    "P.DtUpdated AS pDtUpdated, " +
                    "MF.PublicId AS fPublicId, " +
                    "MF.MimeType AS fMimeType, " +
                    "MF.LocalUrl AS fLocalUrl, " +
                    "MF.FileName AS fFileName, " +
                    "MF.FileSize AS fFileSize, " +
                    "MF.ThumbnailHeight AS mfThumbnailHeight, " +
                    "MF.ThumbnailWidth AS mfThumbnailWidth, " +
                    "MF.ThumbnailUrl AS mfThumbnailUrl, " +
                    "MF.IsConvertImage AS mfIsConvertImage, " +
                    "MF.RemoteUrl AS mfRemoteUrl, " +
                    "MF.Area AS fArea, " +
                    "MF.DocumentType AS fDocumentType, " +
                    "MF.DisplayAs AS fDisplayAs, " +
                    "MF.IsReadOnly AS fIsReadOnly, " +
                    "PM.Name AS pmName, " +
                    "PM.Street1 AS pmSt1, " +
                    "PM.Street2 AS pmSt2, " +
                    "PM.City AS pmCity, " +
                    "PM.State AS pmState, " +
                    "PM.County AS pmCounty, " +
                    "PM.CountryCode AS pmCC, " +
                    "PM.ZipCode AS pmZip, " +
                    "PM.Latitude AS pmLat, " +
                    "PM.Longitude AS pmLon, " +
                    "SM.Body AS smBody, " +
                    "SM.SmartType AS smSmartType " +
                    "FROM Message AS M " +
                    "LEFT OUTER JOIN Client AS C ON M.Sender=C.Id " +
                    "LEFT OUTER JOIN Provider AS P ON M.Provider=P.Id " +
                    "LEFT OUTER JOIN File AS MF ON M.Id=MF.Id " +
                    "LEFT OUTER JOIN Placemark AS PM ON M.Id=PM.Id " +
                    "LEFT OUTER JOIN SmartMessage AS SM ON M.Id=SM.Id " +
                    "WHERE M.IsPending= 1 " +
                    "AND M.DiscussionId= %d " +
                    "AND M.Provider = %d", discussionId, ownProviderId);

            SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
            Cursor cursor = db.rawQuery(sql, null);
            messages = cursorToMessages(cursor);
            SQLiteDBHelper.getInstance(mContext).close();
        }

        return messages;
    }

    /**
     * Convert cursor with multiple messages to list
     * @param cursor
     * @return
     */
    private List<Message> cursorToMessages(Cursor cursor) {
        // Returns null, not an empty list, when the cursor is null or has no rows. Any non-null
        // cursor is closed here, so callers must not use it afterwards.
        List<Message> messages = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                messages = new ArrayList<Message>();
                // A do-while loop is used because moveToFirst has already placed the cursor on the
                // first row; a plain while on moveToNext would skip that row.
                do {
                    messages.add(cursorToMessage(cursor));
                }
                while (cursor.moveToNext());
            }

            cursor.close();
        }

        return messages;
    }

    /**
     * DB message has at least one message that is not synced with server
     * @param ownProviderId
     * @param discussionId
     * @return
     */
    public boolean hasUnsentForDiscussion(int ownProviderId, int discussionId) {
        // Note the parameter order: ownProviderId comes first and discussionId second, the reverse
        // of the other per-discussion methods in this class. The result is false when storage is
        // inaccessible.
        if (!SQLiteDBHelper.isStorageAccessible()) {
            return false;
        }

        boolean hasUnsentMessages = false;

        synchronized (SQLiteDBHelper.DB_LOCK) {
            SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();

            // These are the same conditions getMessagesToSync uses, further limited to one
            // discussion and to messages sent by the own provider.
            String sql =  String.format(Locale.US, "SELECT Id FROM Message " +
                    "WHERE Provider = %d " +
                    "AND DiscussionId = %d " +
                    "AND IsPending = 1 " +
                    "AND SyncPackageId IS NULL", ownProviderId, discussionId);

            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                // No column is read; the presence of a first row is the answer, so the query only
                // needs to find one matching Id.
                hasUnsentMessages = cursor.moveToFirst();

                cursor.close();
            }
            SQLiteDBHelper.getInstance(mContext).close();
        }

        return hasUnsentMessages;
    }

    /**
     * Get available smart actions for discussion
     * @param discussionId discussion id
     * @param ownProviderId provider id
     * @return
     */
    public List<SmartMessage> getAvailableActionsForDiscussion(int discussionId, int ownProviderId) {
        // Returns null when storage is inaccessible or no SmartMessage rows match. It returns an
        // empty list when rows match but none has an action type.
        if (!SQLiteDBHelper.isStorageAccessible()) {
            return null;
        }

        List<SmartMessage> actions = null;

        synchronized (SQLiteDBHelper.DB_LOCK) {
            // The plain JOIN with SmartMessage keeps only messages that have a SmartMessage row.
            // No File or Placemark columns are selected, so for those groups cursorToMessage gets
            // index -1, which only its SMART_MESSAGE branch never needs. The visibility rules
            // match getForDiscussion, except that pending messages of other providers are not
            // excluded.
            String sql = String.format(Locale.US, "SELECT M.Id AS mId, " +
                    "M.Text AS mText, " +
                    "M.SenderName AS mSenderName, " +
                    "M.Sender AS mSender, " +
                    "M.Provider AS mProvider, " +
                    "M.DtSent AS mDtSent, " +
                    "M.DtUpdated AS mDtUpdated, " +
                    "M.DtUpdatedMs AS mDtUpdatedMs, " +
                    "M.Type AS mType, " +
                    "M.Visibility AS mVisibility, " +
                    "M.IsPublic AS mIsPublic, " +
                    "M.DiscussionId AS mDiscussion, " +
                    "M.IsPending AS mIsPending, " +
                    "M.SyncPackageId AS mSyncPackageId, " +
                    "C.Ciid AS cCIID, " +
                    "P.DtUpdated AS pDtUpdated, " +
                    "SM.Body AS smBody, " +
                    "SM.SmartType AS smSmartType " +
                    "FROM Message AS M " +
                    "LEFT OUTER JOIN Client AS C ON M.Sender=C.Id " +
                    "LEFT OUTER JOIN Provider AS P ON M.Provider=P.Id " +
                    "JOIN SmartMessage AS SM ON M.Id=SM.Id " +
                    "WHERE M.DiscussionId=%d " +
                    "AND (M.IsPublic!= 0 OR M.Provider = %d) " +
                    "AND M.Visibility & (SELECT Role FROM LnkClientProvider WHERE ProviderId = %d) != 0", discussionId, ownProviderId, ownProviderId);

            SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    actions = new ArrayList<SmartMessage>();
                    do {
                        // The cast holds only when each joined row has Type SMART_MESSAGE, because
                        // cursorToMessage builds a SmartMessage for that type alone.
                        SmartMessage message = (SmartMessage)cursorToMessage(cursor);
                        // Only smart types reporting isAction are kept; other smart messages are
                        // read but dropped.
                        if (message.getSmartType().isAction()) {
                            actions.add(message);
                        }
                    }
                    while (cursor.moveToNext());
                }
                cursor.close();
            }
            SQLiteDBHelper.getInstance(mContext).close();
        }

        return actions;
    }

    /**
     * Get available Visit smart message from available smart actions for discussion
     * @param discussionId discussion id
     * @param ownProviderId provider id
     * @return
     */
    public SmartMessage getVisitSmartMesssageForDiscussion(int discussionId, int ownProviderId) {
        // Reuses the action query, so its visibility rules and null result also apply here. The
        // query has no ORDER BY, so the first visit found is whichever one SQLite returns first.
        List<SmartMessage> actions = getAvailableActionsForDiscussion(discussionId, ownProviderId);
        if (actions == null) {
            return null;
        }

        for (SmartMessage smartMessage: actions) {
            if (smartMessage.getSmartType().isVisit()) {
                return smartMessage;
            }
        }
        return null;
    }

    /**
     * Get last message date
     * @param discussionId
     * @return
     */
    public long getLastMessageDateForDiscussion(int discussionId) {
        // Returns 0 when storage is inaccessible or the discussion has no message with a positive
        // Id; rows with Id 0 or below are not counted.
        if (!SQLiteDBHelper.isStorageAccessible()) {
            return 0;
        }

        long date = 0;

        synchronized (SQLiteDBHelper.DB_LOCK) {
            // Sorting by DtUpdated DESC and taking one row gives the largest DtUpdated; on ties
            // any of the equal rows gives the same value.
            String sql = String.format(Locale.US, "SELECT DtUpdated FROM Message " +
                    "WHERE DiscussionId = %d AND Id > 0 ORDER BY DtUpdated DESC LIMIT 1", discussionId);

            SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    date = cursor.getLong(0);
                }

                cursor.close();
            }
            SQLiteDBHelper.getInstance(mContext).close();
        }

        return date;
    }

    /**
     * Returns a boxed Long so that null can mean "storage inaccessible or no matching row",
     * separate from a real stored date.
     */
    public Long getLastMessageDate() {
        if (!SQLiteDBHelper.isStorageAccessible()) {
            return null;
        }

        Long date = null;

        synchronized (SQLiteDBHelper.DB_LOCK) {
            String sql = "SELECT DtUpdated FROM Message " +
                    "WHERE Id > 0 OR IsPending = 1 ORDER BY DtUpdated DESC LIMIT 1";

            SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    date = cursor.getLong(0);
                }

                cursor.close();
            }
            SQLiteDBHelper.getInstance(mContext).close();
        }

        return date;
    }

    /**
     * The PLACEMARK type value is concatenated once when the class loads. Only Type PLACEMARK is
     * matched, so MAP_STUB rows are not returned even though they also have Placemark rows. The
     * three %d slots take discussionId, ownProviderId and ownProviderId in that order. Equal
     * DtUpdated values are broken by the smaller Id, and LIMIT 1 keeps the newest.
     */
    private static final String GET_LAST_LOCATION_FOR_DISCUSSION = "SELECT M.Id AS mId, " +
            "M.Text AS mText, " +
            "M.SenderName AS mSenderName, " +
            "M.Sender AS mSender, " +
            "M.Provider AS mProvider, " +
            "M.DtSent AS mDtSent, " +
            "M.DtUpdated AS mDtUpdated, " +
            "M.DtUpdatedMs AS mDtUpdatedMs, " +
            "M.Type AS mType, " +
            "M.Visibility AS mVisibility, " +
            "M.IsPublic AS mIsPublic, " +
            "M.DiscussionId AS mDiscussion, " +
            "M.IsPending AS mIsPending, " +
            "M.SyncPackageId AS mSyncPackageId, " +
            "C.Ciid AS cCIID, " +
            "P.DtUpdated AS pDtUpdated, " +
            "PM.Name AS pmName, " +
            "PM.Street1 AS pmSt1, " +
            "PM.Street2 AS pmSt2, " +
            "PM.City AS pmCity, " +
            "PM.State AS pmState, " +
            "PM.County AS pmCounty, " +
            "PM.CountryCode AS pmCC, " +
            "PM.ZipCode AS pmZip, " +
            "PM.Latitude AS pmLat, " +
            "PM.Longitude AS pmLon " +
            "FROM Message AS M " +
            "JOIN Placemark AS PM ON PM.Id = M.Id " +
            "LEFT OUTER JOIN Client AS C ON M.Sender= C.Id " +
            "LEFT OUTER JOIN Provider AS P ON M.Provider=P.Id " +
            "WHERE M.Type = " + MessageTypeEnum.PLACEMARK.getValue() + " " +
            "AND M.DiscussionId = %d " +
            "AND (M.IsPublic!= 0 OR M.Provider = %d) " +
            "AND M.Visibility & (SELECT Role FROM LnkClientProvider WHERE ProviderId = %d) != 0 " +
            "ORDER BY M.DtUpdated DESC, M.Id LIMIT 1";


    /**
     * Get last PlacemarkMessage for discussion
     * @param discussionId
     * @param ownProviderId
     * @return
     */
    public PlacemarkMessage getLastLocationForDiscussion(int discussionId, int ownProviderId) {
        if (!SQLiteDBHelper.isStorageAccessible()) {
            return null;
        }

        PlacemarkMessage message = null;

        synchronized (SQLiteDBHelper.DB_LOCK) {

            String sql = String.format(Locale.US, GET_LAST_LOCATION_FOR_DISCUSSION, discussionId, ownProviderId, ownProviderId);

            SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // The cast holds because the query only returns Type PLACEMARK rows, and
                    // cursorToMessage builds a PlacemarkMessage for that type.
                    message = (PlacemarkMessage)cursorToMessage(cursor);
                }

                cursor.close();
            }
            SQLiteDBHelper.getInstance(mContext).close();
        }

        return message;
    }

    /**
     * Get the maximum id of any pending message
    */
    public Integer getMaxPendingMessageId(){
        // Returns null when storage is inaccessible or no pending message exists. Example: pending
        // Ids -3 and -7 give -3.
        if (!SQLiteDBHelper.isStorageAccessible()) {
            return null;
        }

        Integer id = null;

        synchronized (SQLiteDBHelper.DB_LOCK) {
            String sql = String.format("SELECT MAX (Id) AS mId FROM Message WHERE IsPending=1 ");

            SQLiteDatabase database = SQLiteDBHelper.getInstance(mContext).getDatabase();
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // MAX over zero rows still returns one row whose value is NULL, so moveToFirst
                    // alone is not enough; the NULL check turns that case into a null result.
                    if (cursor.getColumnIndex("mId") >= 0 && !cursor.isNull(cursor.getColumnIndex("mId"))){
                        id = cursor.getInt(cursor.getColumnIndex("mId"));
                    }
                }
                cursor.close();
            }
            SQLiteDBHelper.getInstance(mContext).close();
        }

        return id;
    }

    /**
     * delete not pending messages with id < 0
     */
    public void cleanupUnsentMessages(){
        // Deletes non-pending messages whose Id is negative but not below -2147483645; pending
        // rows stay for syncing. Ids below that bound are left for cleanupGeneratedMessages.
        if (!SQLiteDBHelper.isStorageAccessible()) {
            return;
        }

        synchronized (SQLiteDBHelper.DB_LOCK) {
            SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
            db.beginTransaction();
            // Only Message rows are named in this statement, and no discussion refresh follows,
            // unlike cleanupGeneratedMessages.
            db.execSQL("DELETE FROM Message WHERE Id < 0 " +
                    " AND Id >= -2147483645 AND IsPending = 0 ");
            db.setTransactionSuccessful();
            db.endTransaction();
            SQLiteDBHelper.getInstance(mContext).close();
        }
    }

    /* clean all generated messages for discussion*/
    public void cleanupGeneratedMessages(int discussionId){
        // For Ids that fit in an int, the condition below matches only -2147483646, -2147483647
        // and -2147483648. The delete is limited to one discussion, and updateDiscussions runs
        // after the commit.
        if (!SQLiteDBHelper.isStorageAccessible()) {
            return;
        }

        synchronized (SQLiteDBHelper.DB_LOCK) {
            SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
            db.beginTransaction();
            db.execSQL(String.format(Locale.US, "DELETE FROM Message WHERE DiscussionId = %d AND Id < -2147483645", discussionId));

            db.setTransactionSuccessful();
            db.endTransaction();
            updateDiscussions(db, discussionId);

            SQLiteDBHelper.getInstance(mContext).close();
        }
    }

    /**
     * Update LocalUrl for File with publicId as passed
     * @param publicId
     * @param uri
     */
    public void updateMediaFile(String publicId, Uri uri){
        // Sets LocalUrl on every File row with this PublicId, however many there are. uri must not
        // be null, because toString is called on it. A null publicId becomes the text "null"
        // through String.valueOf, so it matches only a PublicId stored as that text.
        if (!SQLiteDBHelper.isStorageAccessible()) {
            return;
        }

        synchronized (SQLiteDBHelper.DB_LOCK) {
            SQLiteDatabase database = SQLiteDBHelper.getInstance(mContext).getDatabase();

            database.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("LocalUrl",uri.toString());

            String where = "PublicId = ?";

            // Only the LocalUrl column changes. insertOrUpdateImpl later keeps this value when an
            // incoming FileMessage has no uri, because fileToMap then leaves LocalUrl out.
            database.update("File", values, where, new String[]{String.valueOf(publicId)});

            database.setTransactionSuccessful();
            database.endTransaction();
            SQLiteDBHelper.getInstance(mContext).close();
        }
    }

    /**
     * Returns -1 when storage is inaccessible or no File row has this PublicId. fileToMap also
     * stores -1 for a null document type, so -1 covers all three cases.
     */
    public int getMediaFileDocumentType(String publicId){
        if (!SQLiteDBHelper.isStorageAccessible()) {
            return -1;
        }

        synchronized (SQLiteDBHelper.DB_LOCK) {
            int documentType = -1;
            String query = "SELECT DocumentType FROM File WHERE PublicId = ?";
            SQLiteDatabase database = SQLiteDBHelper.getInstance(mContext).getDatabase();
            database.beginTransaction();
            Cursor c = database.rawQuery(query, new String[]{String.valueOf(publicId)});
            // When several File rows share the PublicId, the loop reads each in turn and keeps the
            // value of the last row the cursor returns.
            if (c.moveToFirst()) {
                  while ( !c.isAfterLast() ) {
                      documentType = c.getInt(0);
                      c.moveToNext();
                  }
            }
            c.close();
            database.setTransactionSuccessful();
            database.endTransaction();
            SQLiteDBHelper.getInstance(mContext).close();
            return documentType;
        }
    }

    /**
     * update messages with provided SyncpackageId with new id
     * @param oldId
     * @param newId
     */
    public void updateSyncPackageId(String oldId, String newId){
        // Moves every message carrying SyncPackageId oldId to newId. A null newId stores NULL,
        // which makes pending messages appear again in getMessagesToSync. A null oldId is bound as
        // the text "null" and does not match NULL columns.
        if (!SQLiteDBHelper.isStorageAccessible()) {
            return;
        }

        synchronized (SQLiteDBHelper.DB_LOCK) {
            SQLiteDatabase database = SQLiteDBHelper.getInstance(mContext).getDatabase();

            database.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("SyncPackageId",newId);
            String where = "SyncPackageId = ?";

            database.update("Message", values, where, new String[]{String.valueOf(oldId)});

            database.setTransactionSuccessful();
            database.endTransaction();
            SQLiteDBHelper.getInstance(mContext).close();
        }

    }

    /**
     * Clean message table
     * @param dateLimit date when removing messages that are older than
     */
    public void cleanupMessages(long dateLimit) {
        // A discussion qualifies when the largest DtLastVisibleMsg over all its LnkDiscussion rows
        // is below dateLimit. Example: rows with 100 and 250 and a dateLimit of 200 give a maximum
        // of 250, so the discussion is kept; a dateLimit of 300 removes its messages.
        if (!SQLiteDBHelper.isStorageAccessible()) {
            return;
        }

        synchronized (SQLiteDBHelper.DB_LOCK) {
            SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();

            db.beginTransaction();

            Locale locale = Locale.US;
            // Deletes every message of each qualifying discussion, including pending ones, since
            // no IsPending condition is applied.
            db.execSQL(String.format(locale, "DELETE FROM Message " +
                    "WHERE DiscussionId IN " +
                    "( SELECT DiscussionId FROM LnkDiscussion " +
                    "GROUP BY DiscussionId " +
                    "HAVING MAX( DtLastVisibleMsg ) < %d " +
                    "ORDER BY DtLastVisibleMsg DESC )", dateLimit));


            // Uses the same subquery as the delete above, so DtLastUpdate is reset to 0 for the
            // same discussions whose messages were removed.
            db.execSQL(String.format(locale, "UPDATE DiscussionInfo " +
                    "SET DtLastUpdate = 0 " +
                    "WHERE Id IN  " +
                    "( SELECT DiscussionId FROM LnkDiscussion " +
                    "GROUP BY DiscussionId " +
                    "HAVING MAX( DtLastVisibleMsg ) < %d " +
                    "ORDER BY DtLastVisibleMsg DESC )", dateLimit));

            // Runs inside the same transaction, so its changes are committed only together with
            // the two statements above.
            Utils.cleanUnusedData(db);

            db.setTransactionSuccessful();
            db.endTransaction();

            SQLiteDBHelper.getInstance(mContext).close();
        }
    }

    /**
     * Uses the same discussion subquery as cleanupMessages and keeps only MEDIA_FILE rows. With
     * the same dateLimit and no writes in between, it returns exactly the file messages that
     * cleanupMessages would delete. Placemark and SmartMessage columns are not selected.
     */
    private static final String GET_FILE_MESSAGES_FOR_ARCHIVATION = "SELECT M.Id AS mId, " +
            "M.Text AS mText, " +
            "M.SenderName AS mSenderName, " +
            "M.Sender AS mSender, " +
            "M.Provider AS mProvider, " +
            "M.DtSent AS mDtSent, " +
            "M.DtUpdated AS mDtUpdated, " +
            "M.DtUpdatedMs AS mDtUpdatedMs, " +
            "M.Type AS mType, " +
            "M.Visibility AS mVisibility, " +
            "M.IsPublic AS mIsPublic, " +
            "M.DiscussionId AS mDiscussion, " +
            "M.IsPending AS mIsPending, " +
            "M.SyncPackageId AS mSyncPackageId, " +
            "C.Ciid AS cCIID, " +
            "P.DtUpdated AS pDtUpdated, " +
            "MF.PublicId AS fPublicId, " +
            "MF.MimeType AS fMimeType, " +
            "MF.LocalUrl AS fLocalUrl, " +
            "MF.FileName AS fFileName, " +
            "MF.FileSize AS fFileSize, " +
            "MF.ThumbnailHeight AS mfThumbnailHeight, " +
            "MF.ThumbnailWidth AS mfThumbnailWidth, " +
            "MF.ThumbnailUrl AS mfThumbnailUrl, " +
            "MF.IsConvertImage AS mfIsConvertImage, " +
            "MF.RemoteUrl AS mfRemoteUrl, " +
            "MF.Area AS fArea, " +
            "MF.DocumentType AS fDocumentType, " +
            "MF.DisplayAs AS fDisplayAs, " +
            "MF.IsReadOnly AS fIsReadOnly " +
            "FROM Message AS M " +
            "LEFT OUTER JOIN Client AS C ON M.Sender=C.Id " +
            "LEFT OUTER JOIN Provider AS P ON M.Provider=P.Id " +
            "LEFT OUTER JOIN File AS MF ON M.Id=MF.Id " +
            "WHERE M.DiscussionId IN " +
            "( SELECT DiscussionId FROM LnkDiscussion " +
            "GROUP BY DiscussionId " +
            "HAVING MAX( DtLastVisibleMsg ) < %d " +
            "ORDER BY DtLastVisibleMsg DESC ) " +
            "AND M.Type=" + MessageTypeEnum.MEDIA_FILE.getValue();

    /**
     * Get File Messages to be archived
     * @param dateLimit date when archiving messages that are older than
     * @return
     */
    public List<Message> getFileMessagesToArchive(long dateLimit) {
        // Returns null when storage is inaccessible or no file message qualifies.
        if (!SQLiteDBHelper.isStorageAccessible()) {
            return null;
        }

        List<Message> messages = null;

        synchronized (SQLiteDBHelper.DB_LOCK) {
            SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
            // dateLimit is a long; Java's %d formats it in full, so values beyond the int range
            // are written correctly.
            Cursor cursor = db.rawQuery(String.format(Locale.US, GET_FILE_MESSAGES_FOR_ARCHIVATION, dateLimit), null);

            messages = cursorToMessages(cursor);
            SQLiteDBHelper.getInstance(mContext).close();
        }
        return messages;
    }

    /**
     * Removing message by id
     * @param id
     */
    public void delete(int id) {
        // Deletes the row whatever its IsPending value, unlike delete(List), and does not refresh
        // any discussion.
        if (!SQLiteDBHelper.isStorageAccessible()) {
            return;
        }

        synchronized (SQLiteDBHelper.DB_LOCK) {
            SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();

            db.beginTransaction();

            db.delete("Message", "Id = " + id, null);

            db.setTransactionSuccessful();
            db.endTransaction();

            SQLiteDBHelper.getInstance(mContext).close();
        }
    }

    /**
     * Removing messages from list
     * @param ids
     */
    public void delete(List<Integer> ids) {
        // The empty-list check is needed: with no ids the builder would hold only "(" and the
        // replace below would turn it into ")", which is not a valid IN list.
        if (!SQLiteDBHelper.isStorageAccessible() || ids == null || ids.isEmpty()) {
            return;
        }

        // Builds the IN list by hand. Example: ids [3, -4, 9] give "(3,-4,9," and the replace
        // below swaps the trailing comma, giving "(3,-4,9)".
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        for (Integer i: ids)
        {
            sb.append(i);
            sb.append(",");
        }
        // Overwrites the last character, which is always the comma after the final id, because the
        // list holds at least one element here.
        sb.replace(sb.length() - 1, sb.length(), ")");

        synchronized (SQLiteDBHelper.DB_LOCK) {
            SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();

            db.beginTransaction();

            // Pending messages whose ids are in the list are kept; only non-pending ones are
            // removed.
            db.delete("Message", "Id IN " + sb.toString() + " AND IsPending = 0 ", null);

            db.setTransactionSuccessful();
            db.endTransaction();

            SQLiteDBHelper.getInstance(mContext).close();
        }
    }

    /**
     * Removes pending messages of every provider in the discussion, and no updateDiscussions call
     * follows.
     */
    public void deletePendingMessages(int discussionId) {
        if (!SQLiteDBHelper.isStorageAccessible()) {
            return;
        }

        synchronized (SQLiteDBHelper.DB_LOCK) {
            SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();

            db.beginTransaction();

            db.delete("Message", "DiscussionId = ? AND IsPending = 1 ", new String[]{ Integer.toString(discussionId)});

            db.setTransactionSuccessful();
            db.endTransaction();

            SQLiteDBHelper.getInstance(mContext).close();
        }
    }

    /**
     * Insert or update message
     * @param db
     * @param message
     * @param discussionId
     */
    private void insertOrUpdateImpl(SQLiteDatabase db, Message message, int discussionId) {

        // Builds the Message columns once for the MEDIA_FILE branch; the other branch builds an
        // identical map again inline.
        ContentValues values = messageToMap(message, discussionId);
        // media file messages are updated in place and inserted only if no row with provided Id exists
        if (message.getType() == MessageTypeEnum.MEDIA_FILE) {
            // "Id = " + message.getId() - not using bind parameters, but it is not sensitive to SQL injection
            int count = db.updateWithOnConflict("Message", values, "Id = " + message.getId(), null, SQLiteDatabase.CONFLICT_IGNORE);
            // A count of 0 means the update changed nothing, either because no row has this Id or
            // because the update was ignored on a constraint conflict; the insert then uses
            // REPLACE so the row is written in both cases.
            if (count == 0) {
                db.insertWithOnConflict("Message", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        } else {
            // replace is INSERT OR REPLACE: a new Id inserts a row, and an existing Id has its
            // conflicting row deleted and a new one inserted with every column from the map.
            db.replace("Message", null, messageToMap(message, discussionId));
        }

        // Child rows share the message Id. Types outside these four cases, such as plain messages,
        // write no child row, because the switch has no default.
        switch (message.getType()) {
            case MEDIA_FILE:
                ContentValues valuesFile = fileToMap((FileMessage) message);
                // The insert adds a row only when none exists, and the update then overwrites just
                // the columns present in the map. LocalUrl, RemoteUrl and ThumbnailUrl are left
                // out of the map when empty, so values already stored in them survive a re-save.
                db.insertWithOnConflict("File", null, valuesFile, SQLiteDatabase.CONFLICT_IGNORE);
                db.update("File", valuesFile, "Id = " + message.getId(), null);
                break;
            case PLACEMARK:
            case MAP_STUB:
                // Messages of type PLACEMARK or MAP_STUB must be PlacemarkMessage instances, or
                // this cast throws.
                db.replace("Placemark", null, placemarkToMap((PlacemarkMessage) message));
                break;
            case SMART_MESSAGE:
                // SMART_MESSAGE messages must be SmartMessage instances for this cast to succeed.
                db.replace("SmartMessage", null, smartMessageToMap((SmartMessage) message));
                break;
        }
    }

    /**
     * Get Message values for storing
     * @param message
     * @return
     */
    private ContentValues messageToMap(Message message, int discussionId) {
        ContentValues values = new ContentValues();

        values.put("Id", message.getId());
        values.put("Text", message.getText());
        // A null sender name is stored as an empty string, while Text is stored as given,
        // including null.
        values.put("SenderName", message.getSenderName() == null ? "" : message.getSenderName());

        ClientIdInfo client = message.getSender();
        if (client != null) {
            values.put("Sender", client.getId());
        } else {
            // The (Integer) cast selects the put(String, Integer) overload; a bare null would
            // match several ContentValues.put overloads and would not compile.
            values.put("Sender", (Integer)null);
        }

        ProviderIdInfo prov = message.getProvider();
        if (prov != null) {
            values.put("Provider", prov.getId());
        } else {
            values.put("Provider", (Integer)null);
        }
        values.put("DtSent", message.getDtSent());

        // A DtUpdated of zero or less falls back to DtSent. Example: DtSent 1000 and DtUpdated 0
        // store 1000. This keeps the ORDER BY DtUpdated queries and the DtUpdated >
        // DtLastVisibleMsg test in updateDiscussions working with real dates.
        long dtUpdated = message.getDtUpdated();
        if (dtUpdated <= 0) {
            dtUpdated = message.getDtSent();
        }
        values.put("DtUpdated", dtUpdated);
        values.put("DtUpdatedMs",message.getDtUpdatedMs());

        values.put("Type", message.getType().getValue());
        values.put("Visibility", message.getVisibility());
        values.put("IsPublic", message.isPublic() ? 1 : 0);
        values.put("DiscussionId", discussionId);
        values.put("IsPending", message.isPending() ? 1 : 0);
        // A null SyncPackageId is stored as NULL, which is the state getMessagesToSync looks for
        // in pending messages.
        values.put("SyncPackageId", message.getSyncPackageId());

        return values;
    }

    /**
     * Get ContentValues for File table from FileMessage instance
     * @param file
     * @return
     */
    private ContentValues fileToMap(FileMessage file) {
        ContentValues values = new ContentValues();
        values.put("Id", file.getId());

        values.put("PublicId", file.getPublicId());
        values.put("MimeType", file.getMimeType());
        // LocalUrl is left out when there is no uri, so the update in insertOrUpdateImpl keeps any
        // LocalUrl set earlier by updateMediaFile.
        if (file.getUri() != null) {
            values.put("LocalUrl", file.getUri().toString());
        }
        values.put("FileName", file.getFileName());
        values.put("FileSize", file.getFileSize());
        values.put("IsConvertImage", file.isConvertImageToJpeg() ? 1 : 0);

        // RemoteUrl is only written when non-empty, so an already stored remote URL is not blanked
        // by a message that lacks one.
        if (!TextUtils.isEmpty(file.getDocumentUrl())) {
            values.put("RemoteUrl", file.getDocumentUrl());
        }

        // Without a thumbnail, the size -1 and an empty URL are stored; cursorToMessage maps the
        // empty URL back to null but keeps the -1 sizes.
        if (file.hasThumbnail()) {
            values.put("ThumbnailHeight", file.getThumbnail().getHeight());
            values.put("ThumbnailWidth", file.getThumbnail().getWidth());
            // With a thumbnail whose URL is null, ThumbnailUrl is left out of the map, so an
            // update keeps the stored URL.
            if (file.getThumbnail().getUrl() != null) {
                values.put("ThumbnailUrl", file.getThumbnail().getUrl());
            }
        } else {
            values.put("ThumbnailHeight", -1);
            values.put("ThumbnailWidth", -1);
            values.put("ThumbnailUrl", "");
        }

        // A null area or document type is stored as -1; on reading, the stored value is passed
        // unchanged to fromValue.
        values.put("Area", file.getArea() != null ? file.getArea().getValue() : -1);
        values.put("DocumentType", file.getDocumentType() != null ? file.getDocumentType().getValue() : -1);
        values.put("DisplayAs", file.getDisplayAs());
        values.put("IsReadOnly", file.isReadonly() ? 1 : 0);

        return values;
    }

    /**
     * Get ContentValues for PlacemarkMessage table from PlacemarkMessage instance
     * @param message
     * @return
     */
    private ContentValues placemarkToMap(PlacemarkMessage message) {
        // getAddress and getLocation must return non-null objects, because their getters are
        // called directly; a null name is stored as an empty string.
        ContentValues values = new ContentValues();
        values.put("Id", message.getId());
        values.put("Name", message.getName() == null ? "" : message.getName());

        MessageAddress addr = message.getAddress();
        values.put("Street1", addr.getStreet1());
        values.put("Street2", addr.getStreet2());
        values.put("City", addr.getCity());
        values.put("State", addr.getState());
        values.put("County", addr.getCounty());
        values.put("CountryCode", addr.getCountryCode());
        values.put("ZipCode", addr.getZipCode());

        GeoLocation geo = message.getLocation();
        values.put("Latitude", geo.getLatitude());
        values.put("Longitude", geo.getLongitude());

        return values;
    }

    /**
     * Get ContentValues for SmartMessage table from SmartMessage instance
     * @param message
     * @return
     */
    private ContentValues smartMessageToMap(SmartMessage message) {
        // getSmartType must not return null, because getValue is called on it.
        ContentValues values = new ContentValues();
        values.put("Id", message.getId());
        values.put("Body", message.getBody());
        values.put("SmartType", message.getSmartType().getValue());

        return values;
    }

    /**
     * Fill Message object fields from cursor
     * @param cursor
     * @return
     */
    private Message cursorToMessage(Cursor cursor) {
        // Columns are found by alias name, so each query may order them freely and may leave out
        // whole groups, which makes getColumnIndex return -1. Every query in this class selects
        // the m columns, cCIID and pDtUpdated. Beyond these, only the group that matches the row's
        // Type is read.
        Message message;

        // Get Message fields from cursor
        int idIndex = cursor.getColumnIndex("mId");
        int txtIndex = cursor.getColumnIndex("mText");
        int senderNameIndex = cursor.getColumnIndex("mSenderName");
        int mSenderIndex = cursor.getColumnIndex("mSender");
        int mProviderIndex = cursor.getColumnIndex("mProvider");
        int mDtSentIndex = cursor.getColumnIndex("mDtSent");
        int mDtUpdatedIndex = cursor.getColumnIndex("mDtUpdated");
        int mDtUpdatedMsIndex = cursor.getColumnIndex("mDtUpdatedMs");
        int mTypeIndex = cursor.getColumnIndex("mType");
        int mVisibilityIndex = cursor.getColumnIndex("mVisibility");
        int mIsPublicIndex = cursor.getColumnIndex("mIsPublic");
        int mDiscussionIndex = cursor.getColumnIndex("mDiscussion");
        int mIsPendingIndex = cursor.getColumnIndex("mIsPending");
        int mSyncPackageIdIndex = cursor.getColumnIndex("mSyncPackageId");

        int cCIIDIndex = cursor.getColumnIndex("cCIID");

        int pDtUpdatedIndex = cursor.getColumnIndex("pDtUpdated");

        int fPublicIdIndex = cursor.getColumnIndex("fPublicId");
        int fMimeTypeIndex = cursor.getColumnIndex("fMimeType");
        int fLocalUrlIndex = cursor.getColumnIndex("fLocalUrl");
        int fFileNameIndex = cursor.getColumnIndex("fFileName");
        int fFileSizeIndex = cursor.getColumnIndex("fFileSize");
        int fThumbnailHeightIndex = cursor.getColumnIndex("mfThumbnailHeight");
        int fThumbnailWidthIndex = cursor.getColumnIndex("mfThumbnailWidth");
        int fThumbnailUrlIndex = cursor.getColumnIndex("mfThumbnailUrl");
        int fIsConvertImageIndex = cursor.getColumnIndex("mfIsConvertImage");
        int fRemoteUrlIndex = cursor.getColumnIndex("mfRemoteUrl");

        int fAreaIndex = cursor.getColumnIndex("fArea");
        int fDocumentTypeIndex = cursor.getColumnIndex("fDocumentType");
        int fDisplayAsIndex = cursor.getColumnIndex("fDisplayAs");
        int fIsReadOnlyIndex = cursor.getColumnIndex("fIsReadOnly");

        int pmNameIndex = cursor.getColumnIndex("pmName");
        int pmStreet1Index = cursor.getColumnIndex("pmSt1");
        int pmStreet2Index = cursor.getColumnIndex("pmSt2");
        int pmCityIndex = cursor.getColumnIndex("pmCity");
        int pmStateIndex = cursor.getColumnIndex("pmState");
        int pmCountyIndex = cursor.getColumnIndex("pmCounty");
        int pmCountryCodeIndex = cursor.getColumnIndex("pmCC");
        int pmZipCodeIndex = cursor.getColumnIndex("pmZip");
        int pmLatitudeIndex = cursor.getColumnIndex("pmLat");
        int pmLongitudeIndex = cursor.getColumnIndex("pmLon");

        int smMessageIndex = cursor.getColumnIndex("smBody");
        int smSmartTypeIndex = cursor.getColumnIndex("smSmartType");

        // Sender client info
        int cCIID = 0;
        // cCIID is NULL when the left join found no Client row, for example when Sender is NULL; 0
        // is used then.
        if (!cursor.isNull(cCIIDIndex)) {
            cCIID = cursor.getInt(cCIIDIndex);
        }

        // Sender provider info
        long providerDtUpdated = 0L;
        // Likewise, a missing Provider row gives a providerDtUpdated of 0.
        if (!cursor.isNull(pDtUpdatedIndex)) {
            providerDtUpdated = cursor.getLong(pDtUpdatedIndex);
        }

        ClientIdInfo sender = new ClientIdInfo(cursor.getInt(mSenderIndex), cCIID);
        ProviderIdInfo provider = new ProviderIdInfo(cursor.getInt(mProviderIndex), providerDtUpdated);

        String txt = cursor.getString(txtIndex);
        String senderName = cursor.getString(senderNameIndex);
        int id = cursor.getInt(idIndex);

        // Any non-zero IsPending counts as pending, matching the 1/0 written by messageToMap.
        boolean isPending = (cursor.getInt(mIsPendingIndex) != 0);
        // The stored Type selects which subclass is built in the switch below, so a row's Type and
        // its child row must agree.
        MessageTypeEnum type = MessageTypeEnum.valueOf(cursor.getInt(mTypeIndex));

        // create specific Message by type
        switch (type) {
            // Both types are read from the Placemark columns and come back as PlacemarkMessage,
            // mirroring insertOrUpdateImpl, which writes both to the Placemark table.
            case MAP_STUB:
            case PLACEMARK:
                // create PlacemarkMessage
                long dtSent = cursor.getLong(mDtSentIndex);
                long dtUpdated = cursor.getLong(mDtUpdatedIndex);
                int visibility = cursor.getInt(mVisibilityIndex);
                boolean isPublic = cursor.getInt(mIsPublicIndex) != 0;
                int discId = cursor.getInt(mDiscussionIndex);

                String name = cursor.getString(pmNameIndex);
                String street1 = cursor.getString(pmStreet1Index);
                String street2 = cursor.getString(pmStreet2Index);
                String city = cursor.getString(pmCityIndex);
                String state = cursor.getString(pmStateIndex);
                String zipCode = cursor.getString(pmZipCodeIndex);
                String county = cursor.getString(pmCountyIndex);
                String countryCode = cursor.getString(pmCountryCodeIndex);
                MessageAddress addr = new MessageAddress(street1, street2, city, state, zipCode, county, countryCode);

                double lat = cursor.getDouble(pmLatitudeIndex);
                double lng = cursor.getDouble(pmLongitudeIndex);
                GeoLocation geo = new GeoLocation(lat, lng);
                message = new PlacemarkMessage(id, txt, senderName, sender, provider, dtSent, dtUpdated, type, visibility, isPublic, discId, isPending, name, addr, geo);
                break;
            case SMART_MESSAGE:
                // create SmartMessage
                dtSent = cursor.getLong(mDtSentIndex);
                dtUpdated = cursor.getLong(mDtUpdatedIndex);
                visibility = cursor.getInt(mVisibilityIndex);
                isPublic = cursor.getInt(mIsPublicIndex) != 0;
                discId = cursor.getInt(mDiscussionIndex);

                String smartText = cursor.getString(smMessageIndex);
                int smSmartType = cursor.getInt(smSmartTypeIndex);

                message = new SmartMessage(id, txt, senderName, sender, provider, dtSent, dtUpdated, visibility, isPublic, discId, isPending, smartText, smSmartType);
                break;
            case MEDIA_FILE:
                // create FileMessage

                int width = cursor.getInt(fThumbnailWidthIndex);
                int height = cursor.getInt(fThumbnailHeightIndex);
                String fThumbnailUrl = cursor.getString(fThumbnailUrlIndex);
                // An empty ThumbnailUrl, which fileToMap stores when there is no thumbnail, is
                // turned back into null; a NULL column already reads as null.
                if (fThumbnailUrl != null && fThumbnailUrl.equals("")) {
                    fThumbnailUrl = null;
                }

                MessageThumbnail thumbnail = new MessageThumbnail(width, height, fThumbnailUrl);

                String fLocalUrl = cursor.getString(fLocalUrlIndex);
                // Only the value 1 counts as true here, which matches the 1/0 stored by fileToMap.
                boolean isConvertImage = cursor.getInt(fIsConvertImageIndex) == 1;
                DocumentAreaEnum area = DocumentAreaEnum.fromValue(cursor.getInt(fAreaIndex));
                DocumentTypeEnum documentType = DocumentTypeEnum.fromValue(cursor.getInt(fDocumentTypeIndex));
                boolean isReadOnly = cursor.getInt(fIsReadOnlyIndex) == 1;

                // A null or empty LocalUrl gives a null Uri, mirroring fileToMap, which only
                // writes LocalUrl when a uri is present.
                Uri uri = TextUtils.isEmpty(fLocalUrl) ? null : Uri.parse(fLocalUrl);
                dtSent = cursor.getLong(mDtSentIndex);
                dtUpdated = cursor.getLong(mDtUpdatedIndex);
                visibility = cursor.getInt(mVisibilityIndex);
                isPublic = cursor.getInt(mIsPublicIndex) != 0;
                discId = cursor.getInt(mDiscussionIndex);
                String mSyncPackageId = cursor.getString(mSyncPackageIdIndex);

                String publicId = cursor.getString(fPublicIdIndex);
                String mimeType = cursor.getString(fMimeTypeIndex);
                String fileName = cursor.getString(fFileNameIndex);
                int fileSize = cursor.getInt(fFileSizeIndex);
                String fRemoteUrl = cursor.getString(fRemoteUrlIndex);
                String fDisplayAsName = cursor.getString(fDisplayAsIndex);

                FileMessage fileMessage = new FileMessage(id, txt, senderName,
                        sender, provider, dtSent, dtUpdated, visibility, isPublic,
                        discId, isPending, mSyncPackageId,
                        publicId, mimeType, fileName, fileSize, fRemoteUrl, uri, isConvertImage,
                        area, documentType, fDisplayAsName, isReadOnly);

                fileMessage.setThumbnail(thumbnail);
                message = fileMessage;
                break;
            // Every other type, including plain text, becomes a base Message carrying its stored
            // Type and SyncPackageId.
            default:
                // create standard Message
                dtSent = cursor.getLong(mDtSentIndex);
                dtUpdated = cursor.getLong(mDtUpdatedIndex);
                type = MessageTypeEnum.valueOf(cursor.getInt(mTypeIndex));
                visibility = cursor.getInt(mVisibilityIndex);
                isPublic = cursor.getInt(mIsPublicIndex) != 0;
                discId = cursor.getInt(mDiscussionIndex);
                mSyncPackageId = cursor.getString(mSyncPackageIdIndex);

                message = new Message(id, txt, senderName, sender, provider, dtSent, dtUpdated, type, visibility, isPublic, discId, isPending, mSyncPackageId);
                break;
        }

        // DtUpdatedMs is set after construction on every subclass, since none of the constructors
        // above take it.
        message.setDtUpdatedMs(cursor.getLong(mDtUpdatedMsIndex));

        return message;

    }

    /**
     * Update Discussions with new last message state
     */
    private void updateDiscussions(SQLiteDatabase db, int discussionId) {
        // %1$d reuses discussionId for every placeholder in the query. The method runs inside the
        // caller's DB_LOCK and on the caller's open connection, after the caller's transaction has
        // ended.
        String sql = String.format(Locale.US, GET_DISCUSSIONS_FOR_UPDATE, discussionId);

        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int indexTitle = cursor.getColumnIndex("Title");
                int indexIsPending = cursor.getColumnIndex("IsPending");
                int indexLocation = cursor.getColumnIndex("Location");
                int indexDiscussionId = cursor.getColumnIndex("DiscussionId");
                int indexProviderId = cursor.getColumnIndex("ProviderId");
                int indexLastMsg = cursor.getColumnIndex("LastMsgDate");
                int indexDtDisUpdate = cursor.getColumnIndex("DtDiscussionUpdate");
                int indexDtDisViewed = cursor.getColumnIndex("DtDiscussionViewed");
                int indexSmartType = cursor.getColumnIndex("SmartType");

                // The transaction is begun only when at least one LnkDiscussion row needs
                // updating, so an empty result changes nothing.
                db.beginTransaction();

                do {
                    ContentValues values = new ContentValues();
                    String title = cursor.getString(indexTitle);
                    // A null or empty text of the newest message leaves Title and FormattedTitle
                    // unchanged.
                    if (title != null && title.length() > 0) {
                        int smartType;
                        // SmartType is NULL when the newest message is not a smart message,
                        // because of the CASE in the query; -1 stands in for that case here.
                        if (cursor.isNull(indexSmartType)) {
                            smartType = -1;
                        } else {
                            smartType = cursor.getInt(indexSmartType);
                        }

                        SmartMessage.SmartType smartTypeExt = new SmartMessage.SmartType(smartType);
                        if (!smartTypeExt.isVisit()) {       // don't overwrite discussion title with visit date
                            // Titles are cut to their first 200 characters; for example, a
                            // 250-character text keeps only characters 0 to 199.
                            if (title.length() > 200) {
                                title = title.substring(0, 200);
                            }
                            values.put("Title", title);

                            // FormattedTitle is cleared to NULL every time Title is written here.
                            values.put("FormattedTitle", (String) null);
                        }
                    }

                    // Location is NULL when no newer visible placemark exists, because of the left
                    // join, and then the stored location is kept; longer texts are cut to 571
                    // characters.
                    String location = cursor.getString(indexLocation);
                    if (location != null) {
                        if (location.length() > 571) {
                            location = location.substring(0, 571);
                        }
                        values.put("Location", location);
                    }

                    // A pending newest message does not move the dates. Otherwise both take the
                    // larger of the two values, so they never go backwards. Example: LastMsgDate
                    // 500, DtLastVisibleMsg 450 and DtViewed 480 give 500 for both.
                    if (cursor.getInt(indexIsPending) == 0) {
                        values.put("DtLastVisibleMsg", Math.max(cursor.getLong(indexLastMsg), cursor.getLong(indexDtDisUpdate)));
                        values.put("DtViewed", Math.max(cursor.getLong(indexLastMsg), cursor.getLong(indexDtDisViewed)));
                    }

                    int rowDiscussionId = cursor.getInt(indexDiscussionId);
                    int providerId = cursor.getInt(indexProviderId);

                    // Each row is matched by both DiscussionId and ProviderId, so each provider's
                    // LnkDiscussion row receives values computed from its own visibility.
                    db.updateWithOnConflict("LnkDiscussion", values, "DiscussionId = " + rowDiscussionId + " AND ProviderId = " + providerId, null, SQLiteDatabase.CONFLICT_IGNORE);

                }
                while (cursor.moveToNext());

                db.setTransactionSuccessful();
                db.endTransaction();
            }
            cursor.close();
        }

    }

    /**
     * Returns one row for each LnkDiscussion entry of the discussion that has a newer message
     * visible to its provider. The row carries that newest message, the newest visible placemark
     * as Location, and the smart type. Each subquery groups by a single discussion, so it yields
     * at most one Id. Providers without a newer visible message get no row, because the join with
     * M is an inner join, and their LnkDiscussion rows stay as they are. The last condition drops
     * a newest message with a negative Id unless it is pending and was sent by that provider.
     */
    private static final String GET_DISCUSSIONS_FOR_UPDATE = "SELECT D.DiscussionId, D.ProviderId, " +
            "M.Text AS Title, M.IsPending AS IsPending, M1.Text AS Location, M.DtUpdated AS LastMsgDate, " +
            "D.DtLastVisibleMsg AS DtDiscussionUpdate, D.DtViewed AS DtDiscussionViewed, " +
            "CASE WHEN M.Type = " + MessageTypeEnum.SMART_MESSAGE.getValue() + " THEN SM.SmartType ELSE NULL END AS SmartType " +
            "FROM LnkDiscussion AS D " +
            "JOIN LnkClientProvider AS P ON D.ProviderId = P.ProviderId " +
            "JOIN Message AS M ON D.DiscussionId = M.DiscussionId AND M.DiscussionId == %1$d " +
            "AND M.Id IN " +
            "( SELECT ML.Id " +
            "FROM Message AS ML " +
            "WHERE ML.DiscussionId == %1$d " +
            "AND ML.DtUpdated > D.DtLastVisibleMsg " +
            "AND ( ML.IsPublic = 1 OR ML.Provider = D.ProviderId ) " +
            "AND ML.Visibility & P.Role != 0 " +
            "GROUP BY ML.DiscussionId " +
            "HAVING ML.DtUpdated = MAX( ML.DtUpdated ) AND ML.Id = MAX( ML.Id )) " +
            "LEFT OUTER JOIN Message AS M1 ON D.DiscussionId = M1.DiscussionId AND M1.DiscussionId == %1$d " +
            "AND M1.Id IN " +
            "( SELECT ML1.Id " +
            "FROM Message AS ML1 " +
            "WHERE ML1.Type = " + MessageTypeEnum.PLACEMARK.getValue() + " " +
            "AND ML1.DiscussionId == %1$d " +
            "AND ML1.DtUpdated > D.DtLastVisibleMsg " +
            "AND ( ML1.IsPublic = 1 OR ML1.Provider = D.ProviderId ) " +
            "AND ML1.Visibility & P.Role != 0 " +
            "GROUP BY ML1.DiscussionId " +
            "HAVING ML1.DtUpdated = MAX( ML1.DtUpdated ) AND ML1.Id = MAX( ML1.Id )) " +
            "LEFT OUTER JOIN SmartMessage AS SM ON M.Id = SM.Id " +
            "WHERE D.DiscussionId == %1$d " +
            "AND ( M.Id >= 0 OR (M.IsPending = 1 AND M.Provider=D.ProviderId))";
}
