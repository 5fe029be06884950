/*
 * Keeps decoded bitmaps in one process-wide memory cache keyed by source plus target size, and
 * decodes from a local file or an app resource on a miss. Web URLs are never downloaded here: each
 * is mapped to a file name under Constans.DIR_IMG and loaded only if that file already exists.
 * Every miss in the two loaders empties the whole cache before decoding, so after a miss the cache
 * holds at most the newly decoded bitmap.
 */
package com.my.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.my.base.BaseApp;
import com.my.base.Constans;

import java.io.File;

public class BitmapLoaderForMaga {

	private static BitmapLoaderForMaga sBitmapLoader;

	/**
	 * Budget of 40 MiB (41,943,040), counted in bytes through sizeOf.
	 */
	private final int hardCachedSize = 1024 * 1024 * 40;
	private final LruCache<String, Bitmap> sHardBitmapCache = new LruCache<String, Bitmap>(hardCachedSize) {

		@Override
		public int sizeOf(String key, Bitmap value) {
			// Byte size of the pixel data: a 1080x1920 ARGB_8888 bitmap has 4320 row bytes, giving
			// 8,294,400 bytes, so about five such bitmaps fit the budget.
			return value.getRowBytes() * value.getHeight();
		}

		@Override
		protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
			Log.v("tag", "hard cache is full , push to soft cache");
		}
	};

	private BitmapLoaderForMaga() {
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public synchronized static BitmapLoaderForMaga getInstance() {
		if (sBitmapLoader == null) {
			sBitmapLoader = new BitmapLoaderForMaga();
		}
		return sBitmapLoader;
	}

	public static String generateKey(String fileId, int width, int height) {
		// For example ("abc", 720, 1280) gives "abc_720x1280", so one source cached at two sizes
		// gets two entries.
		String ret = fileId + "_" + Integer.toString(width) + "x" + Integer.toString(height);
		return ret;
	}

	public Bitmap loadBitmapByUrl(String url) {
		return loadBitmapByPath(url, BaseApp.sScreenWidth, BaseApp.sScreenHeight);
	}

	/**
	 * 通过路径加载图片，如果内存缓存中有，先从内存中获取，如果没有，通过ImageUtils获取
	 * 
	 * @param path
	 * @param maxWith
	 * @param maxHeight
	 * @return
	 */
	public Bitmap loadBitmapByPath(String path, int maxWith, int maxHeight) {
		Bitmap bitmap = null;
		if (path == null) {
			return bitmap;
		}
		// 如果是网址
		if (path.startsWith("http")) {
			// A URL becomes its cache-file path, DIR_IMG plus the string's hashCode; different
			// URLs with equal hash codes share one file.
			path = Constans.DIR_IMG + path.hashCode();
		}
		String key = generateKey(path, maxWith, maxHeight);
		LogUtil.e("loadBitmapBypath maxWith:" + maxWith + "maxHeight:" + maxHeight);
		bitmap = getBitmap(key);
		if (bitmap == null) {
			{
				// Clears all entries, not just the missing key, before decoding the new bitmap.
				sHardBitmapCache.evictAll();
				if (new File(path).exists()) {
					bitmap = ImageUtils.getBitmapBySize(path, maxWith, maxHeight);
					LogUtil.e("getBitmapBySize maxWith:" + maxWith + "maxHeight:" + maxHeight);
					if (bitmap != null) {
						putBitmap(key, bitmap);
						return bitmap;
					}
					LogUtil.e("getBitmapbyHalf maxWith:" + maxWith + "maxHeight:" + maxHeight);
					// Fallback decode; its result is still stored under the requested-size key.
					bitmap = ImageUtils.getBitmapHalf(path);
					if (bitmap != null) {
						putBitmap(key, bitmap);
						return bitmap;
					}
					LogUtil.e("getBitmapByFitSize maxWith:" + maxWith + "maxHeight:" + maxHeight);
					bitmap = ImageUtils.getFitSizeImg(path);
					if (bitmap != null) {
						// The last fallback's result is returned without being cached, so the next
						// call decodes it again.
						return bitmap;
					}

				}
				Log.i("图片缓存", path + "");
			}
			// Reached when the file is missing or every decode returned null.
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * 按指定的宽高加载Res资源图片
	 * 
	 * @param context
	 * @param resId
	 * @param maxWidth
	 * @param maxHeight
	 * @return
	 */
	@SuppressLint("NewApi")
	public Bitmap loadBitmapByResId(Context context, int resId, int maxWidth, int maxHeight) {
		Bitmap bitmap = null;
		if (resId == 0) {
			return bitmap;
		}
		String key = generateKey(resId + "", maxWidth, maxHeight);
		LogUtil.e("loadBitmapByResId maxWith:" + maxWidth + "maxHeight:" + maxHeight);
		bitmap = getBitmap(key);
		// A recycled cached bitmap is treated as a miss and decoded again.
		if (bitmap == null || bitmap.isRecycled()) {
			sHardBitmapCache.evictAll();
			bitmap = ImageUtils.getBitmapForResourceBySize(context, resId, maxWidth, maxHeight);
			LogUtil.e("getBitmapBySize maxWith:" + maxWidth + "maxHeight:" + maxHeight);
			if (bitmap != null) {
				putBitmap(key, bitmap);
				// The logged size assumes 4 bytes per pixel and is given in MiB.
				Log.i("读取成功", "资源ID=" + resId + "，大小=" + (bitmap.getWidth() * bitmap.getHeight() * 4) / (1024 * 1024.0) + "m");
			} else {
				Log.i("图片缓存", resId + "");
				bitmap = null;
			}
		}
		return bitmap;
	}

	/**
	 * 加载Res资源图片
	 * 
	 * @param context
	 * @param resId
	 * @return
	 */
	public Bitmap loadBitmapByResId(Context context, int resId) {
		return loadBitmapByResId(context, resId, BaseApp.sScreenWidth, BaseApp.sScreenHeight);
	}

	public boolean putBitmap(String key, Bitmap bitmap) {
		boolean result = false;
		if (bitmap != null) {
			synchronized (sHardBitmapCache) {
				// The cache is locked here and in getBitmap, so a put and a get never interleave.
				sHardBitmapCache.put(key, bitmap);
				result = true;
			}
		}
		return result;
	}

	public Bitmap getBitmap(String key) {
		Bitmap bitmp = null;
		synchronized (sHardBitmapCache) {
			bitmp = sHardBitmapCache.get(key);
			if (bitmp == null) {
				bitmp = null;
			}
		}
		return bitmp;
	}

	public Bitmap loadBitmapByUrlFromCache(String url) {

		Bitmap bitmap = null;
		if (url == null) {
			return bitmap;
		}
		Bitmap tempMap = null;
		if (url.startsWith("http")) {
			url = Constans.DIR_IMG + url.hashCode();
		}
		// Uses the same path mapping and screen-size key as loadBitmapByUrl, so it finds only what
		// that method cached, and it never decodes.
		String key = generateKey(url, BaseApp.sScreenWidth, BaseApp.sScreenHeight);
		tempMap = getBitmap(key);
		if (tempMap != null) {
			bitmap = tempMap;
		} else {
			bitmap = null;
		}
		return bitmap;
	}
}
