/*
 * Creates files together with their parent directories and writes byte arrays over them. writeFile
 * goes through createFile, which goes through ensureDirectory; paths use '/' as PathUtils expects.
 */
package com.rennenex.sdk.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils
{
	
	// Create file
	public static File createFile(String filePath) throws IOException {
		// Validate
		String parentPath = PathUtils.getParentPath(filePath);
		// A path with no '/' has no parent and is rejected.
		if (parentPath==null || parentPath.length()==0) {
			throw new IOException("not absolute path");
		}
		// Ensure directory
		if (!ensureDirectory(parentPath)) {
			throw new IOException("not create dir");
		}
		// Create file
		File file = new File(filePath);
		if (file.isDirectory()) {
			throw new IOException("is directory");
		}
		// An existing file is left as it is; writeFile then truncates it by opening without
		// append.
		if (!file.exists()) {
			file.createNewFile();
		}
		// Return
		return file;
	}
	
	// Write file
	public static void writeFile(String filePath, byte[] data) throws IOException {
		// Ensure file
		File file = createFile(filePath);
		// Write
		FileOutputStream output = new FileOutputStream(file, false);
		output.write(data);
		output.flush();
		output.close();
	}
	
	// Check if file exists
	public static boolean fileExists(String filePath) {
		File file = new File(filePath);
		return file.exists() && !file.isDirectory();
	}	
	
	// Ensure directory exists
	public static boolean ensureDirectory(String path) {
		File dir = new File(path);
		// A regular file at path gives false. Otherwise mkdirs runs, and if it reports false,
		// success still holds when a directory now exists.
		return dir.isFile() ? false : (!dir.exists() ? dir.mkdirs() || dir.isDirectory() : true);
	}
	
}
