/*
 * Caches drawables per URI and width under a key that CryptoUtils.hash builds from "z_w_", the
 * width, ":" and the URI. Entries are held through SoftReference, so the garbage collector may
 * clear them. A cleared entry reads as absent, and cacheDrawable then stores the new value.
 */
package com.rennenex.sdk.utils;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class DrawableCache {
	
	// Fields
	protected HashMap<String, SoftReference<Drawable>> drawableCache;
	protected HashMap<String/*keyCache*/, String/*uri*/> keyCache;
	
	// Ctor
	public DrawableCache() {
		drawableCache = new HashMap<String, SoftReference<Drawable>>();
		keyCache = new HashMap<String, String>();
	}

	// Cache item
	public Drawable cacheDrawable(String itemUri, int w, Drawable value) {
		// An entry that is already present wins: the passed value is not stored, and the cached
		// drawable is returned instead.
		Drawable d = getDrawable(itemUri, w);
		if (d==null) {
			String keyCache = buildCacheKey(itemUri, w);
			drawableCache.put(keyCache, new SoftReference<Drawable>(value));
			d = value;
		}
		return d;
	}
	
	// Build cache key
	public String buildCacheKey(String itemUri, int w) {
		StringBuffer keyText = new StringBuffer("z_w_");
		keyText.append(w);
		keyText.append(":");
		keyText.append(itemUri);
		return CryptoUtils.hash(keyText.toString());
	}
	
	// Get cache item
	public Drawable getDrawable(String uri, int w) {
		String keyCache = buildCacheKey(uri, w);
		if (drawableCache.containsKey(keyCache)) {
			Drawable d = drawableCache.get(keyCache).get();
			if (d!=null) {
				return d;
			}
		}
		// Item does not exist
		return null;
	}
	
	// Get cache item
	public String getCachedString(String uri, int w) {
		String keyCache = buildCacheKey(uri, w);
		// Returns the keyCache value only while drawableCache also holds the key, even if that
		// drawable has been cleared.
		if (drawableCache.containsKey(keyCache)) {
			String keyString = this.keyCache.get(keyCache);
			if (keyString!=null) {
				return keyString;
			}
		}
		// Item does not exist
		return null;
	}

}
