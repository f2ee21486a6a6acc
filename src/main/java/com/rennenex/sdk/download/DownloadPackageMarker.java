/*
 * Declares an empty class with no fields or methods.
 */
package com.rennenex.sdk.download;

public class DownloadPackageMarker {
}
