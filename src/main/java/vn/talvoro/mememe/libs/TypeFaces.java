/*
 * Caches typefaces by asset path, so each font file is read once per process.
 */
package vn.talvoro.mememe.libs;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class TypeFaces {
	private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

	/**
	 * Loads a typeface from the given asset path once and then serves it from the cache.
	 */
	public static Typeface getTypeFace(Context context, String assetPath) {
		// Holding the lock across the check and the put stops two threads from both loading the
		// same path.
		synchronized (cache) {
			if (!cache.containsKey(assetPath)) {
				cache.put(assetPath, Typeface.createFromAsset(context.getAssets(), assetPath));
			}
			return cache.get(assetPath);
		}
	}
}
