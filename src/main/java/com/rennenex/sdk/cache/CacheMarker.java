/*
 * Declares an empty class with no fields or methods.
 */
package com.rennenex.sdk.cache;

public class CacheMarker {
}
