/*
 * Stores and reads a client provider's partners in local SQLite. The Partner table links a client
 * provider id to either a provider (ProviderId) or an invite (InviteId). The InvitedPartner table
 * holds contact details keyed by invite id. The two insertOrUpdate overloads fill these tables,
 * getInvitedPartner and get join them back into ICompany objects, getMissingInvitedPartnerIds
 * finds invite links whose details are not stored, and delete clears a client's links. Every
 * method first checks SQLiteDBHelper.isStorageAccessible, then works inside SQLiteDBHelper.DB_LOCK
 * and closes the shared helper before leaving the lock, so calls from different threads run one at
 * a time.
 */
package com.mibetro.database.controllers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mibetro.database.SQLiteDBHelper;
import com.mibetro.database.db_scheme.DBProvider;
import com.mibetro.domain.model.partner.InvitedPartner;
import com.mibetro.domain.model.partner.Partner;
import com.mibetro.domain.model.partner.PartnerIdInfo;
import com.mibetro.domain.model.partner.PartnerInviteInfo;
import com.mibetro.domain.model.provider.ConnectionStatusEnum;
import com.mibetro.domain.model.provider.ICompany;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DBPartnerContactController
{
    /**
     * The application context is kept instead of the caller's context, so this controller does not
     * retain a shorter-lived context such as an activity; it is only used to reach the
     * SQLiteDBHelper singleton.
     */
    private final Context mContext;

    public DBPartnerContactController(Context context)
    {
        mContext = context.getApplicationContext();
    }

    /**
     * Writes one Partner row per entry, all linked to clientProviderId. replace means a row that
     * clashes with an existing unique or primary key replaces that row instead of failing. A null
     * or empty list, or inaccessible storage, makes the call a no-op. All rows go through one
     * transaction and are committed together once setTransactionSuccessful is reached.
     */
    public void insertOrUpdate(List<PartnerIdInfo> partners, int clientProviderId)
    {
        if(partners == null || partners.isEmpty() || !SQLiteDBHelper.isStorageAccessible())
            return;
        synchronized (SQLiteDBHelper.DB_LOCK)
        {
            SQLiteDatabase database = SQLiteDBHelper.getInstance(mContext).getDatabase();
            database.beginTransaction();
            for (PartnerIdInfo partner : partners)
            {
                ContentValues values = new ContentValues();
                values.put("LnkClientProviderId", clientProviderId);
                values.put("ProviderId", partner.getProviderId());
                values.put("InviteId", partner.getInviteId());
                values.put("DtInvited", partner.getDtInvited());
                database.replace("Partner", null, values);
            }
            database.setTransactionSuccessful();
            database.endTransaction();
            // The close happens while DB_LOCK is still held, so no other method of this class can
            // be in the middle of a query when the helper closes.
            SQLiteDBHelper.getInstance(mContext).close();
        }
    }

    /**
     * Stores invite contact details, one InvitedPartner row per entry keyed by invite id, with
     * replace overwriting a clashing row. These are the rows that the second query in get joins
     * against, and whose absence getMissingInvitedPartnerIds reports. The no-op cases and the
     * single transaction match the other overload.
     */
    public void insertOrUpdate(List<PartnerInviteInfo> partners)
    {
        if(partners == null || partners.isEmpty() || !SQLiteDBHelper.isStorageAccessible())
            return;
        synchronized (SQLiteDBHelper.DB_LOCK)
        {
            SQLiteDatabase database = SQLiteDBHelper.getInstance(mContext).getDatabase();
            database.beginTransaction();
            for (PartnerInviteInfo partner : partners)
            {
                ContentValues values = new ContentValues();
                values.put("InviteId", partner.getInviteId());
                values.put("Name", partner.getName());
                values.put("Phone", partner.getPhone());
                values.put("Email", partner.getEmail());
                database.replace("InvitedPartner", null, values);
            }
            database.setTransactionSuccessful();
            database.endTransaction();
            SQLiteDBHelper.getInstance(mContext).close();
        }
    }

    /**
     * Looks up one provider linked to clientProviderId by provider id and reads only the first
     * row. Returns null when storage is inaccessible or no row matches. Because of the inner join,
     * a Partner row with no matching Provider row is never found here.
     */
    public ICompany getInvitedPartner(int clientProviderId, int partnerId){
        Partner partner = null;
        if(SQLiteDBHelper.isStorageAccessible())
        {
            synchronized (SQLiteDBHelper.DB_LOCK)
            {
                SQLiteDatabase database = SQLiteDBHelper.getInstance(mContext).getDatabase();

                // Locale.US makes %d write plain ASCII digits whatever the device locale is, so
                // the SQL stays valid.
                String sqlRequest = String.format(Locale.US,
                        "SELECT  PC.DtInvited, PC.InviteId, PC.DtInvited, P.Id, P.DtUpdated, P.Name, P.Phone, P.City, P.Rating, P.RatingCount, P.isLandlord FROM Partner AS PC JOIN Provider AS P ON PC.ProviderId = P.Id WHERE PC.LnkClientProviderId = %d AND P.Id = %d"
                        , clientProviderId, partnerId);

                Cursor c = database.rawQuery(sqlRequest, null);
                if (c != null)
                {
                    if (c.moveToFirst())
                    {
                        int idxId = c.getColumnIndex("Id");
                        int idxInviteId = c.getColumnIndex("InviteId");
                        int idxDtInvited = c.getColumnIndex("DtInvited");
                        int idxDtUpdated = c.getColumnIndex("DtUpdated");
                        int idxName = c.getColumnIndex("Name");
                        int idxPhone = c.getColumnIndex("Phone");
                        int idxCity = c.getColumnIndex("City");
                        int idxRating = c.getColumnIndex("Rating");
                        int idxRatingCount = c.getColumnIndex("RatingCount");

                        DBProviderController providerController = new DBProviderController(mContext);

                        String name = c.getString(idxName);
                        // A missing provider name is passed to Partner as an empty string.
                        if (name == null)
                        {
                            name = "";
                        }

                        // An empty InviteId gives CONNECTED and any other value gives INVITED; for
                        // example "" gives CONNECTED and "abc" gives INVITED. After the rating
                        // count come null, the status, the invite time and the landlord flag,
                        // which DBProvider.isLandlord reads from the current cursor row.
                        partner = new Partner(c.getInt(idxId), c.getLong(idxDtUpdated), name
                                , c.getString(idxPhone)
                                , c.getString(idxCity)
                                , c.getInt(idxRating)
                                , c.getInt(idxRatingCount)
                                , null
                                , c.getString(idxInviteId).isEmpty()? ConnectionStatusEnum.CONNECTED: ConnectionStatusEnum.INVITED
                                , c.getLong(idxDtInvited)
                                , DBProvider.isLandlord(c));
                        // Trades are loaded through DBProviderController using the database that
                        // is already open, while this lock is still held.
                        partner.setTradeIds(providerController.getTrades(database, partner.getId()));
                    }
                    c.close();
                }
                SQLiteDBHelper.getInstance(mContext).close();
            }
        }

        return partner;
    }

    /**
     * Returns partners of clientProviderId whose name contains contactFilter, ignoring case: first
     * the linked providers, then invites that have contact details and ProviderId 0. The result is
     * null when storage is inaccessible or both queries return no rows. If rows exist but none
     * pass the filter, the result is an empty list. An empty filter matches every name.
     */
    public List<ICompany> get(int clientProviderId, String contactFilter)
    {
        List<ICompany> partners = null;
        if(SQLiteDBHelper.isStorageAccessible())
        {
            synchronized (SQLiteDBHelper.DB_LOCK)
            {
                // Names are lowercased the same way below, so for example the filter "AN" becomes
                // "an" and matches "Joanna".
                contactFilter = contactFilter.toLowerCase();//make it case insensitive

                SQLiteDatabase database = SQLiteDBHelper.getInstance(mContext).getDatabase();

                String sqlRequest = String.format(Locale.US,
                        "SELECT  PC.DtInvited, PC.InviteId, PC.DtInvited, P.Id, P.DtUpdated, P.Name, P.Phone, P.City, P.Rating, P.RatingCount, P.isLandlord FROM Partner AS PC JOIN Provider AS P ON PC.ProviderId = P.Id WHERE PC.LnkClientProviderId = %d"
                        , clientProviderId);

                Cursor c = database.rawQuery(sqlRequest, null);
                if (c != null)
                {
                    if (c.moveToFirst())
                    {
                        partners = new ArrayList<>(c.getCount());
                        int idxId = c.getColumnIndex("Id");
                        int idxInviteId = c.getColumnIndex("InviteId");
                        int idxDtInvited = c.getColumnIndex("DtInvited");
                        int idxDtUpdated = c.getColumnIndex("DtUpdated");
                        int idxName = c.getColumnIndex("Name");
                        int idxPhone = c.getColumnIndex("Phone");
                        int idxCity = c.getColumnIndex("City");
                        int idxRating = c.getColumnIndex("Rating");
                        int idxRatingCount = c.getColumnIndex("RatingCount");

                        DBProviderController providerController = new DBProviderController(mContext);

                        do
                        {
                            String name = c.getString(idxName);
                            if (name == null)
                            {
                                name = "";
                            }
                            // A null name has already become "", so such a row passes only an
                            // empty filter.
                            if (name.toLowerCase().contains(contactFilter))
                            {
                                // The connection status follows the same InviteId rule as in
                                // getInvitedPartner.
                                Partner partner = new Partner(c.getInt(idxId),
                                        c.getLong(idxDtUpdated),
                                        c.getString(idxName),
                                        c.getString(idxPhone),
                                        c.getString(idxCity),
                                        c.getInt(idxRating),
                                        c.getInt(idxRatingCount),
                                        null,
                                        c.getString(idxInviteId).isEmpty()? ConnectionStatusEnum.CONNECTED: ConnectionStatusEnum.INVITED,
                                        c.getLong(idxDtInvited),
                                        DBProvider.isLandlord(c));

                                partner.setTradeIds(providerController.getTrades(database, partner.getId()));
                                partners.add(partner);
                            }
                        }
                        while (c.moveToNext());
                    }
                    c.close();
                }

                // The second query joins ProviderId 0 links to InvitedPartner by invite id. A link
                // whose details were never stored drops out of the inner join;
                // getMissingInvitedPartnerIds lists such ids.
                sqlRequest = String.format(Locale.US,
                        "SELECT  PC.DtInvited, PC.InviteId, P.Name, P.Phone, P.Email FROM Partner AS PC JOIN InvitedPartner AS P ON PC.InviteId = P.InviteId WHERE PC.LnkClientProviderId = %d AND PC.ProviderId = 0"
                        , clientProviderId);

                c = database.rawQuery(sqlRequest, null);
                if (c != null)
                {
                    if (c.moveToFirst())
                    {
                        // The list is created here only if the provider query returned no rows, so
                        // both queries add to one list with providers first.
                        if (partners == null)
                        {
                            partners = new ArrayList<>(c.getCount());
                        }
                        int idxInviteId = c.getColumnIndex("InviteId");
                        int idxDtInvited = c.getColumnIndex("DtInvited");
                        int idxName = c.getColumnIndex("Name");
                        int idxPhone = c.getColumnIndex("Phone");
                        int idxEmail = c.getColumnIndex("Email");

                        do
                        {
                            String name = c.getString(idxName);
                            if (name == null)
                            {
                                name = "";
                            }
                            if (name.toLowerCase().contains(contactFilter))
                            {
                                InvitedPartner partner = new InvitedPartner(
                                        c.getString(idxInviteId)
                                        , c.getLong(idxDtInvited)
                                        , c.getString(idxName)
                                        , c.getString(idxPhone)
                                        , c.getString(idxEmail)
                                );
                                partners.add(partner);
                            }
                        } while (c.moveToNext());
                    }
                    c.close();
                }

                SQLiteDBHelper.getInstance(mContext).close();
            }
        }

        return partners;
    }

    /**
     * Returns the invite ids of clientProviderId's links that have a non-empty InviteId,
     * ProviderId 0 and no InvitedPartner row. Returns null, not an empty list, when storage is
     * inaccessible or no id is missing.
     */
    public List<String> getMissingInvitedPartnerIds(int clientProviderId)
    {
        List<String> missingInviteIds = null;
        if(SQLiteDBHelper.isStorageAccessible())
        {
            synchronized (SQLiteDBHelper.DB_LOCK)
            {
                SQLiteDatabase database = SQLiteDBHelper.getInstance(mContext).getDatabase();

                String sqlRequest = String.format(Locale.US,
                        "SELECT PC.InviteId FROM Partner AS PC WHERE PC.InviteId != '' AND PC.ProviderId = 0 AND PC.LnkClientProviderId = %d " +
                                "AND NOT EXISTS (" +
                                " SELECT 1 FROM InvitedPartner AS IP WHERE IP.InviteId = PC.InviteId" +
                                " )"
                        , clientProviderId);

                Cursor c = database.rawQuery(sqlRequest, null);
                if (c != null)
                {
                    if (c.moveToFirst())
                    {
                        missingInviteIds = new ArrayList<String>(c.getCount());
                        do
                        {
                            // Column 0 is the only selected column, PC.InviteId.
                            missingInviteIds.add(c.getString(0));
                        }
                        while (c.moveToNext());
                    }
                    c.close();
                }
                SQLiteDBHelper.getInstance(mContext).close();
            }
        }

        return missingInviteIds;
    }

    /**
     * Removes every Partner link of clientProviderId in one transaction; InvitedPartner rows are
     * not touched.
     */
    public void delete(int clientProviderId)
    {
        if(SQLiteDBHelper.isStorageAccessible())
        {
            synchronized (SQLiteDBHelper.DB_LOCK)
            {
                SQLiteDatabase database = SQLiteDBHelper.getInstance(mContext).getDatabase();
                database.beginTransaction();
                database.delete("Partner", "LnkClientProviderId = " + clientProviderId, null);
                database.setTransactionSuccessful();
                database.endTransaction();
                SQLiteDBHelper.getInstance(mContext).close();
            }
        }
    }
}
