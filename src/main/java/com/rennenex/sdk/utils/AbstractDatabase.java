package com.rennenex.sdk.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base for a SQLite store. Subclasses supply the name, version and create/upgrade SQL. The helper
 * is built only by openDatabase, so before that call both getters return null.
 */
public abstract class AbstractDatabase {
	
	// Data
	protected DatabaseHelper dbHelper = null;
	
	// ==========================================
	// Methods about data
	// ==========================================
	
	// Open database
	public void openDatabase(Context context) {
		// Log
		LogUtils.logVerbose("SDK_UTILS", getLogTag()+" : Open database '"+getDatabaseName()+"'");
		// Open
		dbHelper = new DatabaseHelper(this, context, getDatabaseName());
	}
	
	// Get log tag
	protected abstract String getLogTag();
	
	// Get database name
	protected abstract String getDatabaseName();
	
	// Get DB version
	protected abstract int getDatabaseVersion();
	
	// Get SQL statements to create tables
	protected abstract String[] getCreateStatements();
	
	// Get SQL statements to update tables
	protected abstract String[] getUpgradeStatements();
	
	// Get writable database
	public SQLiteDatabase getWritableDatabase() {
		// Callers must check for null, which is returned until openDatabase has run.
		return (dbHelper!=null) ? dbHelper.getWritableDatabase() : null;
	}
	
	// Get readable database
	public SQLiteDatabase getReadableDatabase() {
		return (dbHelper!=null) ? dbHelper.getReadableDatabase() : null;
	}
	
}
