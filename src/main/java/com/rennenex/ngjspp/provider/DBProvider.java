/*
 * Exposes eleven SQLite tables of the app to other components through Android's content-URI
 * interface. A shared UriMatcher turns each incoming URI into an integer code, and every operation
 * switches on that code to pick the table and to decide whether the call covers the whole table or
 * one row named by the trailing numeric segment. Row-level calls build an "_id=" clause and
 * combine it with any caller selection, and unknown URIs throw IllegalArgumentException. Writes go
 * through the helper's writable database and then notify the content resolver, while queries
 * attach the request URI to the returned cursor so observers can refresh. onCreate must have set
 * up the helper before any other call runs.
 */
package com.rennenex.ngjspp.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

public class DBProvider extends ContentProvider {
	
	/**
	 * Built once in the static block when the class loads and shared by every instance; match
	 * returns NO_MATCH (-1) for any URI not registered below, which lands in each switch's default
	 * branch.
	 */
	public static final UriMatcher uriMatcher;
	
	// Odd codes match a whole table, even codes a single row by _id
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		
		// The authority string must match the one callers put in their URIs, or every call falls
		// through to the default branch and throws.
		uriMatcher.addURI("com.rennenex.ngjspp.DBProvider", "user", 1);
		// The "#" wildcard only matches a run of digits, so a path like "user/abc" does not match
		// code 2 and the id later read from segment 1 is always numeric.
		uriMatcher.addURI("com.rennenex.ngjspp.DBProvider", "user/#", 2);
		
		uriMatcher.addURI("com.rennenex.ngjspp.DBProvider", "setting", 3);
		uriMatcher.addURI("com.rennenex.ngjspp.DBProvider", "setting/#", 4);
		
		uriMatcher.addURI("com.rennenex.ngjspp.DBProvider", "cmdcache", 5);
		uriMatcher.addURI("com.rennenex.ngjspp.DBProvider", "cmdcache/#", 6);
		
		uriMatcher.addURI("com.rennenex.ngjspp.DBProvider", "imgcache", 7);
		uriMatcher.addURI("com.rennenex.ngjspp.DBProvider", "imgcache/#", 8);
		
		// Codes jump from 8 to 13 here; each switch below lists exactly these codes, so a new
		// table needs a matching case added in delete, getType, insert, query and update.
		uriMatcher.addURI("com.rennenex.ngjspp.DBProvider", "download", 13);
		uriMatcher.addURI("com.rennenex.ngjspp.DBProvider", "download/#", 14);
		
		uriMatcher.addURI("com.rennenex.ngjspp.DBProvider", "pushmsg", 15);
		uriMatcher.addURI("com.rennenex.ngjspp.DBProvider", "pushmsg/#", 16);
		
		uriMatcher.addURI("com.rennenex.ngjspp.DBProvider", "keyinfo", 17);
		uriMatcher.addURI("com.rennenex.ngjspp.DBProvider", "keyinfo/#", 18);
		
		uriMatcher.addURI("com.rennenex.ngjspp.DBProvider", "subinfo", 19);
		uriMatcher.addURI("com.rennenex.ngjspp.DBProvider", "subinfo/#", 20);
		
		uriMatcher.addURI("com.rennenex.ngjspp.DBProvider", "opentime", 21);
		uriMatcher.addURI("com.rennenex.ngjspp.DBProvider", "opentime/#", 22);
		
		uriMatcher.addURI("com.rennenex.ngjspp.DBProvider", "sortinfo", 23);
		uriMatcher.addURI("com.rennenex.ngjspp.DBProvider", "sortinfo/#", 24);
		
		uriMatcher.addURI("com.rennenex.ngjspp.DBProvider", "lockinfo", 25);
		uriMatcher.addURI("com.rennenex.ngjspp.DBProvider", "lockinfo/#", 26);
	}
	
	/**
	 * Set in onCreate and used by every other method to reach the database; nothing else assigns
	 * it.
	 */
	private DatabaseSchema dbHelper;
	
	/**
	 * Returns the number of rows removed. For a table code the caller's selection is passed
	 * through unchanged, so a null selection removes every row in that table; for a row code the
	 * _id test is always applied first.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = 0;
		
		switch (uriMatcher.match(uri)) {
			case 1:
				count = db.delete("user", selection, selectionArgs);
				break;
			case 2:
			{
				String id = uri.getPathSegments().get(1);
				// With id "5" and selection "loginid=?" the where clause becomes "_id=5 AND
				// (loginid=?)"; the parentheses keep an OR inside the caller's selection from
				// escaping the _id test. selectionArgs bind only to the placeholders in the
				// caller's part.
				count = db.delete(
						"user",
						"_id=" + id + (!TextUtils.isEmpty(selection) ? " AND ("+ selection + ")" : ""),
						selectionArgs);
				break;
			}
			case 3:
				count = db.delete("setting", selection, selectionArgs);
				break;
			case 4:
			{
				String id = uri.getPathSegments().get(1);
				count = db.delete(
						"setting",
						"_id=" + id + (!TextUtils.isEmpty(selection) ? " AND ("+ selection + ")" : ""),
						selectionArgs);
				break;
			}
			case 5:
				count = db.delete("cmdcache", selection, selectionArgs);
				break;
			case 6:
			{
				String id = uri.getPathSegments().get(1);
				count = db.delete(
						"cmdcache",
						"_id=" + id + (!TextUtils.isEmpty(selection) ? " AND ("+ selection + ")" : ""),
						selectionArgs);
				break;
			}
			case 7:
				count = db.delete("imgcache", selection, selectionArgs);
				break;
			case 8:
			{
				String id = uri.getPathSegments().get(1);
				count = db.delete(
						"imgcache",
						"_id=" + id + (!TextUtils.isEmpty(selection) ? " AND ("+ selection + ")" : ""),
						selectionArgs);
				break;
			}
			case 13:
				count = db.delete("download", selection, selectionArgs);
				break;
			case 14:
			{
				String id = uri.getPathSegments().get(1);
				count = db.delete(
						"download",
						"_id=" + id + (!TextUtils.isEmpty(selection) ? " AND ("+ selection + ")" : ""),
						selectionArgs);
				break;
			}
			case 15:
				count = db.delete("pushmsg", selection, selectionArgs);
				break;
			case 16:
			{
				String id = uri.getPathSegments().get(1);
				count = db.delete(
						"pushmsg",
						"_id=" + id + (!TextUtils.isEmpty(selection) ? " AND ("+ selection + ")" : ""),
						selectionArgs);
				break;
			}
			case 17:
				count = db.delete("keyinfo", selection, selectionArgs);
				break;
			case 18:
			{
				String id = uri.getPathSegments().get(1);
				count = db.delete(
						"keyinfo",
						"_id=" + id + (!TextUtils.isEmpty(selection) ? " AND ("+ selection + ")" : ""),
						selectionArgs);
				break;
			}
			case 19:
				count = db.delete("subinfo", selection, selectionArgs);
				break;
			case 20:
			{
				String id = uri.getPathSegments().get(1);
				count = db.delete(
						"subinfo",
						"_id=" + id + (!TextUtils.isEmpty(selection) ? " AND ("+ selection + ")" : ""),
						selectionArgs);
				break;
			}
			case 21:
				count = db.delete("opentime", selection, selectionArgs);
				break;
			case 22:
			{
				String id = uri.getPathSegments().get(1);
				count = db.delete(
						"opentime",
						"_id=" + id + (!TextUtils.isEmpty(selection) ? " AND ("+ selection + ")" : ""),
						selectionArgs);
				break;
			}
			case 23:
				count = db.delete("sortinfo", selection, selectionArgs);
				break;
			case 24:
			{
				String id = uri.getPathSegments().get(1);
				count = db.delete(
						"sortinfo",
						"_id=" + id + (!TextUtils.isEmpty(selection) ? " AND ("+ selection + ")" : ""),
						selectionArgs);
				break;
			}
			case 25:
				count = db.delete("lockinfo", selection, selectionArgs);
				break;
			case 26:
			{
				String id = uri.getPathSegments().get(1);
				count = db.delete(
						"lockinfo",
						"_id=" + id + (!TextUtils.isEmpty(selection) ? " AND ("+ selection + ")" : ""),
						selectionArgs);
				break;
			}
			// Also reached for any registered code without a case here, so the exception fires
			// before any notification is sent.
			default:
				throw new IllegalArgumentException("Unknow URI: " + uri); 
		}
		
		// Runs even when count is 0, so observers of the URI are told of a change whether or not a
		// row was actually removed.
		getContext().getContentResolver().notifyChange(uri, null);
		
		return count;
	}

	/**
	 * Maps each code to a MIME type, "dir" for whole-table URIs and "item" for single-row URIs.
	 * The cmdcache, imgcache and download types use the "vnd.gear" subtype while the rest use
	 * "vnd.ngjspp", so callers comparing these strings must use them exactly as written.
	 */
	@Override
	public String getType(Uri uri) {
		String type = null;
		switch (uriMatcher.match(uri)) {
			case 1:
				type = "vnd.android.cursor.dir/vnd.ngjspp.user";
				break;
			case 2:
				type = "vnd.android.cursor.item/vnd.ngjspp.user";
				break;
			case 3:
				type = "vnd.android.cursor.dir/vnd.ngjspp.setting";
				break;
			case 4:
				type = "vnd.android.cursor.item/vnd.ngjspp.setting";
				break;
			case 5:
				type = "vnd.android.cursor.dir/vnd.gear.cmdcache";
				break;
			case 6:
				type = "vnd.android.cursor.item/vnd.gear.cmdcache";
				break;
			case 7:
				type = "vnd.android.cursor.dir/vnd.gear.imgcache";
				break;
			case 8:
				type = "vnd.android.cursor.item/vnd.gear.imgcache";
				break;
			case 13:
				type = "vnd.android.cursor.dir/vnd.gear.download";
				break;
			case 14:
				type = "vnd.android.cursor.item/vnd.gear.download";
				break;
			case 15:
				type = "vnd.android.cursor.dir/vnd.ngjspp.pushmsg";
				break;
			case 16:
				type = "vnd.android.cursor.item/vnd.ngjspp.pushmsg";
				break;
			case 17:
				type = "vnd.android.cursor.dir/vnd.ngjspp.keyinfo";
				break;
			case 18:
				type = "vnd.android.cursor.item/vnd.ngjspp.keyinfo";
				break;
			case 19:
				type = "vnd.android.cursor.dir/vnd.ngjspp.subinfo";
				break;
			case 20:
				type = "vnd.android.cursor.item/vnd.ngjspp.subinfo";
				break;
			case 21:
				type = "vnd.android.cursor.dir/vnd.ngjspp.opentime";
				break;
			case 22:
				type = "vnd.android.cursor.item/vnd.ngjspp.opentime";
				break;
			case 23:
				type = "vnd.android.cursor.dir/vnd.ngjspp.sortinfo";
				break;
			case 24:
				type = "vnd.android.cursor.item/vnd.ngjspp.sortinfo";
				break;
			case 25:
				type = "vnd.android.cursor.dir/vnd.ngjspp.lockinfo";
				break;
			case 26:
				type = "vnd.android.cursor.item/vnd.ngjspp.lockinfo";
				break;
				
			// Throws rather than returning null, so a caller asking for the type of an
			// unregistered URI gets an exception.
			default:
				throw new IllegalArgumentException("Unknow URI: " + uri);
		}
		
		return type;
	}

	/**
	 * Only the odd whole-table codes are handled, so inserting through a row URI such as "user/5"
	 * throws IllegalArgumentException. On success it returns the table URI with the new row id
	 * appended, for example ".../pushmsg" becoming ".../pushmsg/12".
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long rowId = 0;
		
		switch (uriMatcher.match(uri)) {
			case 1:
				// The second argument is the null-column hack: if values is empty, SQLite is asked
				// to insert NULL into "loginid" instead of rejecting a row with no columns. For
				// the tables given null, an empty values set makes the insert fail.
				rowId = db.insert("user", "loginid", values);
				break;
			case 3:
				rowId = db.insert("setting", "userid", values);
				break;
			case 5:
				rowId = db.insert("cmdcache", null, values);
				break;
			case 7:
				rowId = db.insert("imgcache", null, values);
				break;
			case 13:
				rowId = db.insert("download", null, values);
				break;
			case 15:
				rowId = db.insert("pushmsg", null, values);
				break;
			case 17:
				rowId = db.insert("keyinfo", null, values);
				break;
			case 19:
				rowId = db.insert("subinfo", null, values);
				break;
			case 21:
				rowId = db.insert("opentime", null, values);
				break;
			case 23:
				rowId = db.insert("sortinfo", null, values);
				break;
			case 25:
				rowId = db.insert("lockinfo", null, values);
				break;
			default:
				throw new IllegalArgumentException("Unknow URI: " + uri);
		}
		
		// SQLiteDatabase.insert returns -1 on failure, and this test also treats a row id of 0 as
		// failure, so only positive ids produce a result URI.
		if (rowId > 0) {
			Uri itemUri = ContentUris.withAppendedId(uri, rowId);
			// Notifies on the new row's URI rather than the table URI; the notification still
			// reaches observers that registered on the table URI with descendants included.
			getContext().getContentResolver().notifyChange(itemUri, null);
			return itemUri;
		} else {
			// Carries the original table URI in its message, since no row id exists to append.
			throw new SQLException("Failed to insert row into " + uri);
		}
	}

	/**
	 * Creates the helper and opens the database against the provider's context; the return value
	 * is true whenever the constructor returned, since dbHelper has just been assigned.
	 */
	@Override
	public boolean onCreate() {
		dbHelper = new DatabaseSchema();
		dbHelper.openDatabase(getContext());
		
		return dbHelper != null;
	}

	/**
	 * Builds the query in a SQLiteQueryBuilder so a row URI's _id restriction can be added
	 * separately from the caller's selection. The helper's database is fetched only after the
	 * switch, so an unknown URI throws before any database access.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();
		
		String orderBy = null;
		switch (uriMatcher.match(uri)) {
			case 1:
				qBuilder.setTables("user");
				// A null or empty sortOrder falls back to a default; the first five tables listed
				// default to newest-first by _id, while keyinfo through lockinfo default to
				// ascending _id.
				orderBy = TextUtils.isEmpty(sortOrder) ? "_id DESC" : sortOrder;
				break;
			case 2:
			{
				String id = uri.getPathSegments().get(1);
				qBuilder.setTables("user");
				// appendWhere adds this test to the WHERE clause, and the builder ANDs it with the
				// caller's selection, so id 7 plus selection "title=?" gives WHERE (_id=7) AND
				// (title=?).
				qBuilder.appendWhere("_id=" + id);
				orderBy = TextUtils.isEmpty(sortOrder) ? "_id DESC" : sortOrder;
				break;
			}
			case 3:
				qBuilder.setTables("setting");
				orderBy = TextUtils.isEmpty(sortOrder) ? "_id DESC" : sortOrder;
				break;
			case 4:
			{
				String id = uri.getPathSegments().get(1);
				qBuilder.setTables("setting");
				qBuilder.appendWhere("_id=" + id);
				orderBy = TextUtils.isEmpty(sortOrder) ? "_id DESC" : sortOrder;
				break;
			}
			case 5:
				qBuilder.setTables("cmdcache");
				orderBy = TextUtils.isEmpty(sortOrder) ? "_id DESC" : sortOrder;
				break;
			case 6:
			{
				String id = uri.getPathSegments().get(1);
				qBuilder.setTables("cmdcache");
				qBuilder.appendWhere("_id=" + id);
				orderBy = TextUtils.isEmpty(sortOrder) ? "_id DESC" : sortOrder;
				break;
			}
			case 7:
				qBuilder.setTables("imgcache");
				orderBy = TextUtils.isEmpty(sortOrder) ? "_id DESC" : sortOrder;
				break;
			case 8:
			{
				String id = uri.getPathSegments().get(1);
				qBuilder.setTables("imgcache");
				qBuilder.appendWhere("_id=" + id);
				orderBy = TextUtils.isEmpty(sortOrder) ? "_id DESC" : sortOrder;
				break;
			}
			case 13:
				qBuilder.setTables("download");
				orderBy = TextUtils.isEmpty(sortOrder) ? "_id DESC" : sortOrder;
				break;
			case 14:
			{
				String id = uri.getPathSegments().get(1);
				qBuilder.setTables("download");
				qBuilder.appendWhere("_id=" + id);
				orderBy = TextUtils.isEmpty(sortOrder) ? "_id DESC" : sortOrder;
				break;
			}
			case 15:
				qBuilder.setTables("pushmsg");
				orderBy = TextUtils.isEmpty(sortOrder) ? "_id DESC" : sortOrder;
				break;
			case 16:
			{
				String id = uri.getPathSegments().get(1);
				qBuilder.setTables("pushmsg");
				qBuilder.appendWhere("_id=" + id);
				orderBy = TextUtils.isEmpty(sortOrder) ? "_id DESC" : sortOrder;
				break;
			}
			case 17:
				qBuilder.setTables("keyinfo");
				// Plain "_id" sorts ascending, the opposite of the "_id DESC" default used for the
				// earlier tables.
				orderBy = TextUtils.isEmpty(sortOrder) ? "_id" : sortOrder;
				break;
			case 18:
			{
				String id = uri.getPathSegments().get(1);
				qBuilder.setTables("keyinfo");
				qBuilder.appendWhere("_id=" + id);
				orderBy = TextUtils.isEmpty(sortOrder) ? "_id" : sortOrder;
				break;
			}
			case 19:
				qBuilder.setTables("subinfo");
				orderBy = TextUtils.isEmpty(sortOrder) ? "_id" : sortOrder;
				break;
			case 20:
			{
				String id = uri.getPathSegments().get(1);
				qBuilder.setTables("subinfo");
				qBuilder.appendWhere("_id=" + id);
				orderBy = TextUtils.isEmpty(sortOrder) ? "_id" : sortOrder;
				break;
			}
			case 21:
				qBuilder.setTables("opentime");
				orderBy = TextUtils.isEmpty(sortOrder) ? "_id" : sortOrder;
				break;
			case 22:
			{
				String id = uri.getPathSegments().get(1);
				qBuilder.setTables("opentime");
				qBuilder.appendWhere("_id=" + id);
				orderBy = TextUtils.isEmpty(sortOrder) ? "_id" : sortOrder;
				break;
			}
			case 23:
				qBuilder.setTables("sortinfo");
				orderBy = TextUtils.isEmpty(sortOrder) ? "_id" : sortOrder;
				break;
			case 24:
			{
				String id = uri.getPathSegments().get(1);
				qBuilder.setTables("sortinfo");
				qBuilder.appendWhere("_id=" + id);
				orderBy = TextUtils.isEmpty(sortOrder) ? "_id" : sortOrder;
				break;
			}
			case 25:
				qBuilder.setTables("lockinfo");
				orderBy = TextUtils.isEmpty(sortOrder) ? "_id" : sortOrder;
				break;
			case 26:
			{
				String id = uri.getPathSegments().get(1);
				qBuilder.setTables("lockinfo");
				qBuilder.appendWhere("_id=" + id);
				orderBy = TextUtils.isEmpty(sortOrder) ? "_id" : sortOrder;
				break;
			}
			default:
				throw new IllegalArgumentException("Unknow URI: " + uri);
		}
		
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// groupBy and having are passed as null, so callers cannot group results through this
		// provider; projection null returns all columns of the table.
		Cursor cursor = qBuilder.query(db, projection, selection, selectionArgs, null, null, orderBy);
		// Ties the cursor to the requested URI so a notifyChange from insert, update or delete on
		// that URI or a row beneath it can prompt the cursor's observers to reload.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		
		return cursor;
	}

	/**
	 * Returns the number of rows changed, following the same pattern as delete: table codes pass
	 * the caller's selection through, so a null selection updates every row, and row codes prefix
	 * the _id test.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = 0;
		
		switch (uriMatcher.match(uri)) {
			case 1:
				count = db.update("user", values, selection, selectionArgs);
				break;
			case 2:
			{
				// As in delete, an id of "3" with selection "state=?" becomes "_id=3 AND
				// (state=?)", and the values are applied only to rows passing both tests.
				String id = uri.getPathSegments().get(1);
				count = db.update("user",
								  values,
								  "_id=" + id + (!TextUtils.isEmpty(selection) ? " AND ("+ selection + ")" : ""),
								  selectionArgs);
				break;
			}
			case 3:
				count = db.update("setting", values, selection, selectionArgs);
				break;
			case 4:
			{
				String id = uri.getPathSegments().get(1);
				count = db.update("setting",
								  values,
								  "_id=" + id + (!TextUtils.isEmpty(selection) ? " AND ("+ selection + ")" : ""),
								  selectionArgs);
				break;
			}
			case 5:
				count = db.update("cmdcache", values, selection, selectionArgs);
				break;
			case 6:
			{
				String id = uri.getPathSegments().get(1);
				count = db.update("cmdcache",
								  values,
								  "_id=" + id + (!TextUtils.isEmpty(selection) ? " AND ("+ selection + ")" : ""),
								  selectionArgs);
				break;
			}
			case 7:
				count = db.update("imgcache", values, selection, selectionArgs);
				break;
			case 8:
			{
				String id = uri.getPathSegments().get(1);
				count = db.update("imgcache",
								  values,
								  "_id=" + id + (!TextUtils.isEmpty(selection) ? " AND ("+ selection + ")" : ""),
								  selectionArgs);
				break;
			}
			case 13:
				count = db.update("download", values, selection, selectionArgs);
				break;
			case 14:
			{
				String id = uri.getPathSegments().get(1);
				count = db.update("download",
								  values,
								  "_id=" + id + (!TextUtils.isEmpty(selection) ? " AND ("+ selection + ")" : ""),
								  selectionArgs);
				break;
			}
			case 15:
				count = db.update("pushmsg", values, selection, selectionArgs);
				break;
			case 16:
			{
				String id = uri.getPathSegments().get(1);
				count = db.update("pushmsg",
								  values,
								  "_id=" + id + (!TextUtils.isEmpty(selection) ? " AND ("+ selection + ")" : ""),
								  selectionArgs);
				break;
			}
			case 17:
				count = db.update("keyinfo", values, selection, selectionArgs);
				break;
			case 18:
			{
				String id = uri.getPathSegments().get(1);
				count = db.update("keyinfo",
								  values,
								  "_id=" + id + (!TextUtils.isEmpty(selection) ? " AND ("+ selection + ")" : ""),
								  selectionArgs);
				break;
			}
			case 19:
				count = db.update("subinfo", values, selection, selectionArgs);
				break;
			case 20:
			{
				String id = uri.getPathSegments().get(1);
				count = db.update("subinfo",
								  values,
								  "_id=" + id + (!TextUtils.isEmpty(selection) ? " AND ("+ selection + ")" : ""),
								  selectionArgs);
				break;
			}
			case 21:
				count = db.update("opentime", values, selection, selectionArgs);
				break;
			case 22:
			{
				String id = uri.getPathSegments().get(1);
				count = db.update("opentime",
								  values,
								  "_id=" + id + (!TextUtils.isEmpty(selection) ? " AND ("+ selection + ")" : ""),
								  selectionArgs);
				break;
			}
			case 23:
				count = db.update("sortinfo", values, selection, selectionArgs);
				break;
			case 24:
			{
				String id = uri.getPathSegments().get(1);
				count = db.update("sortinfo",
								  values,
								  "_id=" + id + (!TextUtils.isEmpty(selection) ? " AND ("+ selection + ")" : ""),
								  selectionArgs);
				break;
			}
			case 25:
				count = db.update("lockinfo", values, selection, selectionArgs);
				break;
			case 26:
			{
				String id = uri.getPathSegments().get(1);
				count = db.update("lockinfo",
								  values,
								  "_id=" + id + (!TextUtils.isEmpty(selection) ? " AND ("+ selection + ")" : ""),
								  selectionArgs);
				break;
			}
			default:
				throw new IllegalArgumentException("Unknow URI: " + uri);
		}
		
		// Like delete, notifies on the URI given by the caller even if no row matched, and only
		// after the update has completed without throwing.
		getContext().getContentResolver().notifyChange(uri, null);
		
		return count;
	}

}
