/*
 * Process-wide LRU cache of decoded bitmaps keyed by name; capacity and entry sizes are both
 * counted in kilobytes.
 */
package com.obnolia.playmate.core.image;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 内存中的图片缓存，按名称存取；占用超过可用内存的1/8时丢弃最久未用的图片
 */
public class BitmapCache {

	private static BitmapCache instance;

	/**
	 * Example: a 256 MB heap gives 262144 KB / 8 = 32768 KB of capacity.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			// Adding 1 rounds each entry up, so a bitmap under 1 KB still counts as 1.
			return bitmap.getByteCount() / 1024 + 1;
		}
	};

	public static synchronized BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	private BitmapCache() {
	}

	/**
	 * 没有缓存时返回null
	 */
	public Bitmap getBitmap(String name) {
		return cache.get(name);
	}

	/**
	 * 解码失败的null图片不缓存
	 */
	public void putBitmap(String name, Bitmap bitmap) {
		if (bitmap != null) {
			cache.put(name, bitmap);
		}
	}
}
