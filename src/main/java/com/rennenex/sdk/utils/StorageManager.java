/*
 * A lazily created singleton that holds storage paths, each ending in '/'. External storage state
 * and path are read once in the constructor, so later mount changes are not seen. The files path
 * stays null until resolveFilesPath is called with a Context.
 */
package com.rennenex.sdk.utils;

import android.content.Context;
import android.os.Environment;

public class StorageManager {
	
	// Data
	private static StorageManager instance = null;
	// -----
	private boolean externalMounted;
	private String externalPath;
	private String filesPath;
	
	// Private constructor
	private StorageManager() {
		externalMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		externalPath = PathUtils.addTrailingSeparator(Environment.getExternalStorageDirectory().getPath());
	}
	
    // Get instance
    public synchronized static StorageManager getInstance() {
        // The method is synchronized on the class, so concurrent first calls build only one
        // instance.
        if (instance == null) {
            instance = new StorageManager();
        }
        return instance;
    }
    
    // Resolve internal files path
    public String resolveFilesPath(Context context) {
		// Each call recomputes and replaces the stored path that getFilesPath returns.
		filesPath = PathUtils.addTrailingSeparator(context.getFilesDir().getAbsolutePath());
		return filesPath;
	}
	
	/* ========================================
	 * Utils
	 * ======================================== */
	
	// Is external media mounted
	public boolean getExternalMounted() {
		return externalMounted;
	}
	
	// Get external path
	public String getExternalPath() {
		return externalPath;
	}
	
	// Get internal files path
	public String getFilesPath() {
		return filesPath;
	}
	
}
