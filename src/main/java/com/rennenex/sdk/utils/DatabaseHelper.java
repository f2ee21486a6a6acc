/*
 * SQLiteOpenHelper that asks its owning AbstractDatabase for the version and for the create and
 * upgrade SQL. On a new database it runs the create statements. When the version rises it runs the
 * upgrade statements and then the create statements, each batch in its own transaction.
 */
package com.rennenex.sdk.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper extends SQLiteOpenHelper {
	
	// Private fields
	final AbstractDatabase owner;
	
	// Constructor
	public DatabaseHelper(AbstractDatabase owner, Context context, String name) {
        super(context, name, null, owner.getDatabaseVersion());
    	this.owner = owner;
    }
	
	// Execute SQL statements
    private void executeStatements(String[] statements, SQLiteDatabase db) {
    	if (statements!=null) {
    	    // If a statement fails, the error is logged and, since setTransactionSuccessful was
    	    // not reached, endTransaction rolls back the whole batch; a null array runs nothing.
    	    db.beginTransaction();
    		try {
    			for (String statement : statements) {
        		    db.execSQL(statement);
    			}
    		    db.setTransactionSuccessful();
    		}
    		catch (Exception ex) {
		    	// Log error
		    	LogUtils.logError("SDK_UTILS", owner.getLogTag()+" : "+ex.getMessage());
    		}
    		finally {
    		    db.endTransaction();
    		}
    	}
    }
    
    // Event on create
    @Override
	public void onCreate(SQLiteDatabase db) {
    	executeStatements(owner.getCreateStatements(), db);
	}

    // Event on update
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// Log
		LogUtils.logVerbose("SDK_UTILS", owner.getLogTag()+" : Upgrading database '"+this.getDatabaseName()+"' from version "+oldVersion+" to "+newVersion);
		// Run upgrade statements
		executeStatements(owner.getUpgradeStatements(), db);
	    // Re-create
	    onCreate(db);
	}
	
}
