/*
 * Keeps the client's links to providers in the LnkClientProvider table and reads them back joined
 * with the matching Provider rows, along with per-link data such as the last used filtering, a KPI
 * JSON string and the filter-adjusted flag. Each data method first checks
 * SQLiteDBHelper.isStorageAccessible(), then works while holding the shared
 * SQLiteDBHelper.DB_LOCK. It takes the database from the helper singleton and calls the helper's
 * close() before returning. Writes run inside a transaction. Reads turn each joined row into a
 * LinkedProvider through cursorToLinkedProvider and fill in its trade ids with
 * DBProviderController using the same open database.
 */
package com.mibetro.database.controllers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseBooleanArray;

import com.mibetro.database.SQLiteDBHelper;
import com.mibetro.database.db_scheme.DBProvider;
import com.mibetro.domain.model.client.ClientRoleEnum;
import com.mibetro.domain.model.filtering.Filtering;
import com.mibetro.domain.model.filtering.Utils;
import com.mibetro.domain.model.provider.ConnectionStatusEnum;
import com.mibetro.domain.model.provider.Kpi;
import com.mibetro.domain.model.provider.LinkedProvider;
import com.mibetro.domain.model.provider.ProviderLimInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DBClientProviderController {
	private final Context mContext;

	public DBClientProviderController(Context context) {
		// Only the application context is kept, so the controller holds no reference to the
		// caller's own context.
		mContext = context.getApplicationContext();
	}

	/**
	 * Inserts or updates given linked providers in database.
	 * Existing rows are updated first, then missing rows are inserted.
	 * 
	 * @param linkedProviders
	 *            to update or add
	 */
	public void insertOrUpdate(List<ProviderLimInfo> linkedProviders) {
		// A null list does nothing; it does not clear the table, unlike deleteRedundant with an
		// empty list.
		if (linkedProviders != null && SQLiteDBHelper.isStorageAccessible()) {
			synchronized (SQLiteDBHelper.DB_LOCK) {
				SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
				db.beginTransaction();
				try {
				// The update pass runs first so rows that already exist get fresh values;
				// updateImpl never writes DtInvited, so the original invite time survives.
				for (ProviderLimInfo provider : linkedProviders) {
					updateImpl(db, provider);
				}
				// The insert pass uses CONFLICT_IGNORE, so an insert that breaks a table
				// constraint is dropped instead of aborting the transaction; only rows the table
				// accepts as new are added, with their DtInvited.
				for (ProviderLimInfo provider : linkedProviders) {
					insertImpl(db, provider);
				}

				db.setTransactionSuccessful();
				} finally {
					// Because this runs in finally, an exception before setTransactionSuccessful
					// rolls back both passes, and the helper is still closed.
					db.endTransaction();
					SQLiteDBHelper.getInstance(mContext).close();
				}
			}
		}
	}

	/**
	 * Returns list of linked providers
	 * 
	 * @return list of linked providers
	 */
	public List<LinkedProvider> get() {
		if (SQLiteDBHelper.isStorageAccessible()) {
			synchronized (SQLiteDBHelper.DB_LOCK) {
				SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
				// The empty format argument adds no WHERE clause, so every link is read; the inner
				// JOIN leaves out links that have no Provider row.
				String query =
						String.format(
								"SELECT L.ProviderId,L.DtInvited,L.Role,L.IsInviteAccepted,L.HasUnreadMessages,L.IsHintDisposed,L.HasWoCruChats,L.IsWasAdjusted,L.LocalTimeZoneConversionEnabled,L.IsCruMemberCanDeleteFiles,P.DtUpdated,P.Name,P.Phone,P.City,P.Rating,P.RatingCount,P.isLandlord FROM LnkClientProvider AS L JOIN Provider AS P ON P.Id = L.ProviderId %s",
								"");
				Cursor cursor = db.rawQuery(query, null);
				// Stays null when the query returns no rows, so callers get null, not an empty
				// list, both for an empty table and for inaccessible storage.
				List<LinkedProvider> linkedProviders = null;
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						linkedProviders = new ArrayList<LinkedProvider>(cursor.getCount());
						DBProviderController dbProviderController = new DBProviderController(mContext);
						do {
							LinkedProvider provider = cursorToLinkedProvider(cursor);
							// Trade ids are loaded row by row on the same database while the lock
							// is still held, before the helper is closed below.
							provider.setTradeIds(dbProviderController.getTrades(db, provider.getId()));
							linkedProviders.add(provider);
						}
						while (cursor.moveToNext());
					}
					cursor.close();
					if (null != linkedProviders) {
						// Connected providers come before invited ones; inside each group the
						// order is ascending DtInvited, then name ignoring case. Example: A
						// connected with 200, B invited with 100, C connected with 100 sorts as C,
						// A, B.
						Collections.sort(linkedProviders,
								(lhs, rhs) -> {
									int result;
									if (lhs.getConnectionStatus() == ConnectionStatusEnum.CONNECTED &&
											rhs.getConnectionStatus() == ConnectionStatusEnum.CONNECTED) {
										result = Long.compare(lhs.getDtInvited(), rhs.getDtInvited());
										if (result == 0)
											result = lhs.getName().compareToIgnoreCase(rhs.getName());
									} else if (lhs.getConnectionStatus() == ConnectionStatusEnum.CONNECTED) {
										result = -1;
									}
									else if (rhs.getConnectionStatus() == ConnectionStatusEnum.CONNECTED) {
										result = 1;
									} else {
										result = Long.compare(lhs.getDtInvited(), rhs.getDtInvited());
										if (result == 0)
											result =
													lhs.getName().compareToIgnoreCase(rhs.getName());
									}
									return result;
								});
					}
				}
				// Runs after the cursor is closed and the list sorted; a null cursor skips
				// straight here and returns null.
				SQLiteDBHelper.getInstance(mContext).close();
				return linkedProviders;
			}
		} else {
			return null;
		}
	}

	/**
	 * Returns linked provider with specified {@code id}
	 * 
	 * @return linked provider with specified {@code id}
	 */
	public LinkedProvider get(int id) {
		if (SQLiteDBHelper.isStorageAccessible()) {
			synchronized (SQLiteDBHelper.DB_LOCK) {
				SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
				// The int id is concatenated into the clause, e.g. 7 gives "WHERE L.ProviderId =
				// 7"; only the first returned row is used.
				String query =
						String.format(
								"SELECT L.ProviderId,L.DtInvited,L.Role,L.IsInviteAccepted,L.HasUnreadMessages,L.IsHintDisposed,L.HasWoCruChats,L.IsWasAdjusted,L.LocalTimeZoneConversionEnabled,L.IsCruMemberCanDeleteFiles,P.DtUpdated,P.Name,P.Phone,P.City,P.Rating,P.RatingCount,P.isLandlord FROM LnkClientProvider AS L JOIN Provider AS P ON P.Id = L.ProviderId %s",
								"WHERE L.ProviderId = " + id);
				Cursor cursor = db.rawQuery(query, null);
				LinkedProvider linkedProvider = null;
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						linkedProvider = cursorToLinkedProvider(cursor);
						DBProviderController dbProviderController = new DBProviderController(mContext);
						// Trades are looked up by the requested id, which equals the row's
						// ProviderId because of the WHERE clause.
						linkedProvider.setTradeIds(dbProviderController.getTrades(db, id));
					}
					cursor.close();
				}
				SQLiteDBHelper.getInstance(mContext).close();
				return linkedProvider;
			}
		} else {
			return null;
		}
	}

	public int getCount() {
		if (SQLiteDBHelper.isStorageAccessible()) {
			synchronized (SQLiteDBHelper.DB_LOCK) {
				SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
				// Counts rows of the same join used by get(), so links without a Provider row are
				// left out and the count matches the size of that list.
				String query =
						String.format(
								"SELECT COUNT(*) FROM LnkClientProvider AS L JOIN Provider AS P ON P.Id = L.ProviderId %s", "");
				Cursor cursor = db.rawQuery(query, null);
				int count = 0;
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						count = cursor.getInt(0);
					}
					cursor.close();
				}
				SQLiteDBHelper.getInstance(mContext).close();
				return count;
			}
		} else {
			return 0;
		}
	}

	/**
	 * Returns an empty map, never null, when storage is inaccessible or there are no links.
	 */
	public SparseBooleanArray getLocalTzConversionEnabledMap() {
		SparseBooleanArray providersMap = new SparseBooleanArray();
		if (SQLiteDBHelper.isStorageAccessible()) {
			synchronized (SQLiteDBHelper.DB_LOCK) {
				SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
				// Reads only the link table with no join, so unlike get() it also includes links
				// whose Provider row is missing.
				final String query =
						"SELECT L.ProviderId AS ProviderId,L.LocalTimeZoneConversionEnabled AS IsConversionEnabled FROM LnkClientProvider AS L";
				Cursor cursor = db.rawQuery(query, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						int providerCr = cursor.getColumnIndex("ProviderId");
						int isConversionCr = cursor.getColumnIndex("IsConversionEnabled");
						do {
							int providerId = cursor.getInt(providerCr);
							// Only a stored 1 counts as enabled; 0, NULL or any other number reads
							// as false.
							boolean isConversionEnabled = cursor.getInt(isConversionCr) == 1;
							// SparseBooleanArray.append is quickest when keys arrive in ascending
							// order and otherwise behaves like put.
							providersMap.append(providerId, isConversionEnabled);
						} while (cursor.moveToNext());
					}
					cursor.close();
				}
				SQLiteDBHelper.getInstance(mContext).close();
			}
		}
		return providersMap;
	}

	/**
	 * Sets new value for 'wasFilterAdjusted' flag
	 * 
	 * @param providerId
	 *            linked provider id
	 * @param value
	 *            flag value
	 */
	public void setFilterWasAdjusted(int providerId, boolean value) {
		if (SQLiteDBHelper.isStorageAccessible()) {
			synchronized (SQLiteDBHelper.DB_LOCK) {
				SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
				db.beginTransaction();
				ContentValues values = new ContentValues();
				// Stored as 1 or 0 because cursorToLinkedProvider treats only 1 as true.
				values.put("IsWasAdjusted", value ? 1 : 0);
				// Only changes an existing link row; no row is created for a provider that is not
				// linked.
				db.update("LnkClientProvider", values, "ProviderId=" + providerId, null);
				db.setTransactionSuccessful();
				db.endTransaction();
				SQLiteDBHelper.getInstance(mContext).close();
			}
		}
	}

	/**
	 * Returns last saved filtering
	 * 
	 * @param providerId
	 *            linked provider id
	 * @return saved filtering.
	 */
	public Filtering getFiltering(int providerId) {
		if (SQLiteDBHelper.isStorageAccessible()) {
			synchronized (SQLiteDBHelper.DB_LOCK) {
				SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
				String query =
						String.format("SELECT L.LastFilterUsed FROM LnkClientProvider AS L WHERE L.ProviderId = %s",
								providerId + "");
				Cursor cursor = db.rawQuery(query, null);
				Filtering filtering = null;
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						// A failure while reading or decoding the blob is printed and swallowed,
						// so the caller gets an empty Filtering instead of an exception.
						try {
							int filterCr = cursor.getColumnIndex("LastFilterUsed");
							byte[] filterBytes = cursor.getBlob(filterCr);
							filtering = Utils.FilteringFromByteArray(filterBytes);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					cursor.close();
				}
				SQLiteDBHelper.getInstance(mContext).close();
				// fall back to an empty filtering when nothing was saved
				return filtering != null ? filtering : new Filtering();
			}
		} else {
			return new Filtering();
		}
	}

	/**
	 * Update last saved filtering
	 * 
	 * @param providerId
	 *            linked provider id
	 * @param filtering
	 *            last used filtering
	 */
	public void updateFiltering(int providerId, Filtering filtering) {
		if (!SQLiteDBHelper.isStorageAccessible())
			return;
		// Serialization happens before the lock is taken; if it yields null, nothing is written
		// and the old stored filtering stays.
		byte[] filteringBytes = Utils.FilteringToByteArray(filtering);
		if (filteringBytes == null)
			return;

		synchronized (SQLiteDBHelper.DB_LOCK) {
			SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("LastFilterUsed", filteringBytes);
			// Updates only an existing link row and creates none.
			db.update("LnkClientProvider", values, "ProviderId=" + providerId, null);
			db.setTransactionSuccessful();
			db.endTransaction();
			SQLiteDBHelper.getInstance(mContext).close();
		}
	}

	public Kpi getKpi(int providerId) {
		if (!SQLiteDBHelper.isStorageAccessible())
			return null;
		synchronized (SQLiteDBHelper.DB_LOCK) {
			SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
			String[] columns = new String[] { "Kpi" };
			// Unlike the other lookups, the id is passed as a bound ? parameter rather than
			// concatenated into the clause.
			String query = "ProviderId = ?";
			String[] queryParams = new String[] { Integer.toString(providerId) };

			// Returns null when storage is inaccessible, no row matches or parsing the JSON
			// throws, since that exception is printed and swallowed.
			final Cursor cursor = db.query("LnkClientProvider", columns, query, queryParams, null, null, null);
			Kpi kpi = null;
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					try {
						int kpiCr = cursor.getColumnIndex("Kpi");
						String value = cursor.getString(kpiCr);
						kpi = Kpi.fromJson(value);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				cursor.close();
			}
			SQLiteDBHelper.getInstance(mContext).close();
			return kpi;
		}
	}

	public void updateKPI(int providerId, Kpi kpi) {
		// A null kpi is ignored, so a stored KPI cannot be cleared through this method.
		if (!SQLiteDBHelper.isStorageAccessible() || kpi == null) {
			return;
		}

		synchronized (SQLiteDBHelper.DB_LOCK) {
			SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
			db.beginTransaction();
			ContentValues values = new ContentValues();
			// Stored as a JSON string, which getKpi parses back with Kpi.fromJson.
			values.put("Kpi", kpi.toJsonString());
			db.update("LnkClientProvider", values, "ProviderId=" + providerId, null);
			db.setTransactionSuccessful();
			db.endTransaction();
			SQLiteDBHelper.getInstance(mContext).close();
		}
	}

	public void deleteRedundant(List<ProviderLimInfo> actualLinkedProviders) {
		if (actualLinkedProviders != null && SQLiteDBHelper.isStorageAccessible()) {
			// an empty list means that no linked providers remain
			if (actualLinkedProviders.isEmpty()) {
				delete();
			} else {
				synchronized (SQLiteDBHelper.DB_LOCK) {
					SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
					// Builds "3,5,9," for ids 3, 5 and 9; the last comma is cut below, giving "NOT
					// IN (3,5,9)". The list is non-empty here, so the substring is valid.
					StringBuilder providerIds = new StringBuilder();
					for (ProviderLimInfo provider : actualLinkedProviders) {
						providerIds.append(provider.getId()).append(",");
					}
					db.beginTransaction();
					db.execSQL(String.format("DELETE FROM LnkClientProvider WHERE ProviderId NOT IN (%s)",
							providerIds.substring(0, providerIds.length() - 1)));
					// Runs inside the same transaction, so it is committed together with the
					// delete.
					com.mibetro.database.Utils.cleanUnusedData(db);
					db.setTransactionSuccessful();
					db.endTransaction();
					SQLiteDBHelper.getInstance(mContext).close();
				}

			}
		}
	}

	public void delete() {
		if (SQLiteDBHelper.isStorageAccessible()) {
			synchronized (SQLiteDBHelper.DB_LOCK) {
				SQLiteDatabase db = SQLiteDBHelper.getInstance(mContext).getDatabase();
				db.beginTransaction();
				// A null where clause deletes every link row.
				db.delete("LnkClientProvider", null, null);
				com.mibetro.database.Utils.cleanUnusedData(db);
				db.setTransactionSuccessful();
				db.endTransaction();
				SQLiteDBHelper.getInstance(mContext).close();
			}

		}
	}

	private void insertImpl(SQLiteDatabase db, ProviderLimInfo linkedProvider) {
		ContentValues insertValues = new ContentValues();
		insertValues.put("ProviderId", linkedProvider.getId());
		// Role is stored as its integer value and read back with ClientRoleEnum.valueOf(int) in
		// cursorToLinkedProvider.
		insertValues.put("Role", linkedProvider.getRole().getValue());
		insertValues.put("IsInviteAccepted", linkedProvider.isInvitationAccepted() ? 1 : 0);
		insertValues.put("DtInvited", linkedProvider.getDtInvited());
		insertValues.put("HasUnreadMessages", linkedProvider.hasUnreadMessages());
		insertValues.put("HasWoCruChats", linkedProvider.hasWoCruChats() ? 1 : 0);
		insertValues.put("LocalTimeZoneConversionEnabled", linkedProvider.isLocalTimeZoneConversionEnabled() ? 1 : 0);
		insertValues.put("IsCruMemberCanDeleteFiles", linkedProvider.isCruMemberCanDeleteFiles() ? 1 : 0);
		// IsWasAdjusted, IsHintDisposed, LastFilterUsed and Kpi are not put, so new rows take the
		// table's defaults for them.
		db.insertWithOnConflict("LnkClientProvider", null, insertValues, SQLiteDatabase.CONFLICT_IGNORE);
	}

	private void updateImpl(SQLiteDatabase db, ProviderLimInfo linkedProvider) {
		ContentValues updateValues = new ContentValues();
		updateValues.put("Role", linkedProvider.getRole().getValue());
		updateValues.put("IsInviteAccepted", linkedProvider.isInvitationAccepted() ? 1 : 0);
		updateValues.put("HasUnreadMessages", linkedProvider.hasUnreadMessages() ? 1 : 0);
		// do not update dtInvited
		updateValues.put("HasWoCruChats", linkedProvider.hasWoCruChats() ? 1 : 0);
		updateValues.put("LocalTimeZoneConversionEnabled", linkedProvider.isLocalTimeZoneConversionEnabled() ? 1 : 0);
		updateValues.put("IsCruMemberCanDeleteFiles", linkedProvider.isCruMemberCanDeleteFiles() ? 1 : 0);
		// Only the columns put above change; IsWasAdjusted, IsHintDisposed, LastFilterUsed and Kpi
		// keep their stored values on refresh.
		db.updateWithOnConflict("LnkClientProvider",
				updateValues, "ProviderId = " + linkedProvider.getId(),
				null, SQLiteDatabase.CONFLICT_IGNORE);
	}

	/**
	 * Column indexes are looked up by name, so both SELECTs above work as long as they return
	 * these column names.
	 */
	private LinkedProvider cursorToLinkedProvider(Cursor cursor) {
		// LinkedProviders - some columns
		int providerId = cursor.getColumnIndex("ProviderId");
		int roleCr = cursor.getColumnIndex("Role");
		int isInviteAcceptedCr = cursor.getColumnIndex("IsInviteAccepted");
		int dtInvitedCr = cursor.getColumnIndex("DtInvited");
		int hasUnreadMessagesCr = cursor.getColumnIndex("HasUnreadMessages");
		int hasWoCruChats = cursor.getColumnIndex("HasWoCruChats");
		int wasFilterAdjustedCr = cursor.getColumnIndex("IsWasAdjusted");
		int isHintDisposedCr = cursor.getColumnIndex("IsHintDisposed");
		int isConversionEnabledCr = cursor.getColumnIndex("LocalTimeZoneConversionEnabled");
		int isCruMemberCanDeleteFilesCr = cursor.getColumnIndex("IsCruMemberCanDeleteFiles");
		// Provider Table
		int dtUpdatedCr = cursor.getColumnIndex("DtUpdated");
		int nameCr = cursor.getColumnIndex("Name");
		int phoneCr = cursor.getColumnIndex("Phone");
		int cityCr = cursor.getColumnIndex("City");
		int ratingCr = cursor.getColumnIndex("Rating");
		int ratingCountCr = cursor.getColumnIndex("RatingCount");

		int id = cursor.getInt(providerId);
		long dtUpdated = cursor.getLong(dtUpdatedCr);
		String name = cursor.getString(nameCr);
		String phone = cursor.getString(phoneCr);
		String city = cursor.getString(cityCr);
		int rating = cursor.getInt(ratingCr);
		int ratingCount = cursor.getInt(ratingCountCr);
		// Linked provider
		ConnectionStatusEnum connectionStatus =
				cursor.getInt(isInviteAcceptedCr) == 1 ?
						ConnectionStatusEnum.CONNECTED : ConnectionStatusEnum.INVITED;
		ClientRoleEnum role = ClientRoleEnum.valueOf(cursor.getInt(roleCr));
		long dtInvited = cursor.getLong(dtInvitedCr);
		boolean hasUnreadMessages = cursor.getInt(hasUnreadMessagesCr) == 1;
		boolean isHintDisposed = cursor.getInt(isHintDisposedCr) == 1;
		boolean hasWoCruChatsFlag = cursor.getInt(hasWoCruChats) == 1;
		boolean isWasFilterAdjusted = cursor.getInt(wasFilterAdjustedCr) == 1;
		boolean isConversionEnabled = cursor.getInt(isConversionEnabledCr) == 1;
		boolean isAllowedDeleteWOs = cursor.getInt(isCruMemberCanDeleteFilesCr) == 1;

		// DBProvider reads the landlord flag from this same cursor positioned on the current row.
		boolean isLandlord = DBProvider.isLandlord(cursor);
		// Trade ids are passed as null here; get() and get(int) set them right after with
		// setTradeIds.
		return new LinkedProvider(id, dtUpdated, name, phone, city, rating, ratingCount,
				null, connectionStatus, role, dtInvited, hasUnreadMessages, isHintDisposed,
				hasWoCruChatsFlag, isWasFilterAdjusted, isConversionEnabled, isAllowedDeleteWOs,
				isLandlord);
	}

}
