/*
 * String helpers for '/'-separated paths: taking the parent, joining two parts with one separator,
 * and adding a trailing separator.
 */
package com.rennenex.sdk.utils;

public class PathUtils
{
	
	// Get parent path
	public static String getParentPath(String path) {
		String parentPath = null;
		if (path!=null && path.length()!=0) {
			// The parent keeps its trailing '/': "/a/b.txt" gives "/a/", "/x" gives "/", and
			// "name" with no '/' gives null.
			int pos = path.lastIndexOf('/');
			if (pos>=0) {
				parentPath = path.substring(0, pos+1);
			}
		}
		return parentPath;
	}
	
	// Join two paths
	public static String joinPath(String folder, String subPath) {
		String srcFolder = folder;
		String srcSubPath = subPath;
		// A null folder or subPath returns folder unchanged, an empty subPath returns folder, and
		// an empty folder returns subPath.
		if (srcFolder!=null && srcSubPath!=null) {
			int folderLen = srcFolder.length();
			int subPathLen = srcSubPath.length();
			if (subPathLen!=0) {
				if (folderLen==0) {
					srcFolder = srcSubPath;
				} else {
					StringBuffer buffer = new StringBuffer(srcFolder);
					char folderLastCh = srcFolder.charAt(folderLen-1);
					boolean folderEndsWithSeparator = (folderLastCh=='/');
					boolean subPathStartsWithSeparator = (srcSubPath.charAt(0)=='/');
					// Exactly one separator joins the parts: "a/" + "/b" drops one '/'; "a/" + "b"
					// and "a" + "/b" are appended directly; "a" + "b" inserts one to give "a/b".
					if (folderEndsWithSeparator && subPathStartsWithSeparator) {
						buffer.append(srcSubPath.substring(1));
					}
					else if (folderEndsWithSeparator && !subPathStartsWithSeparator || !folderEndsWithSeparator && subPathStartsWithSeparator) {
						buffer.append(srcSubPath);
					}
					else {
						buffer.append('/');
						buffer.append(srcSubPath);
					}
					srcFolder = buffer.toString();
				}
			}
		}
		return srcFolder;
	}
	
	// Append a trailing separator; null or empty path gives null
	public static String addTrailingSeparator(String path) {
		String dstPath = path;
		if (dstPath!=null && dstPath.length()!=0) {
			int len = dstPath.length();
			if (len!=0) {
				boolean endsWithSeparator = (dstPath.charAt(len-1)=='/');
				if (!endsWithSeparator) {
					dstPath = new StringBuffer(dstPath).append('/').toString();
				}
			}
		} else {
			dstPath = null;
		}
		return dstPath;
	}

}
